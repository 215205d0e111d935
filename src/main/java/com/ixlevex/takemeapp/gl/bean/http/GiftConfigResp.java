/*
 * Holds confession gift settings: creation cost, quantity bounds, tip and meeting-time choices,
 * and the gift used. Only take_min_num has a setter; the other fields are read through getters.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;

/**
 * Description: 告白礼物配置
 */

public class GiftConfigResp {
    private int take_min_num;
    private int take_max_num;
    private TakeGift take_gift;

    /**
     * 创建费用 872
     * create_cost : 872
     * take_min_num : 1 告白最低数量
     * take_max_num : 500 告白最高数量
     * tip_list : [50,100,200,520,1314]
     * meettime_list : ["2017-07-01 16","2017-08-10 0","2017-12-22 11"]
     */

    private String create_cost;
    private ArrayList<Integer> tip_list;
    private ArrayList<String> meettime_list;

    public ArrayList<Integer> getTip_list() {
        return tip_list;
    }

    public String getCreate_cost() {
        return create_cost;
    }

    public ArrayList<String> getMeettime_list() {
        return meettime_list;
    }

    /**
     * Treats 0 as unset and returns 1 instead, so a missing value gives 1 while 5 gives 5. Other
     * values, negatives included, pass through unchanged.
     */
    public int getTake_min_num() {
        if (take_min_num == 0){
            return  1;
        }
        return take_min_num;
    }

    /**
     * Stores the raw value; a stored 0 still reads back as 1.
     */
    public void setTake_min_num(int take_min_num) {
        this.take_min_num = take_min_num;
    }

    public int getTake_max_num() {
        return take_max_num;
    }

    public TakeGift getTake_gift() {
        return take_gift;
    }

    /**
     * Gift used for confessions, exposed through getters only.
     */
    public static class TakeGift{
        private String gift_id;
        private String gift_name;
        private String gift_icon;
        private String price;

        public String getGift_id() {
            return gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public String getPrice() {
            return price;
        }
    }
}
