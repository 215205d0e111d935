/*
 * One page of home list entries plus the viewer's VIP info; the constructor creates the list
 * empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.data.VipInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页数据 扫描的 列表的
 */

public class HomeDataResp {
    public int page;
    public List<HomeDtaItem> list;
    public VipInfo user_vip_info;

    public HomeDataResp() {
        list = new ArrayList<>();
    }

    public static class HomeDtaItem implements Serializable {
        public int is_lock;
        public int user_gold;   //金币数量
        public int user_vip;
        public String user_logo;
        public String user_name;
        public String room_id;
        public String user_country;

        public String user_describe;

        public String live_id;
        public String user_id;

        /**
         * VJ评分
         */
        public double rating_star;
        public int state;

        /**
         * Two items are equal when their user_id strings match, whatever the other fields hold, so
         * List contains, indexOf and remove find entries by user.
         */
        @Override
        public boolean equals(Object obj) {
            HomeDtaItem item = (HomeDtaItem)obj;
            return this.user_id.equals(item.user_id);
        }
    }
}
