package com.lornevia.utils.retrofit.responseModels;

/**
 * Reply to a login; a code of 200 means the credentials were accepted.
 */
public class LoginResponseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        /**
         * URL of the user's avatar image.
         */
        private String avatar;

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
