/*
 * Shows a four-column grid of privilege icons for one VIP level passed in through the fragment
 * arguments. getInstance stores the level in a Bundle, setupData reads it back into vip, and
 * setupView looks up that level's config and marks each privilege in VipPrivilegeConfig.VIP_LIST
 * with an on or off icon. Tapping an item only logs its privilege id.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentVipItemBinding;
import com.ixlevex.takemeapp.gl.adapter.PrivilegeItemAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.VipPrivilegeBean;
import com.ixlevex.takemeapp.gl.bean.http.VipConfigItem;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.VipPrivilegeConfig;

import java.util.ArrayList;

public class VipPrivilegeFragment extends BaseFragment<FragmentVipItemBinding> implements View.OnClickListener {

    private static final String VIP_PARAM = "vip";

    /**
     * Level read by setupData; until then it holds 0, the int default, and setupView uses whatever
     * value it holds.
     */
    private int vip;

    public static VipPrivilegeFragment getInstance(int vip) {
        VipPrivilegeFragment fragment = new VipPrivilegeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_PARAM, vip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.rvPrivileges.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        PrivilegeItemAdapter adapter = new PrivilegeItemAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VipPrivilegeBean vipPrivilegeBean = (VipPrivilegeBean) adapter.getItem(position);
                Log.i("VipPrivilegeFragment", "VipPrivilegeBean " + vipPrivilegeBean.getPrivilegeId());
            }
        });
        mContentBinding.rvPrivileges.setAdapter(adapter);
        // One entry per VIP_LIST index, in list order; if the level has no config the list stays
        // empty and setNewData below clears the grid.
        ArrayList<VipPrivilegeBean> data =  new ArrayList<>();
        VipConfigItem  vipConfigItem=  AppConfig.getVipConfigItem(vip);
        if (vipConfigItem != null) {
            for (int index : VipPrivilegeConfig.VIP_LIST) {
                VipPrivilegeConfig.PrivilegesItemRes privilegesItemRes = VipPrivilegeConfig.getPrivilegeItemRes(index);
                // The description is the same either way and only the icon differs: an index
                // present in the level's config gets privilege_on, any other gets privilege_off.
                if (vipConfigItem.checkPrivilegeExist(index)) {
                    data.add(new VipPrivilegeBean(privilegesItemRes.privilege_desc, privilegesItemRes.privilege_on, index));
                } else {
                    data.add(new VipPrivilegeBean(privilegesItemRes.privilege_desc, privilegesItemRes.privilege_off, index));
                }
            }
        }
        adapter.setNewData(data);
    }

    @Override
    protected void setupData(Bundle bundle) {
        // getInt yields 0 when the key is absent, so a fragment not created through getInstance
        // shows level 0.
        vip = bundle.getInt(VIP_PARAM);
        // Appends the level to the inherited tag, e.g. vip 3 adds "3", so instances for different
        // levels get different tags.
        TAG = TAG + vip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_item;
    }

    @Override
    public void onClick(View v) {

    }
}
