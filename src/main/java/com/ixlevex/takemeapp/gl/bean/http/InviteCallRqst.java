/*
 * Call invitation to a target user; the one-argument constructor leaves live_id null, while the
 * two-argument form also names the live session.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: activity通话请求 根据对应的状态 选择请求方式呼叫0, 邀请1
 */

public class InviteCallRqst extends BaseRqst{

    public InviteCallRqst(String target_id,String live_id){
        this.target_id = target_id;
        this.live_id = live_id;
    }
    public InviteCallRqst(String target_id){
        this.target_id = target_id;
    }
    public String target_id;
    public String live_id;
}
