/*
 * Carries one courseware entry of a course as private strings, reached only through the paired
 * getters and setters. Nothing is validated or derived, and a field left unset reads back as null.
 */
package com.elravo.ifa.app.pro.model;

public class UniversityCourseModel {

    private String courseId;//课种编号

    private String coursewareId;//课件编号

    private String coursewareName;//课件名

    private String coursewareDesc;//课件描述

    /**
     * The URL and the cover image are stored as given; nothing checks that they are well formed or
     * reachable.
     */
    private String coursewareUrl;//课件地址

    /**
     * The creation date is a plain String, so sorting or comparing entries by it depends on the
     * caller knowing its format.
     */
    private String createDate;//课程创建时间

    private String coverImage;//封面

    public String getCourseId() {
        return courseId;
    }

    public String getCoursewareDesc() {
        return coursewareDesc;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public String getCoursewareUrl() {
        return coursewareUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursewareDesc(String coursewareDesc) {
        this.coursewareDesc = coursewareDesc;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public void setCoursewareUrl(String coursewareUrl) {
        this.coursewareUrl = coursewareUrl;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
