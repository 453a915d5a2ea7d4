package com.tellatix.manhairstylephotoeditor.model;

/**
 * One font: its asset name without ".ttf".
 */
public class ValueHolder {
    /**
     * Fixed at construction. Font_Activity appends ".ttf" to it to open the asset.
     */
    private final String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
