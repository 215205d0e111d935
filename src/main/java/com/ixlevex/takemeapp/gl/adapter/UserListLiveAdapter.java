/*
 * Shows users in a live room list with a circular avatar, a name, and a combined sex and age
 * label.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

public class UserListLiveAdapter extends BaseQuickAdapter<UserListResp.UserItem, BaseViewHolder> {

    public UserListLiveAdapter() {
        super(R.layout.item_user_list_live);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListResp.UserItem item) {
        ImageUtils.loadImage(mContext,item.getUser_logo(),(CircleImageView)helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name,item.getUser_name());
        // The adapter hands sex, age and the tv_sex_age view to PersonHelper.setUserSex, and sets
        // nothing on that view itself.
        PersonHelper.setUserSex(item.user_sex,item.user_age,(TextView) helper.getView(R.id.tv_sex_age));
    }
}
