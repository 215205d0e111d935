/*
 * Pages through a fixed list of fragments with optional titles, using FragmentStatePagerAdapter so
 * pages that leave the screen can be destroyed with their state saved. getCustomView builds a tab
 * view from view_tab_order that shows the page title.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

import java.util.List;

public class FragmentOrderAdapter extends FragmentStatePagerAdapter {

    /**
     * Its size sets the page count, and titles, when given, are read at the same positions.
     */
    private final List<Fragment> fragments;
    private Context context;
    private List<String> titles = null;

    public FragmentOrderAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Leaves context null, and getCustomView inflates with context, so custom tabs need the other
     * constructor.
     */
    public FragmentOrderAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles every page title is null; otherwise titles needs at least as many entries
        // as fragments.
        return titles != null ? titles.get(position) : null;
    }

    public View getCustomView(int position) {
        // The FrameLayout only gives inflation a parent for layout parameters; with attachToRoot
        // false the tab is not added to it.
        View tab = LayoutInflater.from(context).inflate(R.layout.view_tab_order, new FrameLayout(context), false);
        TextView tvTitle = tab.findViewById(R.id.tv_tab_title);
        TextView tvRedPoint = tab.findViewById(R.id.tv_tab_red);

        tvTitle.setText(getPageTitle(position));

        switch (position) {
            case 0:
                break;
            case 1:

                break;
        }

        return tab;
    }
}
