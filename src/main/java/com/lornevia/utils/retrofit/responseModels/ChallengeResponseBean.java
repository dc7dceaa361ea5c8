package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to adding a friend and to creating or renewing a challenge.
 */
public class ChallengeResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
