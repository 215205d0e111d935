package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 主播端上报接口
 */

public class EndLiveRqst  extends BaseRqst {

    private static final int FLAG_NORMAL= 1;
    public static final int FLAG_CALL = 2;

    public String call_id; //call_id
    /**
     * Reason codes: 1 signal, 2 hang up, 3 material, 4 review, 5 left the live room.
     */
    public int end_type_extra; //断开原因 1-技师收发信号 2-挂断 3-用户素材 4-审核 5-离开直播间
//live_id 上报人：技师上报  场景：和用户通话 通话记录
// 直播结束 上报人：用户 场景：用户点击直播间，技师还未开始直播

    public int flag = FLAG_NORMAL; //1-默认上报 2-solo呼叫
    public String live_id;

}
