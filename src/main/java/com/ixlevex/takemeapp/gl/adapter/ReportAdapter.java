/*
 * Lists report reasons by name and shows a check mark beside each one whose select flag is true.
 */
package com.ixlevex.takemeapp.gl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.ReportReasonResp;

public class ReportAdapter extends BaseQuickAdapter<ReportReasonResp.ReportReasonItem, BaseViewHolder> {
    public ReportAdapter() {
        super(R.layout.item_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportReasonResp.ReportReasonItem item) {
        // setGone shows iv_select when select is true and removes it otherwise, so the mark
        // follows the item on each bind.
        helper.setGone(R.id.iv_select,item.select);
        helper.setText(R.id.tv_report_reason,item.complaint_name);
    }
}
