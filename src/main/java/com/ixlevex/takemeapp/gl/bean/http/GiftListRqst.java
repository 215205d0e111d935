/*
 * Request for the gifts in one category, chosen by type_id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 请求礼物分类数据
 */

public class GiftListRqst  extends BaseRqst{

    public int type_id;
}
