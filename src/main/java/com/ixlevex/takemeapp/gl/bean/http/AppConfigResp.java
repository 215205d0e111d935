/*
 * Holds the app configuration reply: VIP items, gift categories, and nested gift, rank and
 * user-info sections, plus VIP help text.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.bean.GiftTitleBean;

import java.util.ArrayList;
import java.util.List;

public class AppConfigResp {

    /**
     * Both lists start empty rather than null, while the nested objects stay null until filled.
     */
    public List<VipConfigItem> vip = new ArrayList<>();
    public List<GiftTitleBean> gift_type = new ArrayList<>();
    public GiftConfigResp order;
    public RankConfigResp rank;
    public UserInfoResp user_info;
    public String vip_help;
}
