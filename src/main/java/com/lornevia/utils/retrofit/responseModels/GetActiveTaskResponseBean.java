package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * The tasks of one path that a user has finished or is doing, oldest first; a code of 200 means
 * data is filled.
 */
public class GetActiveTaskResponseBean {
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
        /**
         * 2 means done; any other value means still in progress.
         */
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
