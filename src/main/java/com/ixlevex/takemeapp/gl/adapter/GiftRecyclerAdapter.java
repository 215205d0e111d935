/*
 * Binds gift tiles in item_dialog_gift with price, name and icon; the blackStyle variant recolors
 * the texts, hides the coupon sign and shows num in place of gold.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.GiftListResp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

import java.util.List;

public class GiftRecyclerAdapter extends BaseQuickAdapter<GiftListResp.GiftItem, BaseViewHolder> {

    /**
     * Only the boolean constructor sets it; the list constructor leaves it false.
     */
    private boolean blackStyle;

    public GiftRecyclerAdapter(@Nullable List<GiftListResp.GiftItem> data) {
        super(R.layout.item_dialog_gift, data);
    }

    public GiftRecyclerAdapter(boolean blackStyle) {
        super(R.layout.item_dialog_gift);
        this.blackStyle = blackStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListResp.GiftItem item) {
        helper.setText(R.id.tv_money, item.gold)
                .setText(R.id.tv_name, item.name);
        ImageUtils.loadImage(mContext, item.icon, (ImageView) helper.getView(R.id.iv_logo));

        if (blackStyle) {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#736F7B"));
            helper.setTextColor(R.id.tv_money, Color.parseColor("#FF3366"));
            // With false the coupon sign is set to gone.
            helper.setGone(R.id.iv_coupon_sign, false);

            // Overwrites the gold set above, so these rows show item.num in the money field.
            helper.setText(R.id.tv_money, item.num);
        }
    }
}
