/*
 * Shows the VIP privilege tiers as seven fragment pages under a tab strip, opened on the user's
 * current level, with a summary of that level. TITLES and the fragments list are built in the same
 * order, so page index i is level i+1. The screen closes when a recharge_success event arrives on
 * LiveDataBus, and the charge button opens RechargeActivity. A missing User.getVipInfo() counts as
 * level 0: the first page opens, the label is hidden and the no-VIP text is shown.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityVipPrivilegeBinding;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.data.VipPrivilegeConfig;
import com.ixlevex.takemeapp.gl.fragment.VipPrivilegeFragment;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeActivity extends BaseActivity <ActivityVipPrivilegeBinding > {

    /**
     * One tab title per page. These must stay in the same order and count as the seven fragments
     * added in setupView, because both are given to setViewPager.
     */
    String[] TITLES = {ResourceUtil.getStringFromRes(R.string.text_vip1),
                       ResourceUtil.getStringFromRes(R.string.text_vip2),
                       ResourceUtil.getStringFromRes(R.string.text_vip3),
                       ResourceUtil.getStringFromRes(R.string.text_vip4),
                       ResourceUtil.getStringFromRes(R.string.text_vip5),
                       ResourceUtil.getStringFromRes(R.string.text_vip6),
                       ResourceUtil.getStringFromRes(R.string.text_vip7)};
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipPrivilegeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_privilege;
    }

    @Override
    protected void setupView() {
        super.setupView();

        // Levels 1 to 7 map to pages 0 to 6.
        fragments.add(VipPrivilegeFragment.getInstance(1));
        fragments.add(VipPrivilegeFragment.getInstance(2));
        fragments.add(VipPrivilegeFragment.getInstance(3));
        fragments.add(VipPrivilegeFragment.getInstance(4));
        fragments.add(VipPrivilegeFragment.getInstance(5));
        fragments.add(VipPrivilegeFragment.getInstance(6));
        fragments.add(VipPrivilegeFragment.getInstance(7));

        mContentBinding.privilegeFragment.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mContentBinding.privilegeTop.setViewPager(mContentBinding.privilegeFragment, TITLES);
        // The page index is the level minus one; for example, level 3 opens page 2, and missing
        // VIP info opens page 0.
        mContentBinding.privilegeFragment.setCurrentItem(User.getVipInfo() == null ? 0 : User.getVipInfo().user_vip - 1);

        // Observed with this activity as the lifecycle owner, so a successful recharge closes the
        // screen only while it is alive.
        LiveDataBus.get().with("recharge_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object t) {
                finish();
            }
        });

        mContentBinding.titleBar.setOnRightTextClickListener(new TitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Opens the help page in WebActivity, with the current language type appended as a
                // query parameter.
                WebActivity.start(mBaseActivity,getString(R.string.text_vip_help), Url.host("https://topup.example/vip/description?language="+ PersonHelper.getLanguageType()));
            }
        });
        TakeMeDataManager.getAppConfig();
        // A missing User.getVipInfo() is treated as level 0 from here on.
        int userVip = User.getVipInfo() == null ? 0 : User.getVipInfo().user_vip;
        mContentBinding.vipView.setVip(userVip);
        // VIP_LABELS is indexed by level minus one, so it is read only for levels 1 to 7. Any
        // other level hides the label but keeps its space, because INVISIBLE is used.
        if (userVip >= 1 && userVip <= 7) {
            mContentBinding.vipLabel.setImageResource(VipPrivilegeConfig.VIP_LABELS[userVip - 1]);
        } else {
            mContentBinding.vipLabel.setVisibility(View.INVISIBLE);
        }
        if (userVip < 1) {
            mContentBinding.textCurrentVip.setText(R.string.text_no_vip);
        } else {
            // Reached only for level 1 or higher, so getVipInfo() is non-null here. It formats the
            // level and end_time with DATA_TIME1.
            mContentBinding.textCurrentVip.setText(getString(R.string.text_vip_tips, User.getVipInfo().user_vip, TimeUtils.formatTime(User.getVipInfo().end_time, TimeUtils.DATA_TIME1)));
        }
        mContentBinding.btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RechargeActivity.start(mBaseActivity);
            }
        });
    }


}
