package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to starting a task.
 */
public class StartTaskResponseBean {
    /**
     * Result code in the body; callers treat 200 as success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
