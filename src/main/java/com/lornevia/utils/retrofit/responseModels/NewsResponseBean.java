package com.lornevia.utils.retrofit.responseModels;

/**
 * One news item, shown as a card by NewsRecyclerAdapter.
 */
public class NewsResponseBean {
    private String title;
    private String description;
    /**
     * URL of the news image.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
