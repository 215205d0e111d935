/*
 * Maps a page of users together with the reply's page number, which setData stores as parentPage.
 * Items compare by user id alone, so sets and list lookups treat two items with the same id as
 * one.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of users (search, follows, fans, blacklist, live room members).
 */
public class UserListResp {

    public int page;
    public List<UserItem> list = new ArrayList<>();

    public static class UserItem {
        private String user_id;
        private String user_name;
        private String user_logo;
        private int user_vip;
        public int user_sex;
        public String user_age;
        public String user_describe;

        /**
         * Lets the client build an item without a reply; sex, age and description keep their
         * defaults.
         */
        public UserItem(String user_id, String user_name, String user_logo, int user_vip) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_logo = user_logo;
            this.user_vip = user_vip;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_logo() {
            return user_logo;
        }

        public int getUser_vip() {
            return user_vip;
        }

        /** The same user, whatever else changed (removeRepeatLive drops users already listed). */
        @Override
        public boolean equals(Object obj) {
            // Only the id counts: two items with id 7 but different names or logos are equal.
            return obj instanceof UserItem && user_id != null && user_id.equals(((UserItem) obj).user_id);
        }

        @Override
        public int hashCode() {
            // Matches equals: the hash comes from user_id alone, so a hash set keeps one item per
            // id.
            return user_id == null ? 0 : user_id.hashCode();
        }
    }
}
