package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to a profile update.
 */
public class UpdateProfileResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
