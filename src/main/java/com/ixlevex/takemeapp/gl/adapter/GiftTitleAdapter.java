/*
 * Binds gift category tabs to item_gift_title rows with the name, icon and selected state from
 * each GiftTitleBean.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.GiftTitleBean;

public class GiftTitleAdapter extends BaseQuickAdapter<GiftTitleBean, BaseViewHolder> {

    public GiftTitleAdapter() {
        super(R.layout.item_gift_title);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftTitleBean item) {
        helper.setText(R.id.tv_gift_title, item.type_name);
        helper.setImageResource(R.id.iv_gift_sign, item.iconRes);
        TextView textView = helper.getView(R.id.tv_gift_title);
        // The tab's look follows item.isSelect, so moving the selection means updating the beans
        // and refreshing the rows.
        textView.setSelected(item.isSelect); // 设置TextView选中状态

    }
}
