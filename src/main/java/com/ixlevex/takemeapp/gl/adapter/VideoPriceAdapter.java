/*
 * Lists prices as integers. The value PersonHelper.PRICE_CUSTOM becomes a pink custom entry with
 * no divider, and any other value is formatted through text_anchor_price in gray with its divider
 * shown.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;

import java.util.List;

public class VideoPriceAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public VideoPriceAdapter(List<Integer> data) {
        super(R.layout.item_video_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        if (item == PersonHelper.PRICE_CUSTOM){ //自定义
            helper.setText(R.id.tv_price,mContext.getString(R.string.text_price_custom));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#FF3366"));
            helper.setGone(R.id.line,false);
        }else{
            // The integer is turned into a string before formatting, so a value of 30 reaches
            // text_anchor_price as "30".
            helper.setText(R.id.tv_price,mContext.getString(R.string.text_anchor_price,""+item));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#736F7B"));
            // Both branches set the color and the divider on each bind, so a recycled row does not
            // keep the other branch's style.
            helper.setGone(R.id.line,true);
        }
    }
}
