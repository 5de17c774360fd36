/*
 * Holds one courseware item's details: ids, name, cover image, description, creation date, follow
 * flag, subtitle, text before and after video, and audio and video lists. Every field is a public
 * String, so the field and its getter or setter are two routes to the same value. No accessor
 * transforms, validates or copies anything.
 */
package com.elravo.ifa.app.pro.model;

public class CourseDetailModel {
    public String courseId;
    public String coursewareId;
    public String coursewareName;
    public String coverImage;
    public String coursewareDesc;
    /**
     * Despite the name, this is one string rather than a collection. Any splitting or parsing into
     * separate entries is up to the caller, and the same holds for videoList.
     */
    public String audioList;
    /**
     * The creation date is kept as unparsed text. Comparing or formatting it requires parsing
     * elsewhere.
     */
    public String createDate;
    /**
     * This is a string flag, not a boolean, so tests must compare text values. It is null until
     * set.
     */
    public String isFollowed;
    public String subTitle;
    public String textAfterVideo;
    public String textBeforeVideo;
    public String videoList;

    public String getAudioList() {
        return audioList;
    }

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

    public String getCoverImage() {
        return coverImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTextAfterVideo() {
        return textAfterVideo;
    }

    public String getTextBeforeVideo() {
        return textBeforeVideo;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setAudioList(String audioList) {
        this.audioList = audioList;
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

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTextAfterVideo(String textAfterVideo) {
        this.textAfterVideo = textAfterVideo;
    }

    public void setTextBeforeVideo(String textBeforeVideo) {
        this.textBeforeVideo = textBeforeVideo;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }
}
