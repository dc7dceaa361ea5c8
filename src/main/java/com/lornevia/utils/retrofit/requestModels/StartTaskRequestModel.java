package com.lornevia.utils.retrofit.requestModels;

/**
 * Request body for starting a task: task id, user id and the commitment text.
 */
public class StartTaskRequestModel {
    /**
     * Field names are the keys written to the request body, so renaming one changes what the
     * server receives.
     */
    private String taskId, userId, comments;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
