/*
 * Holds an action bar entry's action, title and disable flag as plain strings, which are set and
 * returned unchanged.
 */
package com.elravo.ifa.app.pro.model;

public class ActionBarModel {
    private String action;
    /**
     * The flag is text, not a boolean, so callers compare string values. It stays null until set.
     */
    private String is_disable;
    private String title;

    public String getAction() {
        return action;
    }

    public String getIs_disable() {
        return is_disable;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIs_disable(String is_disable) {
        this.is_disable = is_disable;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
