/*
 * Shows recharge options with price and coupon text, and outlines the option whose select flag is
 * set.
 */
package com.ixlevex.takemeapp.gl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.RechargeListResp;

public class RechargeAdapter extends BaseQuickAdapter<RechargeListResp.RechargeItem, BaseViewHolder> {
    public RechargeAdapter() {
        super(R.layout.item_recharge);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeListResp.RechargeItem item) {
        // The background is set on every bind, for both selected and unselected items, so a
        // recycled row never keeps another item's pink outline.
        helper.itemView.setBackgroundResource(item.select ? R.drawable.bg_white_corner_10_with_strok_pink : R.drawable.bg_white_corner_10);
        helper.setText(R.id.tv_price, item.money_text);
        helper.setText(R.id.tv_coupon, item.coupon);
    }
}
