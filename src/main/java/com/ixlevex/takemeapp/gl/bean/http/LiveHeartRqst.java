/*
 * Live-room heartbeat request; the no-argument constructor leaves live_id null, and both people
 * counts stay 0 until assigned.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 直播上报心跳
 */

public class LiveHeartRqst extends BaseRqst {
    public LiveHeartRqst( String live_id) {
        this.live_id = live_id;
    }

    public LiveHeartRqst() {
    }

    /**
     * live_id : 技师ID_时间戳
     * maxpeople :
     * curpeople :
     */

    public String live_id;
    public int maxpeople;
    public int curpeople;
}
