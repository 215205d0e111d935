/*
 * Lists VIP privileges from VipPrivilegeBean items, which carry Android resource ids rather than
 * ready text or images.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.VipPrivilegeBean;

public class PrivilegeItemAdapter extends BaseQuickAdapter<VipPrivilegeBean, BaseViewHolder> {
    public PrivilegeItemAdapter() {
        super(R.layout.item_privilege);
    }

    /**
     * The description id is resolved through mContext.getString before it is shown, and the icon
     * id is set straight on the image view, so both ids must name real resources of the right
     * kind.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VipPrivilegeBean vipPrivilegeBean) {
        baseViewHolder.setText(R.id.tv_privilege,mContext.getString(vipPrivilegeBean.getDescId()));
        ((ImageView)baseViewHolder.getView(R.id.image_privilege_icon)).setImageResource(vipPrivilegeBean.getIconId());
    }
}
