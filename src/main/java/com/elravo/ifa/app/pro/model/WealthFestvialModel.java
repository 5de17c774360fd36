/*
 * Holds the display data for one image link: the image and target URLs, its size and a time value,
 * all as public strings with matching accessors.
 */
package com.elravo.ifa.app.pro.model;

public class WealthFestvialModel {
    public String imgUrl;
    public String jumpUrl;
    /**
     * Height and width are strings, so any layout use must parse them, and a missing or
     * non-numeric value is not caught here.
     */
    public String height;
    public String width;
    public String nowTime;

    public String getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
