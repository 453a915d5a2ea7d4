package com.tellatix.manhairstylephotoeditor.model;

/**
 * One promoted app; fullImage holds its package name (see SplashAdsActivity).
 */
public class AdModel {
    private String name;
    private String thumbImage;
    private String fullImage;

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

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }
}
