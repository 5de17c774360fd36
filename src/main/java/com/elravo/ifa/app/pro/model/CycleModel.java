/*
 * Holds four strings named top, bot, line and circle, set and returned without change.
 */
package com.elravo.ifa.app.pro.model;

public class CycleModel {
    private String bot;
    private String circle;
    private String line;
    private String top;

    public String getBot() {
        return bot;
    }

    public String getCircle() {
        return circle;
    }

    public String getLine() {
        return line;
    }

    public String getTop() {
        return top;
    }

    public void setBot(String bot) {
        this.bot = bot;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setTop(String top) {
        this.top = top;
    }


}
