/*
 * Shows three ranking lists for one target id in a pager with a tab strip above it, each page a
 * RankLiveItemFragment built with type 1, 2 or 3. start passes the id as the "target_id" extra and
 * initData reads it back. The fragments are built from targetId, so it must already be set when
 * setupView runs. The tab strip and the pager each move the other, so tapping a tab and swiping
 * stay in step, and tapping the empty area closes the screen with a panel animation.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityRankLiveBinding;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.common.TabEntity;
import com.ixlevex.takemeapp.gl.fragment.RankLiveItemFragment;
import com.ixlevex.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

/***
 *  实时排行
 */

public class RankLiveActivity extends BaseActivity<ActivityRankLiveBinding> {
    private List<Fragment> fragments = new ArrayList<>();
    private List<CustomTabEntity> tabEntities = new ArrayList<>();
    private String targetId;

    public static void start(Context context,String targetId) {
        Intent intent = new Intent(context, RankLiveActivity.class);
        intent.putExtra("target_id",targetId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        canCall = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        targetId = intent.getStringExtra("target_id");
    }

    @Override
    protected void setupView() {
        super.setupView();

        Eyes.translucentStatusBar(this,true);
        // The title order must match the fragment order below, because tab index i selects pager
        // page i, so "now" is page 0 with type 1.
        for (String title : new String[]{getString(R.string.text_rank_now),getString(R.string.text_daily_list),getString(R.string.text_weekly_list)}) {
            tabEntities.add(new TabEntity(title));
        }
        // tab types: 1 = now, 2 = daily, 3 = weekly
        fragments.add(RankLiveItemFragment.getInstance(targetId,1));
        fragments.add(RankLiveItemFragment.getInstance(targetId,2));
        fragments.add(RankLiveItemFragment.getInstance(targetId,3));

        mContentBinding.vpRankItem.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count (3) keeps every ranking page alive, so switching tabs
        // does not rebuild a page and reload its list.
        mContentBinding.vpRankItem.setOffscreenPageLimit(fragments.size());

        // This cast only works because tabEntities is created as an ArrayList; declaring it as
        // another List type would throw ClassCastException here.
        mContentBinding.stlRankItem.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        mContentBinding.stlRankItem.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected below, which sets the same tab again, so
                // the two listeners settle on one position.
                mContentBinding.vpRankItem.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mContentBinding.vpRankItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mContentBinding.stlRankItem.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // The empty view closes the screen, and the overridden finish supplies the exit animation.
        mContentBinding.vEmpty.setOnClickListener((view) -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish so that every call to finish, including the
        // empty-area click, uses the panel animations instead of the default ones.
        overridePendingTransition(R.anim.setting_panel_show_animation,
                R.anim.setting_panel_hide_animation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_live;
    }
}
