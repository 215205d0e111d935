package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 直播间管理员操作
 */

public class LiveManageRqst extends BaseRqst {

    public String target_id; //room id
    /**
     * 1 mute, 2 kick, 3 block.
     */
    public int lock_type; // 1禁言 2踢人 3拉黑
    /**
     * When the lock ends, as a timestamp.
     */
    public long lock_time; // 锁定时间戳
    public String remark; // 意见或备注

}
