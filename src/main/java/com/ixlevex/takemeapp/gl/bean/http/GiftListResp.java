/*
 * Maps gift list replies. The same item type serves both list keys, and user_money_data carries
 * the coupon balance. Items also hold client state (select, tap, state, count) that the UI changes
 * after parsing.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表 (rq 105 gift_list, rq 9 list) with the sender's coupon balance; the gift logs (rq 65,
 * 66, 67) reuse GiftItem.
 */
public class GiftListResp {
    /**
     * Both lists start empty, so whichever key a reply lacks still reads as an empty list.
     */
    public List<GiftItem> gift_list = new ArrayList<>();
    public List<GiftItem> list = new ArrayList<>();
    public MoneyData user_money_data = new MoneyData();

    public static class MoneyData {
        public String coupon;
    }

    public static class GiftItem {
        public String gift_id;
        public String name;
        public String english_name;
        public String icon;
        public String gold;
        public String num;
        public int isCartoon;
        /**
         * Where the frame animation of a cartoon gift is fetched from.
         */
        public String zip;
        /**
         * 1-based index into count_gear of the count to send; a tap on the selected gift moves it on.
         */
        public int state = 1;
        /**
         * Null unless the reply sends it. state indexes it 1-based, so the count in use is
         * count_gear.get(state - 1): e.g. state 2 of [1, 10, 99] means 10.
         */
        public List<Integer> count_gear;
        public String begin_time;
        public String end_time;
        public boolean select;
        public int tap;
        private String count;

        public String getGift_id() {
            return gift_id;
        }

        public int getState() {
            return state;
        }

        public List<Integer> getCount_gear() {
            return count_gear;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getEnglishName() {
            return english_name;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
