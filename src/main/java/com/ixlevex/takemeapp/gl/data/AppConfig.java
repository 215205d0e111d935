/*
 * Holds server-sent configuration in public static fields that any screen may read or replace.
 * getVipConfigItem looks up one level's privileges in vipPrivilegeList.
 */
package com.ixlevex.takemeapp.gl.data;

import com.ixlevex.takemeapp.gl.bean.BorrowResp;
import com.ixlevex.takemeapp.gl.bean.GiftTitleBean;
import com.ixlevex.takemeapp.gl.bean.http.GiftConfigResp;
import com.ixlevex.takemeapp.gl.bean.http.RankConfigResp;
import com.ixlevex.takemeapp.gl.bean.http.VipConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration the server sends (request 86), and room settings of the live room open.
 */
public class AppConfig {

    public static GiftConfigResp orderConfigBean;
    public static RankConfigResp rankConfigResp;
    public static List<VipConfigItem> vipPrivilegeList = new ArrayList<>();
    public static String vip_help;
    public static List<GiftTitleBean> giftType = new ArrayList<>();
    public static BorrowResp borrowResp;
    public static int is_police;
    public static int enterMsgVip;

    /**
     * @return the privileges of a VIP level, null when the configuration has none
     */
    public static VipConfigItem getVipConfigItem(int vip) {
        // The list starts empty, but it is public and may be reassigned to null, so the scan is
        // guarded.
        if (vipPrivilegeList == null) {
            return null;
        }
        // Linear scan that returns the first item whose vip_id matches, so a later duplicate is
        // never reached; for example, asking for vip 3 when no item has id 3 gives null.
        for (VipConfigItem item : vipPrivilegeList) {
            if (item.vip_id == vip) {
                return item;
            }
        }
        return null;
    }
}
