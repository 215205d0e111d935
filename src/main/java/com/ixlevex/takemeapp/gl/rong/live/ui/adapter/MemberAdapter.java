/*
 * Shows the room's members as avatars and keeps the list free of duplicate ids. addData puts a
 * member at the top after removeItem drops any earlier entry with the same id, and convert binds
 * each row's avatar and VIP level. Every change goes straight to BaseQuickAdapter's own data list
 * and is followed by a full redraw.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.view.VipAvatarSmall;

/**
 * The avatars of the people in a live room, newest first, one each. A tap reports the member's
 * name (a name of digits only is a guest), name and id.
 */
public class MemberAdapter extends BaseQuickAdapter<UserListResp.UserItem, BaseViewHolder> {

    public MemberAdapter(final ClickCallback clickCallback) {
        super(R.layout.item_live_member);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserListResp.UserItem item = getItem(position);
                // getItem may return null for a position outside the data, and the tap is then
                // ignored.
                if (item != null && clickCallback != null) {
                    clickCallback.addBlack(item.getUser_name(), item.getUser_name(), item.getUser_id());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListResp.UserItem item) {
        ((VipAvatarSmall) helper.getView(R.id.iv_member)).setUrlAndVip(item.getUser_logo(), item.getUser_vip());
    }

    @Override
    public void addData(UserListResp.UserItem data) {
        // Members without an id are never added, since removeItem could not match them later.
        if (data == null || data.getUser_id() == null) {
            return;
        }
        removeItem(data.getUser_id());
        mData.add(0, data);
        notifyDataSetChanged();
    }

    public void removeItem(String userId) {
        // Walks from the end so that removing an entry does not shift the entries still to be
        // checked; every match is removed, not just the first.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).getUser_id() != null && mData.get(i).getUser_id().equals(userId)) {
                mData.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public interface ClickCallback {
        void addBlack(String number, String name, String userId);
    }
}
