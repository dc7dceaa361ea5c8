package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to completing or failing a task.
 */
public class CompleteTaskResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
