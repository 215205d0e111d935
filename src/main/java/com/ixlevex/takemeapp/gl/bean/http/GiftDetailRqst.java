/*
 * Paged request for one gift's details; gift_id is set only through the constructor.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 请求礼物详情数据
 */

public class GiftDetailRqst  extends PageRqst{

    private String gift_id;

    public GiftDetailRqst(String gift_id) {
        this.gift_id = gift_id;
    }

}
