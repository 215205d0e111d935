/*
 * Entry reply with a coin value, a total count and a gift list that starts empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 入场
 */

public class ComeInResp {

    public String coin;

    public String total_num;

    public List<GiftListResp.GiftItem> list = new ArrayList<>();

}
