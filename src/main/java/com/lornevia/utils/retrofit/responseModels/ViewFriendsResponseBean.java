package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * A user's friends, or the users found by a search; a code of 200 means data is filled.
 */
public class ViewFriendsResponseBean {
    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int friend_id;
        private String friend_name;
        /**
         * URL of the friend's avatar image.
         */
        private String friend_avatar;
        /**
         * When the running challenge with this friend was created; null when there is none.
         */
        private String inserted;
        /**
         * XP of the user and of the friend now and when the challenge started.
         */
        private int user_current_xp;
        private int user_start_xp;
        private int friend_current_xp;
        private int friend_start_xp;

        public int getFriend_id() {
            return friend_id;
        }

        public String getFriend_name() {
            return friend_name;
        }

        public String getFriend_avatar() {
            return friend_avatar;
        }

        public String getInserted() {
            return inserted;
        }

        public int getUser_current_xp() {
            return user_current_xp;
        }

        public int getUser_start_xp() {
            return user_start_xp;
        }

        public int getFriend_current_xp() {
            return friend_current_xp;
        }

        public int getFriend_start_xp() {
            return friend_start_xp;
        }
    }
}
