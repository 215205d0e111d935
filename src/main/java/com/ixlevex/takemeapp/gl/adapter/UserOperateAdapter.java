/*
 * Lists user actions from OperateItem by reusing the video price row layout and putting each
 * operate_name in its tv_price text view.
 */
package com.ixlevex.takemeapp.gl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.OperateItem;

import java.util.List;

public class UserOperateAdapter extends BaseQuickAdapter<OperateItem, BaseViewHolder> {

    public UserOperateAdapter(List<OperateItem> data) {
        super(R.layout.item_video_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperateItem item) {
        helper.setText(R.id.tv_price,item.operate_name);
    }
}
