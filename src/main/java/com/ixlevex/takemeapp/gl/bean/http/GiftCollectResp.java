/*
 * One page of collected gifts; the list starts empty rather than null.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

public class GiftCollectResp  {

    public int page;

    public List<GiftListResp.GiftItem> giftData = new ArrayList<>();
}
