package com.lornevia.utils.retrofit.responseModels;

/**
 * One label row: the English description it is looked up by, and the text in the chosen language.
 */
public class LanguageBean {
    private String description;
    private String label;

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }
}
