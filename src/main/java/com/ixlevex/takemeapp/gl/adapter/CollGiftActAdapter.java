/*
 * Binds gift entries to item_giftlist rows showing the name, the count with a unit word, the
 * validity period and the icon.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.GiftListResp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ResourceUtil;

public class CollGiftActAdapter extends BaseQuickAdapter<GiftListResp.GiftItem, BaseViewHolder> {


    public CollGiftActAdapter() {
        super(R.layout.item_giftlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListResp.GiftItem item) {
        // For num 3 the count reads "3" followed by the unit text; the period is the begin and end
        // dates, each as yyyy-MM-dd, joined by "~".
        helper.setText(R.id.gift_name, item.name)
                .setText(R.id.gift_num, item.num + ResourceUtil.getStringFromRes(R.string.text_unit))
                .setText(R.id.gift_time, TimeUtils.formatTime(item.getBegin_time(), "yyyy-MM-dd")
                        + "~" + TimeUtils.formatTime(item.getEnd_time(), "yyyy-MM-dd"));
        ImageUtils.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_icon));

    }
}
