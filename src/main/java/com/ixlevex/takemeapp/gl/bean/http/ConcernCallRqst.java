package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: SOLO VJ免费 魅力值 关注开始通话
 */

public class ConcernCallRqst extends BaseRqst {
    /**
     * target_id is the user to follow and call.
     */
    public ConcernCallRqst( String target_id) {
        this.target_id = target_id;
    }

    public String target_id;
}
