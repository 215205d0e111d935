/*
 * Lays out full-size pages from a single float scroll offset. Scrolls and layouts change mOffset,
 * then layoutPages places every page that overlaps the viewport at i * mInterval - mOffset and
 * asks the subclass to style each page by its distance from the centre. mInterval is taken again
 * from the view's width or height at each layout, and the offset is rescaled through the page
 * index so a size change keeps the same page. Selection is reported only in the idle state, after
 * a layout or when scrolling stops, and the same page is never reported twice in a row.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages laid one after another along the orientation, each the size of the RecyclerView, moved by
 * a scroll offset (mOffset; page i sits at i * mInterval). Infinite mode wraps the pages around.
 * A {@link CenterSnapHelper} turns flings into page steps and centres the page after a drag; the
 * SelectedChangeListener hears of the page in the centre whenever it changes and the list is
 * still.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    int mOrientation = OrientationHelper.HORIZONTAL;
    /**
     * Scroll position in pixels along the orientation; in infinite mode it can be negative or pass
     * the last page, and positions are then taken modulo the item count.
     */
    float mOffset;
    /**
     * Page step in pixels, equal to the view's width or height; it is 0 until the first layout,
     * and several methods return early while it is 0.
     */
    float mInterval;
    private boolean mInfinite;
    private boolean mReverseLayout;
    /**
     * Page asked for by scrollToPosition; the next onLayoutChildren applies it and then clears it.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;
    /**
     * Last page given to the listener, kept so a repeat of that page is not reported again.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    private SelectedChangeListener mSelectChangeListener;
    private RecyclerView mRecyclerView;
    private final CenterSnapHelper mSnapHelper = new CenterSnapHelper();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOrientation(int orientation) {
        if (mOrientation == orientation) return;
        mOrientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setInfinite(boolean infinite) {
        if (mInfinite == infinite) return;
        mInfinite = infinite;
        requestLayout();
    }

    /**
     * Wrapping needs two pages at least, since a page can be shown only once at a time.
     */
    public boolean isInfinite() {
        return mInfinite && getItemCount() > 1;
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setSelectChangeListener(SelectedChangeListener selectChangeListener) {
        mSelectChangeListener = selectChangeListener;
    }

    public SelectedChangeListener getSelectChangeListener() {
        return mSelectChangeListener;
    }

    public float getDistanceRatio() {
        return 1f;
    }

    public float getMinOffset() {
        return 0;
    }

    public float getMaxOffset() {
        // With 5 pages and a width of 1080 px, the offset runs from 0 to 4320; Math.max keeps the
        // result at 0 for an empty list.
        return Math.max(0, getItemCount() - 1) * mInterval;
    }

    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0 || mInterval == 0) return 0;
        // Rounds to the nearest page, then wraps into 0..count-1 even for negative offsets: offset
        // -2000 with interval 1080 rounds to -2, which wraps to position 3 when there are 5 pages.
        int page = Math.round(mOffset / mInterval);
        return ((page % count) + count) % count;
    }

    /**
     * The scroll that brings the nearest page to the centre.
     */
    public int getOffsetToCenter() {
        if (mInterval == 0) return 0;
        // Example: offset 1500 with interval 1080 has nearest page 1 at 1080, so the result is
        // -420, a scroll back towards that page.
        return Math.round(Math.round(mOffset / mInterval) * mInterval - mOffset);
    }

    /**
     * Sets a page's look from its distance to the centre (0 in the centre, 1 a page away).
     */
    protected abstract void setItemViewProperty(View itemView, float distance);

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mSnapHelper.destroyCallbacks();
        mSnapHelper.attachToRecyclerView(null);
        // Clearing the view stops onLayoutCompleted from posting to a RecyclerView that is no
        // longer attached.
        mRecyclerView = null;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == OrientationHelper.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /**
     * Moves the offset by delta and returns the part actually used. Outside infinite mode the
     * offset is clamped to 0..getMaxOffset, so at an edge less or nothing is consumed, which is
     * how RecyclerView sees the end of the list; offset 4200, max 4320 and delta 300 consume 120.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) return 0;
        float target = mOffset + delta;
        if (!isInfinite()) {
            target = Math.max(getMinOffset(), Math.min(getMaxOffset(), target));
        }
        // Rounding keeps mOffset on whole pixels, so the amount returned matches the amount moved.
        int consumed = Math.round(target - mOffset);
        mOffset += consumed;
        layoutPages(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Only the page is stored here; onLayoutChildren turns it into an offset using the
        // interval current at that time.
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int count = getItemCount();
        if (count == 0 || mInterval == 0) return;
        float page = mOffset / mInterval;
        float target = position;
        if (isInfinite()) {
            // Picks the copy of the position nearest the current page so the scroll takes the
            // short way round: with 5 pages, at page 9, position 1 gives 1 + round(8 / 5) * 5 =
            // 11, which is two pages ahead.
            target = position + Math.round((page - position) / count) * count;
        }
        // Distance in pixels from the current offset to the target page; RecyclerView's smooth
        // scroll then reaches it through repeated scrollBy calls.
        int delta = Math.round(target * mInterval - mOffset);
        if (mOrientation == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, delta);
        } else {
            recyclerView.smoothScrollBy(delta, 0);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // The page index is read before mInterval changes, so the same page stays in view after a
        // resize.
        float page = mInterval == 0 ? 0 : mOffset / mInterval;
        mInterval = mOrientation == OrientationHelper.VERTICAL ? getHeight() : getWidth();
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            page = mPendingPosition;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        if (!isInfinite()) {
            // Clamps to a page that exists; infinite mode keeps any index, because positions wrap.
            page = Math.max(0, Math.min(state.getItemCount() - 1, page));
        }
        mOffset = page * mInterval;
        // After this getChildCount is 0, so layoutPages gets every page from the recycler, which
        // hands back the scrapped views for their positions.
        detachAndScrapAttachedViews(recycler);
        layoutPages(recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A layout during a drag or fling reports nothing; the later change to idle reports
        // instead. Posting lets the listener run after the layout pass has finished.
        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    dispatchSelected();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected();
        }
    }

    private void dispatchSelected() {
        if (getItemCount() == 0 || mInterval == 0) return;
        int position = getCurrentPosition();
        View view = findViewByPosition(position);
        // Nothing is reported when the page is unchanged or its view is not attached yet.
        if (position == mSelectedPosition || view == null) return;
        mSelectedPosition = position;
        if (mSelectChangeListener != null) {
            mSelectChangeListener.onPageSelected(view, position);
        }
    }

    /**
     * Shows every page that overlaps the view at the current offset and recycles the others.
     */
    private void layoutPages(RecyclerView.Recycler recycler) {
        int count = getItemCount();
        int size = mOrientation == OrientationHelper.VERTICAL ? getHeight() : getWidth();
        if (mInterval == 0 || size == 0) return;
        // With width and interval 1080 and offset 1500, pages 1 and 2 overlap the view:
        // floor(1.39) = 1 and ceil(2.39) - 1 = 2.
        int first = (int) Math.floor(mOffset / mInterval);
        int last = (int) Math.ceil((mOffset + size) / mInterval) - 1;
        if (!isInfinite()) {
            first = Math.max(0, first);
            last = Math.min(count - 1, last);
        }
        // Current children indexed by adapter position; each child that is reused is taken out,
        // and whatever is left at the end is recycled.
        SparseViews kept = new SparseViews();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            kept.put(getPosition(child), child);
        }
        for (int i = first; i <= last; i++) {
            // Wraps the page index to an adapter position; in infinite mode, i = -1 with 5 pages
            // shows position 4.
            int position = ((i % count) + count) % count;
            View view = kept.take(position);
            if (view == null) {
                view = recycler.getViewForPosition(position);
                addView(view);
                // Only views that were just added are measured; reused views keep their earlier
                // measurement.
                measureChildWithMargins(view, 0, 0);
            }
            // Page start relative to the viewport: page 2 at offset 1500 with interval 1080 starts
            // at 2160 - 1500 = 660.
            int start = Math.round(i * mInterval - mOffset);
            if (mOrientation == OrientationHelper.VERTICAL) {
                layoutDecorated(view, 0, start, getWidth(), start + getDecoratedMeasuredHeight(view));
            } else {
                layoutDecorated(view, start, 0, start + getDecoratedMeasuredWidth(view), getHeight());
            }
            // Distance in pages from the centre: at offset 1500 / 1080 = 1.39 it is 0.39 for page
            // 1 and 0.61 for page 2.
            setItemViewProperty(view, Math.abs(i - mOffset / mInterval));
        }
        for (View view : kept.rest()) {
            removeAndRecycleView(view, recycler);
        }
    }

    /**
     * The children by adapter position, while the pages are laid out again.
     */
    private static final class SparseViews {
        private final android.util.SparseArray<View> views = new android.util.SparseArray<>();

        void put(int position, View view) {
            views.put(position, view);
        }

        /**
         * Removes the entry so that rest() returns only the children not laid out in this pass;
         * returns null when no child had that position.
         */
        View take(int position) {
            View view = views.get(position);
            views.remove(position);
            return view;
        }

        java.util.List<View> rest() {
            java.util.List<View> list = new java.util.ArrayList<>();
            for (int i = 0; i < views.size(); i++) list.add(views.valueAt(i));
            return list;
        }
    }
}
