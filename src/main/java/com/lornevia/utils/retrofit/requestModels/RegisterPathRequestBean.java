package com.lornevia.utils.retrofit.requestModels;

/**
 * Request body for registering a user on a path.
 */
public class RegisterPathRequestBean {
    /**
     * Field names are the keys written to the request body, so renaming one changes what the
     * server receives.
     */
    private String pathId, userId;

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
