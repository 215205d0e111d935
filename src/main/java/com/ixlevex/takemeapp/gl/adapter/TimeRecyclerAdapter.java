/*
 * Shows time packages from TimeListResp.TimeItem: the count as coupon and time labels, a pink
 * outline when selected, and one of three icons picked by item id.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.TimeListResp;

public class TimeRecyclerAdapter extends BaseQuickAdapter<TimeListResp.TimeItem, BaseViewHolder> {
    public TimeRecyclerAdapter() {
        super(R.layout.item_dialog_time);
    }


    @Override
    protected void convert(BaseViewHolder helper, TimeListResp.TimeItem item) {
        // With a count of 5 the two labels read "5" and "Coupon" on separate lines, and "5Time".
        helper.setText(R.id.tv_coupon,item.getCount()+"\nCoupon")
                .setText(R.id.tv_time,item.getCount()+"Time");
        if (item.getSelect()){
            helper.itemView.setBackgroundResource(R.drawable.bg_white_corner_10_with_strok_pink);
        }else{
            // The background has to be cleared here because rows are recycled and would otherwise
            // keep a previous item's outline.
            helper.itemView.setBackground(null);
        }
        // Id "1" and any id not listed keep the first icon; only "2" and "3" switch it.
        int drawableId = R.drawable.ic_time_1;
        switch (item.getItem_id()){
            case "1":
                break;
            case "2":
                drawableId = R.drawable.ic_time_2;
                break;
            case "3":
                drawableId = R.drawable.ic_time_3;
                break;
        }
        ((ImageView) helper.getView(R.id.iv_logo)).setImageResource(drawableId);
    }
}
