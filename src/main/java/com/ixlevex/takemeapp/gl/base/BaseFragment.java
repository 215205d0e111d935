/*
 * Gives the app's fragments a data-bound layout, an empty-list view, hooks in a fixed order and
 * one lazy load per view. Two flags, viewCreated and loaded, are set from onViewCreated,
 * setUserVisibleHint and onDestroyView. tryLazyLoad fires lazyLoad only when the view exists, it
 * has not loaded yet and the fragment is visible, whichever of these comes last.
 */
package com.ixlevex.takemeapp.gl.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevex.base.core.LifeCycleHandle;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutDataEmptyBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the app's fragments. onCreateView calls setupData(the arguments, empty when none; TAG
 * may be changed there) and binds the layout; then setupView() and initEvent(). lazyLoad() runs
 * once the fragment's view exists and it is shown to the user (again after its view was
 * rebuilt). Requests sent with TAG are disposed when the fragment is destroyed.
 */
public abstract class BaseFragment<VDB extends ViewDataBinding> extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected VDB mContentBinding;
    protected LayoutDataEmptyBinding mEmptyBinding;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean viewCreated;
    /**
     * Set once lazyLoad has run for the current view. It is cleared with the view so that a
     * rebuilt view loads again.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupData(getArguments() == null ? new Bundle() : getArguments());
        // mContentBinding is null only on the first view creation, so the lifecycle observer is
        // added once per fragment instance even when the view is rebuilt.
        if (mContentBinding == null) {
            getLifecycle().addObserver(new LifeCycleHandle(TAG));
        }
        // attachToRoot is false because the fragment manager attaches the returned root to
        // container itself.
        mContentBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mEmptyBinding = DataBindingUtil.inflate(inflater, R.layout.layout_data_empty, container, false);
        return mContentBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
        initEvent();
        // Set after setupView and initEvent so that lazyLoad never runs before the views are
        // wired.
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may be called before the view exists, as a pager does. tryLazyLoad then waits for
        // onViewCreated.
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void tryLazyLoad() {
        // getUserVisibleHint defaults to true, so a fragment outside a pager loads as soon as its
        // view exists.
        if (viewCreated && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    protected void setupData(Bundle arguments) {
    }

    protected void setupView() {
    }

    protected void initEvent() {
    }

    protected void lazyLoad() {
    }

    /**
     * Ends a running refresh and load-more; finished tells that the list has no more pages.
     */
    protected void loadMoreFinish(SmartRefreshLayout refreshLayout, boolean finished) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // finishLoadmore is called whether or not a load-more is running, and then the
        // no-more-pages state is set.
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(finished);
    }
}
