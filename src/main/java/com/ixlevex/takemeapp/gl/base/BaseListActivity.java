/*
 * Gives a screen a ready list with pull-to-refresh and load-more on superRecyclerView. initRefresh
 * wires the list's callbacks to refreshData and loadMoreData and starts a refresh. Subclasses send
 * the request and pass the reply to setData, which uses parentPage to tell the first page from
 * later ones. finishLoading stops the indicators without touching the data.
 */
package com.ixlevex.takemeapp.gl.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.BaseListActivityBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * A screen with a title and one paged list. The screen sets parentAdapter and calls
 * initRefresh(), which loads the first page; refreshData() and loadMoreData() (overridden to send
 * the request for parentPage) run on pull and on reaching the end; the reply goes to
 * setData(list, page).
 */
public abstract class BaseListActivity extends BaseActivity<BaseListActivityBinding> {

    /**
     * Must be set before initRefresh, which hands it to the list. setData adds raw lists to it, so
     * item types are not checked.
     */
    protected BaseQuickAdapter parentAdapter;
    /**
     * The page to ask for: 0 on refresh, then the page the last reply named.
     */
    protected int parentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_activity;
    }

    public void setTitle(String title) {
        mContentBinding.titleBar.setTitle(title);
    }

    protected void initRefresh() {
        // A layout manager the subclass set earlier is kept; only a list without one gets a
        // vertical LinearLayoutManager.
        if (mContentBinding.superRecyclerView.getRecyclerView().getLayoutManager() == null) {
            mContentBinding.superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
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
        // The first load starts from this call, so parentAdapter and the request code must be
        // ready before initRefresh runs.
        mContentBinding.superRecyclerView.setRefreshing();
    }

    protected void refreshData() {
        // Overrides call super so that parentPage is 0 and setData treats the reply as a first
        // page.
        parentPage = 0;
    }

    protected void loadMoreData() {
    }

    /**
     * The first page replaces the list (an empty one shows the empty view), later pages are
     * added. A page shorter than BaseListFragment.PAGE_SIZE is the last one.
     */
    @SuppressWarnings("unchecked")
    protected void setData(List data, int page) {
        // A null reply counts as an empty page.
        int size = data == null ? 0 : data.size();
        if (parentPage == 0) {
            if (size == 0) {
                // Set before setNewData so that an empty first page shows the empty view.
                parentAdapter.setEmptyView(mEmptyBinding.getRoot());
            }
            parentAdapter.setNewData(data);
        } else if (size > 0) {
            parentAdapter.addData(data);
        }
        // parentPage moves only on a full page. E.g. with PAGE_SIZE 10, a reply of 10 items naming
        // page 2 sets parentPage to 2, while a reply of 7 items keeps the old value and ends
        // paging.
        if (size >= BaseListFragment.PAGE_SIZE) {
            parentPage = page;
        }
        // A short or empty page marks the list as having no more pages.
        mContentBinding.superRecyclerView.loadMoreFinish(size < BaseListFragment.PAGE_SIZE);
    }

    protected void finishLoading() {
        mContentBinding.superRecyclerView.finishLoading();
    }
}
