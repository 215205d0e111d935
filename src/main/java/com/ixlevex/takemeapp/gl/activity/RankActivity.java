/*
 * Shows a ranking screen with up to two tabs, each a RankItemFragment: type 1 under the anchor
 * title and type 2 under the rich title. If no rank config has loaded, both tabs appear; otherwise
 * each is added only when its switch is 1. Names and fragments are appended in the same order, so
 * tab positions match fragment indices. FragNavController receives the fragment list, the
 * fragment_container id and starting index 0, and tab selection switches between the fragments.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityRankBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.common.TabEntity;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.fragment.RankItemFragment;
import com.ixlevex.takemeapp.gl.utils.FragNavController;
import com.ixlevex.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity<ActivityRankBinding> {

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, RankActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Kept in step with the tab list: index i of each belongs to the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    private FragNavController fragNavController;

    @Override
    protected void setupView() {
        super.setupView();
        List<String> rankNames = new ArrayList<>();
        Eyes.translucentStatusBar(this, true);
        mContentBinding.llContainer.setVisibility(View.VISIBLE);
        //设置排名模块
        if (AppConfig.rankConfigResp == null) {
            rankNames.add(getString(R.string.text_rank_anchor));
            rankNames.add(getString(R.string.text_rank_rich));
            fragments.add(RankItemFragment.getInstance(1));
            fragments.add(RankItemFragment.getInstance(2));
        } else {
            // With both switches off, no tabs or fragments are added.
            if (AppConfig.rankConfigResp.vj_rank_switch == 1) {
                rankNames.add(getString(R.string.text_rank_anchor));
                fragments.add(RankItemFragment.getInstance(1));
            }
            if (AppConfig.rankConfigResp.user_rank_switch == 1) {
                rankNames.add(getString(R.string.text_rank_rich));
                fragments.add(RankItemFragment.getInstance(2));
            }
        }

        for (String rankName : rankNames) {
            tabEntities.add(new TabEntity(rankName));
        }

        // The cast holds because the field is created as an ArrayList.
        mContentBinding.stlRank.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        fragNavController = new FragNavController(null, getSupportFragmentManager(), R.id.fragment_container, fragments, 0);
        mContentBinding.stlRank.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 maps to fragment 0 and any other position to fragment 1; with only
                // one tab, only position 0 can occur.
                if (position == 0) {
                    fragNavController.switchTab(0);
                } else {
                    fragNavController.switchTab(1);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mContentBinding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
