/*
 * Binds gift detail records to item_giftdetail rows: each row shows its own count and time, while
 * the name and icon come from the single gift set on the adapter.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.GiftDetailListResp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.util.ResourceUtil;

public class GiftDetailAdapter extends BaseQuickAdapter<GiftDetailListResp.GiftDetailItem, BaseViewHolder> {

    /**
     * Shared by every row; the setters do not refresh rows themselves, so set them before binding
     * or refresh afterwards.
     */
    private String giftName;
    private String giftIcon;

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public GiftDetailAdapter() {
        super(R.layout.item_giftdetail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailListResp.GiftDetailItem item) {
        // For count 5 the number reads "5" followed by the unit text.
        helper.setText(R.id.gift_num, item.count + ResourceUtil.getStringFromRes(R.string.text_unit))
                .setText(R.id.gift_time, TimeUtils.formatTime(item.ctime, null))
                .setText(R.id.gift_name, giftName);
        ImageUtils.loadImage(mContext, giftIcon, (ImageView) helper.getView(R.id.gift_icon));

    }
}
