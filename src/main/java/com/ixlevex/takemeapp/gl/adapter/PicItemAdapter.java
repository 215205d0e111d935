/*
 * Binds each MaterialResp.MaterialItem to a fixed row layout by loading the item's img field into
 * the row's iv_user_logo image view through ImageUtils.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class PicItemAdapter extends BaseQuickAdapter<MaterialResp.MaterialItem, BaseViewHolder> {

    public PicItemAdapter() {
        super(R.layout.layout_pic_adapter_item);
    }

    /**
     * Runs for each row the adapter binds, and touches no other view in the row than the image.
     */
    @Override
    protected void convert(BaseViewHolder helper, MaterialResp.MaterialItem item) {
        ImageUtils.loadImage(mContext,item.img,(ImageView) helper.getView(R.id.iv_user_logo));
    }
}
