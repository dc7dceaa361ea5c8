package com.lornevia.utils.retrofit.responseModels;

/**
 * One row of the ranking.
 */
public class UserRankResponseBean {
    private String name;
    private int xp;
    /**
     * URL of the avatar image; may be null.
     */
    private String avatar;

    public String getName() {
        return name;
    }

    public int getXp() {
        return xp;
    }

    public String getAvatar() {
        return avatar;
    }
}
