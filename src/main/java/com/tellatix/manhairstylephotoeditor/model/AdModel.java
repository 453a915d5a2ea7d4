/*
 * A mutable bean with three separate string fields that start null. The setters store whatever
 * they get, null included, and nothing here checks the values or ties them together.
 */
package com.tellatix.manhairstylephotoeditor.model;

/**
 * One promoted app: its name, thumbnail link and package name.
 */
public class AdModel {
    private String name;
    private String thumbImage;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
