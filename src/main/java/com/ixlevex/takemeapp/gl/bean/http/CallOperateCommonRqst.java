/*
 * Request shared by the reject, cancel and end actions on a call.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 通话操作的拒接，取消，结束
 */

public class CallOperateCommonRqst extends BaseRqst {
    public String call_id;

    public CallOperateCommonRqst(String call_id, int end_type) {
        this.call_id = call_id;
        this.end_type = end_type;
    }

    public CallOperateCommonRqst(String call_id, String live_id, int end_type) {
        this.call_id = call_id;
        this.live_id = live_id;
        this.end_type = end_type;
    }

    /**
     * Only the constructors set end_type; the single-argument one leaves it 0 and live_id null.
     */
    private int end_type;
    public String live_id;

    public CallOperateCommonRqst(String call_id){
        this.call_id = call_id;
    }

}
