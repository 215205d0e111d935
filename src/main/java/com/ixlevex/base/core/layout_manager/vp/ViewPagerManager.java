/*
 * Turns a RecyclerView into a vertical pager. When attached to a window, it adds a
 * SnapPageListener backed by a PagerSnapHelper and attaches that helper, so scrolling stops one
 * item at a time. It also registers a child attach listener. Page selection and child attach and
 * detach are passed to an optional OnViewPagerListener as onPageSelected, onInitComplete and
 * onPageRelease, each with the position from getPosition.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewPagerManager extends LinearLayoutManager {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;


    /**
     * The orientation goes to LinearLayoutManager for layout, but scrolling permission below is
     * fixed to vertical only.
     */
    public ViewPagerManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    private void init() {
        mPagerSnapHelper = new PagerSnapHelper();
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The listener field is read when each event fires, so setOnViewPagerListener may be
        // called before or after attachment.
        view.addOnScrollListener(new SnapPageListener(mPagerSnapHelper) {
            @Override
            public void onPageSelected(View view, int position) {
                if(mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageSelected(view, position);
                }
            }
        });
        // PagerSnapHelper installs itself as the view's fling listener and throws
        // IllegalStateException if a different one is already set.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }


    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if(mOnViewPagerListener != null) {
                mOnViewPagerListener.onInitComplete(view, getPosition(view));
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if(mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageRelease(view, getPosition(view));
            }
        }
    };

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    /**
     * Always false, whatever orientation was passed in, so horizontal scrolling never happens.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }


}
