/*
 * Shows orders in three swipeable pages (all, ongoing, finished) kept in step with a tab strip,
 * and opens order creation from the title bar. Each page is an OrderItemFragment built with type
 * 1, 2 or 3. Choosing a tab moves the pager, and choosing a page moves the tab. An "order_refresh"
 * bus event calls setRefresh on the first two pages and puts a dot on the ongoing tab, which is
 * cleared when that page is shown or hideDot is called.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentOrderNewBinding;
import com.ixlevex.takemeapp.gl.activity.OrderCreateActivity;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.common.TabEntity;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.utils.OrderUtils;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment<FragmentOrderNewBinding> {

    private List<CustomTabEntity> tabEntities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    //点击新增的用户id
    public int userFlag = -1;
    /**
     * Set only in setupView, so refresh and the bus observer need setupView to have run first.
     */
    private FragmentAdapter fragmentAdapter;

    public static OrderFragment createInstance() {
        return new OrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_new;
    }

    @Override
    protected void setupView() {
        super.setupView();

        OrderUtils.initJsonBean();

        String[] titles = new String[]{getString(R.string.text_all),
                getString(R.string.text_order_state_going),
                getString(R.string.text_order_complete)};
        for (String title : titles) {
            tabEntities.add(new TabEntity(title));
        }

        // Pages are added in the same order as the titles, because tab i and page i are matched
        // only by index.
        fragments.add(OrderItemFragment.getInstance(1));
        //是ongoing
        fragments.add(OrderItemFragment.getInstance(2));
        //是finished
        fragments.add(OrderItemFragment.getInstance(3));
        mContentBinding.vpOrder.setAdapter(fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments));
        // Using the page count as the offscreen limit keeps all three pages attached instead of
        // recreating them as the user swipes.
        mContentBinding.vpOrder.setOffscreenPageLimit(fragments.size());

        // This cast only works because tabEntities is created as an ArrayList.
        mContentBinding.stlOrder.setTabData((ArrayList<CustomTabEntity>) tabEntities);

        mContentBinding.stlOrder.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mContentBinding.vpOrder.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mContentBinding.vpOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //进行中订单
                if (position == 1) {
                    // Showing the ongoing page clears the change dot set by the refresh observer.
                    mContentBinding.stlOrder.hideMsg(1);
                }
                mContentBinding.stlOrder.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mContentBinding.titleBar.setOnRightTextClickListener(new TitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // With the default of -1 the click does nothing. Request code 1 is the one
                // onActivityResult checks.
                if (userFlag > -1) {
                    OrderCreateActivity.start(OrderFragment.this, userFlag, 1);
                }
            }
        });

        // Tied to this fragment's lifecycle. The finished page at index 2 is not refreshed, and
        // the dot goes on tab 1 at 10dp converted to pixels.
        LiveDataBus.get().with("order_refresh").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (fragmentAdapter.getItem(0) != null)
                    ((OrderItemFragment) fragmentAdapter.getItem(0)).setRefresh();
                if (fragmentAdapter.getItem(1) != null)
                    ((OrderItemFragment) fragmentAdapter.getItem(1)).setRefresh();

                //设置有订单信息变化
                mContentBinding.stlOrder.showDot(1);
                UnreadMsgUtils.setSize(mContentBinding.stlOrder.getMsgView(1), DensityUtil.dip2px(10));
            }
        });

    }

    public void hideDot() {
        mContentBinding.stlOrder.hideMsg(1);
    }

    /**
     * Switches to the ongoing page before asking it to refresh, so the user sees the updated list.
     */
    public void refresh() {
        mContentBinding.vpOrder.setCurrentItem(1);
        if (fragmentAdapter.getItem(1) != null) {
            ((OrderItemFragment) fragmentAdapter.getItem(1)).setRefresh();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the order creation started with request code 1 triggers
        // the jump and refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

}
