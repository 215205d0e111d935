/*
 * Order creation request with city, text, date and meeting times, gift count and a URLs string.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 创建订单
 */
public class OrderCreateRqst extends BaseRqst {

    public String city;
    public String content;
    public String datetime;
    public String meettime;
    public int gift_count;
    public String urls;
}
