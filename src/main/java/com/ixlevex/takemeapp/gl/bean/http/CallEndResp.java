/*
 * Result of an ended call: duration in seconds, cost, and labels.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通话返回时间与消费金额
 */

public class CallEndResp  implements Serializable{
    public long call_time; // 通话时时间 s
    public String cost_money; //花费 男用户才有
    /**
     * Starts empty rather than null.
     */
    public List<TagResp.TagItem> label_list = new ArrayList<>();
}
