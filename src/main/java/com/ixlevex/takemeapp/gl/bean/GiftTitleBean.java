/*
 * Gift category tab with a type id, icon resource and name; isSelect starts false and the
 * constructor does not set it.
 */
package com.ixlevex.takemeapp.gl.bean;

public class GiftTitleBean {
    public int type_id;
    public int iconRes;
    public String type_name;
    public boolean isSelect;

    public GiftTitleBean(int type_id, int iconRes, String type_name) {
        this.type_id = type_id;
        this.iconRes = iconRes;
        this.type_name = type_name;
    }

}
