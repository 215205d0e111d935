/*
 * Renders home feed items by handing each HomeDataResp.HomeDtaItem whole to the PullStreamView
 * inside the item_pull_stream row.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.view.PullStreamView;

import java.util.List;

public class PullStreamAdapter extends BaseQuickAdapter<HomeDataResp.HomeDtaItem, BaseViewHolder> {
    public PullStreamAdapter(@Nullable List<HomeDataResp.HomeDtaItem> data) {
        super(R.layout.item_pull_stream, data);
    }

    /**
     * All drawing of the item is left to PullStreamView.setData; this adapter sets nothing else,
     * so changes to what a row shows belong in that view.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeDataResp.HomeDtaItem item) {
        ((PullStreamView) helper.getView(R.id.pull_view)).setData(item);
    }
}
