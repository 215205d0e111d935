/*
 * Confession detail: the poster's info with image URLs, and a list of VJ acceptances, each holding
 * the VJ's profile, age, rating, gift and price. Both lists start empty rather than null.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 告白详情
 */

public class OrderDetailResp {
    public OrderDataBean order_info;
    public List<OrderVjAcceptBean> vj_list = new ArrayList<>();

    public static class OrderDataBean {
        public String user_icon;
        public String user_name;
        public List<String> urls = new ArrayList<>();
    }


    /**
     * 接单信息
     */

    public static class OrderVjAcceptBean {

        /**
         * configUrl and pos are the only fields with setters; configUrl stays null and pos stays 0
         * until code assigns them.
         */
        private ArrayList<String> configUrl;

        private int pos;

        public String getUser_age() {
            return user_age;
        }

        private String user_age;

        public ArrayList<String> getConfigUrl() {
            return configUrl;
        }

        public void setConfigUrl(ArrayList<String> configUrl) {
            this.configUrl = configUrl;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }


        public String getUser_uid() {
            return user_uid;
        }

        /**
         * The other private fields have getters but no setters, so code outside the class can only
         * read them.
         */
        private String user_uid;
        private String rating_star;

        public String getRating_star() {
            return rating_star;
        }
        private String gift_icon;

        /**
         * The only public field, starting as an empty list.
         */
        public List<String> urls = new ArrayList<>();
        private String gift_num;
        private String user_id;
        private String user_name;
        private String user_icon;
        private String price;

        public String getGift_icon() {
            return gift_icon;
        }

        public String getGift_num() {
            return gift_num;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getPrice() {
            return price;
        }
    }
}
