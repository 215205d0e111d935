/*
 * Page request that adds a private target_id, set once by the constructor and without a getter.
 */
package com.ixlevex.takemeapp.gl.bean;

import com.ixlevex.takemeapp.gl.bean.http.PageRqst;

/**
 * 展示房间用户列表
 */
public class LiveRoomUserRqst extends PageRqst {
    private String target_id;

    public LiveRoomUserRqst(String target_id) {
        this.target_id = target_id;
    }
}
