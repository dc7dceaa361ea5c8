package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to a password change; the message is shown when the code is not 200.
 */
public class ChangePasswordResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
