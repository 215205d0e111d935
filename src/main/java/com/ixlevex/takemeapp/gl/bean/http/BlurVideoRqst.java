/*
 * Request that switches video blur for one call; toggle takes BLUR_ON (1) or BLUR_OFF (0).
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 视频模糊开关
 */
public class BlurVideoRqst  extends BaseRqst{

    public String call_id;
    public BlurVideoRqst(String call_id, int toggle) {
        this.call_id = call_id;
        this.toggle = toggle;
    }

    public int toggle;
    public static final int BLUR_ON = 1;
    public static final int BLUR_OFF = 0;
}
