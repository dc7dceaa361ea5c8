package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * The user's started, not yet finished tasks; a code of 200 means data is filled.
 */
public class OnGoingTasks {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The task's id, compared with GetTasksResponseBean.DataBean ids.
         */
        private int id;
        private String task;
        /**
         * URL of the task icon.
         */
        private String todo_icon;
        /**
         * When the task was started, "yyyy-MM-dd HH:mm:ss" (device time zone).
         */
        private String created;

        public int getId() {
            return id;
        }

        public String getTask() {
            return task;
        }

        public String getTodo_icon() {
            return todo_icon;
        }

        public String getCreated() {
            return created;
        }
    }
}
