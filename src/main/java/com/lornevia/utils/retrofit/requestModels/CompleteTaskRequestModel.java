package com.lornevia.utils.retrofit.requestModels;

/**
 * Request body for completing or failing a task: task id, user id and the feedback text.
 */
public class CompleteTaskRequestModel {
    /**
     * Field names are the keys written to the request body, so renaming one changes what the
     * server receives.
     */
    private String taskId, userId, feedback;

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

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
