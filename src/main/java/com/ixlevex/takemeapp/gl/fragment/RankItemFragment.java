/*
 * Hosts one ranking mode as three pages in a ViewPager with a matching tab strip. setupData reads
 * the mode. setupView then builds three tab entries and three RankStyleFragment pages that share
 * that mode and differ only in their type, 1 to 3, in the same order as the tabs. Two listeners
 * keep the tab strip and the pager on the same index in both directions.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentRankItemBinding;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.common.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class RankItemFragment extends BaseFragment<FragmentRankItemBinding> {
    private static final String MODE_PARAM = "mode";

    private int rankMode;
    /**
     * Pages and tab entries are index-aligned: entry i of one list must belong to page i of the
     * other, and both lists must stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<CustomTabEntity> tabEntities = new ArrayList<>();

    public static RankItemFragment getInstance(int mode) {
        RankItemFragment fragment = new RankItemFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_PARAM, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        rankMode = savedInstanceState.getInt(MODE_PARAM);
    }

    @Override
    protected void setupView() {
        super.setupView();

        String[] tabs = {getString(R.string.text_daily_list), 
                getString(R.string.text_weekly_list), 
                getString(R.string.text_monthly_list)};
        for (String tab : tabs) tabEntities.add(new TabEntity(tab));

        // Types 1, 2 and 3 follow the order of the three tab strings above, so reordering one list
        // means reordering the other.
        fragments.add(RankStyleFragment.getInstance(rankMode, 1));
        fragments.add(RankStyleFragment.getInstance(rankMode, 2));
        fragments.add(RankStyleFragment.getInstance(rankMode, 3));

        mContentBinding.vpRankItem.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        // The offscreen limit equals the page count, 3, so every page stays attached once it has
        // been created instead of being dropped when the user leaves it.
        mContentBinding.vpRankItem.setOffscreenPageLimit(fragments.size());
        // The cast holds only because the field is created as an ArrayList.
        mContentBinding.stlRankItem.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        mContentBinding.stlRankItem.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab-to-pager and pager-to-tab listeners set each other's position, so either
                // one alone would let the strip and the pages drift apart.
                mContentBinding.vpRankItem.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {}
        });
        mContentBinding.vpRankItem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mContentBinding.stlRankItem.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_item;
    }
}
