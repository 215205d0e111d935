/*
 * Gives a fragment the same paged list as BaseListActivity. initRefresh binds the adapter and
 * listeners, refreshData and loadMoreData are overridden to fetch parentPage, and setData merges
 * the replies. PAGE_SIZE here is also the full-page size that BaseListActivity measures against.
 */
package com.ixlevex.takemeapp.gl.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.BaseListFragmentBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * A fragment with one paged list, used as BaseListActivity is; setRefresh() reloads it from the
 * first page.
 */
public abstract class BaseListFragment extends BaseFragment<BaseListFragmentBinding> {

    /**
     * Items of a full page.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Set by the subclass before initRefresh. setData adds raw lists to it without type checks.
     */
    protected BaseQuickAdapter parentAdapter;
    protected int parentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    protected void initRefresh() {
        if (mContentBinding.superRecyclerView.getRecyclerView().getLayoutManager() == null) {
            // getContext() is valid only while the fragment is attached, e.g. when initRefresh is
            // called from setupView.
            mContentBinding.superRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mContentBinding.superRecyclerView.setAdapter(parentAdapter);
        mContentBinding.superRecyclerView.setOnRefreshLoadMoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        // Starts the first load, so the list fills as soon as it is wired.
        setRefresh();
    }

    /**
     * Callers must not use it before initRefresh, because the listener that reaches refreshData is
     * wired there.
     */
    public void setRefresh() {
        mContentBinding.superRecyclerView.setRefreshing();
    }

    protected void refreshData() {
        parentPage = 0;
    }

    protected void loadMoreData() {
    }

    @SuppressWarnings("unchecked")
    protected void setData(List data, int page) {
        int size = data == null ? 0 : data.size();
        // parentPage 0 marks the reply as the first page: it replaces the items, and an empty one
        // brings in the empty view.
        if (parentPage == 0) {
            if (size == 0) {
                parentAdapter.setEmptyView(mEmptyBinding.getRoot());
            }
            parentAdapter.setNewData(data);
        } else if (size > 0) {
            parentAdapter.addData(data);
        }
        // E.g. 10 items naming page 3 set parentPage to 3, while 4 items keep parentPage and mark
        // the list finished.
        if (size >= PAGE_SIZE) {
            parentPage = page;
        }
        mContentBinding.superRecyclerView.loadMoreFinish(size < PAGE_SIZE);
    }

    protected void finishLoading() {
        mContentBinding.superRecyclerView.finishLoading();
    }
}
