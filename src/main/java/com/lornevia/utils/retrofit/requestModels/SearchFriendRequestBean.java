package com.lornevia.utils.retrofit.requestModels;

/**
 * Request body for searching users by name on behalf of a user.
 */
public class SearchFriendRequestBean {
    /**
     * Field names are the keys written to the request body, so renaming one changes what the
     * server receives.
     */
    private String name, userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
