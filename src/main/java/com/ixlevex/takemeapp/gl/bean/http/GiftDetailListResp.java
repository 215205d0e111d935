/*
 * One page of detail records for a single gift, which share its icon and name; each record has an
 * id, count, gift id and time.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailListResp {

    public int page;
    public String gift_icon;
    public String gift_name;

    public List<GiftDetailItem> list = new ArrayList<>();

    public static class GiftDetailItem {
        public String id;
        public String count;
        public String gift_id;
        public String ctime;
    }

}
