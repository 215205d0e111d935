/*
 * Maps the call-time shop reply: items with a count, plus the user's coupon and time balances as
 * text. Each item's select flag is UI state changed through setSelect.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-time items on sale for coupons, and the user's coupons and time.
 */
public class TimeListResp {

    /**
     * This list and user_money_data both start filled, so a reply that lacks them still reads
     * without null checks.
     */
    public List<TimeItem> list = new ArrayList<>();
    public MoneyData user_money_data = new MoneyData();

    public static class MoneyData {
        public String coupon;
        public String time;
    }

    public static class TimeItem {
        private String item_id;
        private String count;
        private boolean select;

        public String getItem_id() {
            return item_id;
        }

        public String getCount() {
            return count;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
