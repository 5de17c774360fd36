/*
 * Holds one courseware entry in the same shape as UniversityCourseModel, except that it carries a
 * subtitle where that class carries a description. All seven fields are private strings that are
 * set and read only through accessors, with no validation or conversion.
 */
package com.elravo.ifa.app.pro.model;

public class UniversityCourseModelFirst {

    private String courseId;//课种编号
    private String coursewareId;//课件编号
    private String coursewareName;//课件名
    /**
     * The subtitle takes the place of the courseware description in UniversityCourseModel, so code
     * that moves data between the two classes has to map these fields by hand.
     */
    private String subTitle;//副标题
    private String coursewareUrl;//课件地址
    private String createDate;//课程创建时间
    private String coverImage;//封面

    public String getCourseId() {
        return courseId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public String getSubTitle() {
        return subTitle;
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

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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
