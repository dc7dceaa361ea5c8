package com.lornevia.utils.retrofit.responseModels;

import java.io.Serializable;
import java.util.List;

/**
 * The tasks of one path, in order; a code of 200 means data is filled.
 */
public class GetTasksResponseBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because it travels as the "Details" extra between the task screens.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String task;
        private String description;
        private int xp;
        /**
         * URLs of the task's icons before and after completion.
         */
        private String todo_icon;
        private String done_icon;
        /**
         * Text shown above the feedback field when the task is completed.
         */
        private String feedback;
        /**
         * Set by the level screen, not by the server: 0 not started, 1 pending, 2 active,
         * 3 completed.
         */
        private int activeStatus;
        /**
         * Set by the level screen, not by the server: true on the last task of the path.
         */
        private boolean lastTask;

        public int getId() {
            return id;
        }

        public String getTask() {
            return task;
        }

        public String getDescription() {
            return description;
        }

        public int getXp() {
            return xp;
        }

        public String getTodo_icon() {
            return todo_icon;
        }

        public String getDone_icon() {
            return done_icon;
        }

        public String getFeedback() {
            return feedback;
        }

        public int getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(int activeStatus) {
            this.activeStatus = activeStatus;
        }

        public boolean isLastTask() {
            return lastTask;
        }

        public void setLastTask(boolean lastTask) {
            this.lastTask = lastTask;
        }
    }
}
