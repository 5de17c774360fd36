/*
 * Carries a bottom bar's line colour and title as public strings, which can be reached directly or
 * through the accessors.
 */
package com.elravo.ifa.app.pro.model;

public class BotBarModel {
    public String line_color;

    public String getLine_color() {
        return line_color;
    }

    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;


}
