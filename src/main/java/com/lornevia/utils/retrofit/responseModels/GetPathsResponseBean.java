package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * Every path, in order; a code of 200 means data is filled.
 */
public class GetPathsResponseBean {
    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private String path;
        /**
         * URL of the path icon.
         */
        private String icon;

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getIcon() {
            return icon;
        }
    }
}
