/*
 * Fills rank rows from RankResp.RankItem with an avatar, a name, a rank number taken from the row
 * position, a formatted total and a VIP badge.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.RankResp;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class RankAdapter extends BaseQuickAdapter<RankResp.RankItem, BaseViewHolder> {

    public RankAdapter() {
        super(R.layout.item_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankResp.RankItem item) {
        ImageUtils.loadImage(mContext, item.user_logo, (ImageView) helper.getView(R.id.iv_user_logo));
        helper.setText(R.id.tv_user_name, item.user_name);
        // The rank shown is the layout position plus 3, so the first row shows 3 and the fifth row
        // shows 7.
        helper.setText(R.id.tv_rank, ""+(helper.getLayoutPosition()+3));
        helper.setText(R.id.tv_value,mContext.getString(R.string.text_rank_value, item.total));
        // The total is formatted first and the view is then hidden when total is empty; setGone
        // shows the view only when its flag is true.
        helper.setGone(R.id.tv_value,!TextUtils.isEmpty(item.total));
        // The badge is shown only for a positive user_vip, and its image comes from
        // PersonHelper.getVipLabel.
        helper.setGone(R.id.iv_vip,item.user_vip >0 );
        helper.setImageResource(R.id.iv_vip,PersonHelper.getVipLabel(item.user_vip));
    }
}
