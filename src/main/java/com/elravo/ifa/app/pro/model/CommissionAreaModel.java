/*
 * Describes one entry with key, title, tail text and URL, all held as strings that are stored and
 * returned as given.
 */
package com.elravo.ifa.app.pro.model;

public class CommissionAreaModel {
    private String key;
    private String tail;
    private String title;
    private String url;

    public String getKey() {
        return key;
    }

    public String getTail() {
        return tail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
