/*
 * Binds call records to item_call_record rows: avatar with VIP mark, name, time, and a status
 * badge with a duration or missed-call line.
 */
package com.ixlevex.takemeapp.gl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.CallRecordResp;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.VipAvatarCommon;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecordResp.CallRecordItem, BaseViewHolder> {

    public CallRecordAdapter() {
        super(R.layout.item_call_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordResp.CallRecordItem item) {
        ((VipAvatarCommon) helper.getView(R.id.iv_user_logo)).setUrlAndVip(item.user_logo, item.user_vip);

        helper.setText(R.id.tv_user_name, item.user_name);
        // A null pattern leaves the time format to TimeUtils.
        helper.setText(R.id.tv_time, TimeUtils.formatTime(item.dateTime, null));
        // Only state 1 counts as a connected call and shows the talk-time label followed by
        // item.content; every other state shows the missed-call texts and badge, and content is
        // not shown.
        if (item.state == 1) {
            helper.setText(R.id.tv_call_duration, mContext.getString(R.string.text_talk_time) + item.content);
            helper.setBackgroundRes(R.id.tv_call_status, R.drawable.ic_call_ok);
            helper.setText(R.id.tv_call_status, mContext.getString(R.string.text_call_yes));
        } else {
            helper.setBackgroundRes(R.id.tv_call_status, R.drawable.ic_call_miss);
            helper.setText(R.id.tv_call_duration, mContext.getString(R.string.text_call_miss));
            helper.setText(R.id.tv_call_status, mContext.getString(R.string.text_call_no));
        }
    }
}
