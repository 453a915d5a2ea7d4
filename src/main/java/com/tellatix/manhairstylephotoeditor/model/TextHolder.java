package com.tellatix.manhairstylephotoeditor.model;

/**
 * One sticker: the address Picasso loads it from.
 */
public class TextHolder {
    /**
     * Fixed at construction; null is not rejected.
     */
    private final String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
