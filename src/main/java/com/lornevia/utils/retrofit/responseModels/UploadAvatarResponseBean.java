package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to the avatar upload.
 */
public class UploadAvatarResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
