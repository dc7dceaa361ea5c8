package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to registering a user on a path.
 */
public class RegisterPathResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
