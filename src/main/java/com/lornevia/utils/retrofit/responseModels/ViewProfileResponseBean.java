/*
 * Holds the reply to a profile request: a result code and a DataBean with the user's name, email,
 * password, avatar URL and selection code, XP, trophies and completed tasks. Every class here has
 * only getters, so no code in this file changes a value once the object exists. Each getter
 * returns its field as held, so the lists handed out are the same objects the bean keeps, not
 * copies.
 */
package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * A user's profile; a code of 200 means data is filled.
 */
public class ViewProfileResponseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String email;
        /**
         * Returned unchanged by getPassword; nothing in this class masks or checks it.
         */
        private String password;
        /**
         * URL of the avatar image.
         */
        private String avatar;
        /**
         * The avatar selection code "face:dress:expression:eyes:hair" (list positions).
         */
        private String avatar_code;
        private int xp;
        private List<TrophiesBean> trophies;
        /**
         * The user's completed tasks.
         */
        private List<TasksBean> tasks;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_code() {
            return avatar_code;
        }

        public int getXp() {
            return xp;
        }

        public List<TrophiesBean> getTrophies() {
            return trophies;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }

        /**
         * One trophy: its display name and the image URL in the field below it.
         */
        public static class TrophiesBean {
            private String name;
            /**
             * URL of the trophy image.
             */
            private String trophy;

            public String getName() {
                return name;
            }

            public String getTrophy() {
                return trophy;
            }
        }

        /**
         * One completed task: its name and the XP value that comes with it.
         */
        public static class TasksBean {
            private String task;
            private int xp;

            public String getTask() {
                return task;
            }

            public int getXp() {
                return xp;
            }
        }
    }
}
