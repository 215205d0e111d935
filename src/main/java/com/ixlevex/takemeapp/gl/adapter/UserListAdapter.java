/*
 * Shows a user list whose action button depends on a mode fixed at construction: the button is
 * hidden for search and fans lists, reads unfollow for followed users, and reads
 * remove-from-blacklist for blocked users. Each row also shows the name, the id with a "TM: "
 * prefix, the description, and an avatar with VIP state.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.view.VipAvatarCommon;

public class UserListAdapter extends BaseQuickAdapter<UserListResp.UserItem, BaseViewHolder> {

    private static final int TYPE_SEARCH = 1;
    public static final int TYPE_CONCERN = 2;
    public static final int TYPE_FANS = 3;
    public static final int TYPE_BLACK = 4;
    /**
     * Set only in the constructor, so one adapter instance serves one kind of list.
     */
    private int currentType;

    /**
     * With no argument the adapter runs in search mode, whose constant is private and so reachable
     * only this way.
     */
    public UserListAdapter() {
        this(TYPE_SEARCH);
    }
    public UserListAdapter(int type) {
        super(R.layout.item_user_list);
        this.currentType =type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListResp.UserItem item) {
        TextView tvOperate = helper.getView(R.id.tv_operate);
        helper.setText(R.id.name, item.getUser_name())
                .setText(R.id.uid, "TM: " + item.getUser_id())
                .setText(R.id.tv_sign, item.user_describe);
        ((VipAvatarCommon)helper.getView(R.id.icon)).setUrlAndVip(item.getUser_logo(),item.getUser_vip());
        // Registers tv_operate as a child click target on every bind, so taps on it go to the item
        // child click listener set on the adapter.
        helper.addOnClickListener(R.id.tv_operate);
        // A mode other than these four leaves the button as the recycled view last had it.
        switch (currentType){
            case TYPE_SEARCH: //搜索
                tvOperate.setVisibility(View.GONE);
                break;
            case TYPE_CONCERN: //关注
                tvOperate.setVisibility(View.VISIBLE);
                tvOperate.setText(mContext.getString(R.string.text_un_follow));
                tvOperate.setBackgroundResource(R.drawable.bg_pink_f9abb8_corner_20);
                break;
            case TYPE_FANS: //粉丝
                tvOperate.setVisibility(View.GONE);
                break;
            case TYPE_BLACK: // 拉黑
                tvOperate.setVisibility(View.VISIBLE);
                tvOperate.setText(mContext.getString(R.string.text_remove_black));
                tvOperate.setBackgroundResource(R.drawable.bg_gray_736f7b_corner_20);
                break;
        }
    }
}
