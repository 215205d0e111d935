/*
 * Request for confession details, identified by a single order id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 获取告白详情
 */

public class OrderDetailRqst extends BaseRqst {
    public String order_id;
}
