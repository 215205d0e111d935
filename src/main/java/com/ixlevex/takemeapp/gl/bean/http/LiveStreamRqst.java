/*
 * Request for a live room's stream address; the one-argument constructor leaves live_id null.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 直播间拉流地址
 */

public class LiveStreamRqst extends BaseRqst {
    public LiveStreamRqst( String target_id,String live_id) {
        this.target_id = target_id;
        this.live_id = live_id;
    }

    public LiveStreamRqst( String target_id) {
        this.target_id = target_id;
    }
    public String target_id;
    public String live_id;
}
