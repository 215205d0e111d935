/*
 * Wraps a RecyclerView inside an AnimateShortRefreshView, both taken from the inflated
 * view_recycler layout. Layout manager, adapter and decoration calls go to the recycler, while
 * listener, enable and finish calls go to the refresh view. The mAnimated flag is read only inside
 * setAdapter, so setAnimateEnable must be called before setAdapter for the scale-in load animation
 * to apply.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ixlevex.takemeapp.R;

public class SuperRecyclerView extends FrameLayout {
    private RecyclerView mRecycler;
    private AnimateShortRefreshView mSmartRefreshLayout;
    private boolean mAnimated = false;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_recycler, null);
        addView(view);
        mRecycler = view.findViewById(R.id.my_super_recycler);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mRecycler.setHasFixedSize(true);
        // The cast below relies on the default animator being a SimpleItemAnimator, and these
        // calls must come before setItemAnimator(null), after which getItemAnimator returns null.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // With no item animator, adapter changes appear at once without add, move, change or
        // remove animations.
        mRecycler.setItemAnimator(null);
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        // Lets the manager return its child views to the recycled view pool when the RecyclerView
        // is detached from the window.
        manager.setRecycleChildrenOnDetach(true);
        mRecycler.setLayoutManager(manager);
    }

    public void setLayoutManager(GridLayoutManager manager) {
        manager.setRecycleChildrenOnDetach(true);
        mRecycler.setLayoutManager(manager);
    }

    public void setAnimateEnable(boolean enable) {
        mAnimated = enable;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mRecycler.setAdapter(adapter);
        // With isFirstOnly false, the load animation replays each time an item scrolls into view,
        // but only once openLoadAnimation below has been called.
        adapter.isFirstOnly(false);
        if (mAnimated)
            adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mSmartRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadmoreListener listener) {
        // A null listener is ignored and any earlier listener stays in place, whereas
        // setOnRefreshListener passes null through.
        if (listener != null) {
            mSmartRefreshLayout.setOnLoadmoreListener(listener);
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadmoreListener listener) {
        if (listener != null) {
            mSmartRefreshLayout.setOnRefreshLoadmoreListener(listener);
        }
    }

    /**
     * Ends both states together, so callers need not know which gesture started the request.
     */
    public void finishLoading() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
    }

    public void loadMoreEnable(boolean isLoadMore) {
        mSmartRefreshLayout.setEnableLoadmore(isLoadMore);
    }

    public void refreshEnable(boolean enable) {
        mSmartRefreshLayout.setEnableRefresh(enable);
    }

    public void loadMoreFinish(boolean finished) {
        // Ends any running refresh first, then the load-more, and then the finished flag tells the
        // layout whether more data can still be loaded.
        if (mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.setLoadmoreFinished(finished);
    }

    public void setRefreshing() {
        // Skips autoRefresh while a refresh is already running, so repeated calls do not restart
        // it.
        if (!mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.autoRefresh();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecycler.addItemDecoration(decor);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }


}
