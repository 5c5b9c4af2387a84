/*
 * Mutable holder pairing a title, drawable icon and url with an integer position. The no-argument
 * constructor leaves every field null or 0 until the setters fill them in.
 */
package com.baidu.android.keyguard.data;

import android.graphics.drawable.Drawable;

public class IconEntry {
    private String title;
    private Drawable icon;
    private String url;
    private int position;

    public IconEntry() {
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The position is stored as given, with no range check.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }
}
