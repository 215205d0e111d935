/*
 * Drives page-style scrolling for a RecyclerView laid out by a ViewPagerLayoutManager.
 * attachToRecyclerView installs an inner scroll listener and this object as the fling listener,
 * and creates a Scroller used only to predict fling distance. The scroll listener forwards every
 * scroll-state change to the manager's SelectedChangeListener. When scrolling stops after
 * movement, it calls snapToCenterView, which smooth-scrolls by the manager's offset to center.
 * onFling turns a fling into a target adapter position, clamped or wrapped at the ends, and
 * requests smoothScrollToPosition, or returns false to leave the fling to the RecyclerView.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Fling listener that snaps the items of a {@link ViewPagerLayoutManager} to the center.
 * In paper mode a fling moves by a single page; otherwise the fling distance decides
 * the target position.
 */
class CenterSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * Switches between paper mode, where a fling moves one item from currentPosition, and distance
     * mode, where the predicted fling length decides how many items to move.
     */
    void setPaperMode(boolean paperMode) {
        this.paperMode = paperMode;
    }

    private boolean paperMode = true;

    /**
     * Created in attachToRecyclerView. Each fling starts it at 0,0 only so that getFinalX and
     * getFinalY can be read: they give the predicted travel in pixels, and their sign gives the
     * direction.
     */
    Scroller mGravityScroller;
    RecyclerView mRecyclerView;
    /**
     * Paper-mode threshold multiplier. Example: with a minimum fling velocity of 50 and damping 2,
     * both the fling velocity and the predicted distance must exceed 100 to change page.
     */
    private float flingDamping = 1f;
    /**
     * Cleared by any scroll movement; together with mScrolled it decides when the idle callback
     * snaps to the center.
     */
    private boolean snapToCenter = true;

    private boolean mScrolled = false;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The cast relies on the layout manager being a ViewPagerLayoutManager, which
            // attachToRecyclerView checks before installing this listener.
            ViewPagerLayoutManager manager = (ViewPagerLayoutManager) recyclerView
                    .getLayoutManager();
            SelectedChangeListener selectChangeListener = manager.getSelectChangeListener();
            if (selectChangeListener != null) {
                selectChangeListener.onScrollStateChanged(newState);
            }

            // Acts once per stretch of movement, since mScrolled is set in onScrolled and cleared
            // here. If the snap itself scrolls, its onScrolled calls set the flags again, so the
            // next idle checks the offset again until snapToCenterView finds it zero.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                if (!snapToCenter) {
                    snapToCenter = true;
                    snapToCenterView(manager);
                } else {
                    snapToCenter = false;
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any real movement, including the snap's own smooth scroll, marks the view as
            // scrolled and allows a snap again.
            if (dx != 0 || dy != 0) {
                mScrolled = true;
                snapToCenter = false;
            }
        }
    };
    /**
     * Paper-mode flings count from this position instead of asking the manager. It is refreshed by
     * snapToCenterView, setCurrentPosition and each paper-mode fling.
     */
    private int currentPosition = 0;

    /**
     * Attaches the {@link CenterSnapHelper} to the provided RecyclerView, by calling
     * {@link RecyclerView#setOnFlingListener(RecyclerView.OnFlingListener)}.
     *
     * @param mRecyclerView The RecyclerView instance to which to attach this {@link OnFlingListener}.
     * @throws IllegalStateException if there is already a {@link RecyclerView.OnFlingListener} attached to
     *                               the provided {@link RecyclerView}.
     */
    public void attachToRecyclerView(@Nullable RecyclerView mRecyclerView)
            throws IllegalStateException {
        // Attaching the same view again, or null twice, does nothing; a different view first has
        // the listeners removed from the old one.
        if (this.mRecyclerView == mRecyclerView) {
            return; // nothing to do
        }
        if (this.mRecyclerView != null) {
            destroyCallbacks();
        }
        this.mRecyclerView = mRecyclerView;
        if (this.mRecyclerView != null) {
            // For any other layout manager the view is stored, but no listeners or Scroller are
            // installed.
            if (!(this.mRecyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) {
                return;
            }
            setupCallbacks();
            mGravityScroller = new Scroller(this.mRecyclerView.getContext(),
                    new DecelerateInterpolator());
        }
    }

    void snapToCenterView(ViewPagerLayoutManager viewPageLayoutManager) {
        // Scrolling by the manager's offset along its orientation centers the current item; a zero
        // offset ends the snap cycle by clearing snapToCenter.
        int delta = viewPageLayoutManager.getOffsetToCenter();
        if (delta != 0) {
            if (viewPageLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
                mRecyclerView.smoothScrollBy(0, delta);
            } else {
                mRecyclerView.smoothScrollBy(delta, 0);
            }
        } else {
            snapToCenter = false;
        }
        // Stored right after the scroll is requested, from the manager's current position at that
        // moment.
        currentPosition = viewPageLayoutManager.getCurrentPosition();
    }

    void setupCallbacks() throws IllegalStateException {
        // Refuses to share the view with another fling listener; this is the IllegalStateException
        // named on attachToRecyclerView.
        if (mRecyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException(
                    "An instance of OnFlingListener already set.");
        }
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setOnFlingListener(this);
    }

    void destroyCallbacks() {
        if (mRecyclerView != null) {
            if (mScrollListener != null) {
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }
            mRecyclerView.setOnFlingListener(null);
        }

    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Distance mode: the fling length, not a fixed step, picks the target.
        if (!paperMode) {
            ViewPagerLayoutManager manager = (ViewPagerLayoutManager) mRecyclerView
                    .getLayoutManager();
            if (manager == null) {
                return false;
            }
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter == null) {
                return false;
            }
            int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
            // Because && binds tighter than ||, the fling is handled if the layout is infinite or
            // the offset lies strictly between the minimum and maximum offsets. At either end, the
            // else branch lets the RecyclerView fling normally.
            if (manager.isInfinite() || manager.mOffset != manager.getMaxOffset() && manager.mOffset != manager.getMinOffset()) {
                minFlingVelocity = mRecyclerView.getMinFlingVelocity();
                mGravityScroller.fling(0, 0, velocityX, velocityY,
                        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                        Integer.MAX_VALUE);
                if (manager.mOrientation == OrientationHelper.VERTICAL
                        && Math.abs(velocityY) > minFlingVelocity) {

                    int currentPosition = manager.getCurrentPosition();
                    // The predicted pixels divided by the item interval and the distance ratio,
                    // truncated toward zero, give the number of items to move. Example: finalY
                    // 1500, interval 300 and ratio 1 give 5, so from position 2 the target is 7,
                    // or -3 with reverse layout.
                    int endPosition = (int) (mGravityScroller.getFinalY()
                            / manager.mInterval / manager
                            .getDistanceRatio());

                    if (manager.getReverseLayout()) {
                        endPosition = currentPosition - endPosition;
                    } else {
                        endPosition = currentPosition + endPosition;
                    }

                    // Only a target exactly equal to the item count is wrapped to the first item.
                    if (endPosition == manager.getItemCount()) {
                        endPosition = 0;
                    }

                    mRecyclerView.smoothScrollToPosition(endPosition);

                    return true;
                } else if (manager.mOrientation == OrientationHelper.HORIZONTAL
                        && Math.abs(velocityX) > minFlingVelocity) {
                    int currentPosition = manager.getCurrentPosition();
                    int endPosition = (int) (mGravityScroller.getFinalX()
                            / manager.mInterval / manager
                            .getDistanceRatio());
                    if (manager.getReverseLayout()) {
                        endPosition = currentPosition - endPosition;
                    } else {
                        endPosition = currentPosition + endPosition;
                    }

                    if (endPosition == manager.getItemCount()) {
                        endPosition = 0;
                    }

                    mRecyclerView.smoothScrollToPosition(endPosition);
                    return true;
                }

                // A velocity at or below the RecyclerView minimum returns false so the
                // RecyclerView applies its own fling. So does a fling that runs only across the
                // orientation.
                return false;
            } else {
                // The Scroller still runs here, but returning false leaves the fling to the
                // RecyclerView.
                mGravityScroller.fling(0, 0, velocityX, velocityY,
                        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                        Integer.MAX_VALUE);
                return false;
            }
        } else {
            ViewPagerLayoutManager manager = (ViewPagerLayoutManager) mRecyclerView
                    .getLayoutManager();
            if (manager == null) {
                return false;
            }
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter == null) {
                return false;
            }
            // Paper mode uses the same end-of-range test as distance mode.
            if (manager.isInfinite() || manager.mOffset != manager.getMaxOffset() && manager.mOffset != manager.getMinOffset()) {
                int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
                mGravityScroller.fling(0, 0, velocityX, velocityY,
                        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                        Integer.MAX_VALUE);
                if (manager.mOrientation == OrientationHelper.VERTICAL) {
                    // Both the raw velocity and the predicted distance must beat the damped
                    // threshold. A slow but long fling, or a fast but short one, falls through to
                    // the re-centering below.
                    if (Math.abs(velocityY) > minFlingVelocity * flingDamping
                            && Math.abs(mGravityScroller
                            .getFinalY()) > minFlingVelocity * flingDamping) {
                        // fling,滚到下一个或上一个
                        // getReverseLayout RTL
                        int dir;
                        // Positive predicted travel means the next item and negative means the
                        // previous one; reverse layout flips this in the target below.
                        if (mGravityScroller.getFinalY() > 0) {
                            // next
                            dir = 1;
                        } else {
                            // prev
                            dir = -1;
                        }
                        // A finite layout clamps the target to 0..itemCount-1, while an infinite
                        // one wraps. Example with 5 items: flinging forward from position 4 stays
                        // at 4 when finite and goes to 0 when infinite; flinging back from 0 stays
                        // at 0 or goes to 4.
                        int tarPostion;
                        if (manager.getReverseLayout()) {
                            tarPostion = currentPosition - dir;
                        } else {
                            tarPostion = currentPosition + dir;
                        }
                        // 最后一个
                        if (!manager.isInfinite() && tarPostion == manager.getItemCount()) {
                            tarPostion = manager.getItemCount() - 1;
                        }
                        // 第一个
                        if (!manager.isInfinite() && tarPostion == -1) {
                            tarPostion = 0;
                        }

                        // 第一个
                        if (tarPostion == manager.getItemCount()) {
                            tarPostion = 0;
                        }
                        // 最后一个
                        if (tarPostion == -1) {
                            tarPostion = manager.getItemCount() - 1;
                        }

                        mRecyclerView.smoothScrollToPosition(tarPostion);
                        // Written before the smooth scroll finishes, so a second fling during that
                        // scroll steps on from this target.
                        currentPosition = tarPostion;
                        return true;
                    }
                } else if (manager.mOrientation == OrientationHelper.HORIZONTAL) {
                    // Same target rules as the vertical branch, using the X velocity and the X
                    // distance.
                    if (Math.abs(velocityX) > minFlingVelocity * flingDamping
                            && Math.abs(mGravityScroller
                            .getFinalX()) > minFlingVelocity * flingDamping) {
                        // fling,滚到下一个或上一个
                        // getReverseLayout RTL
                        int dir;
                        if (mGravityScroller.getFinalX() > 0) {
                            // next
                            dir = 1;
                        } else {
                            // prev
                            dir = -1;
                        }
                        int tarPostion;
                        if (manager.getReverseLayout()) {
                            tarPostion = currentPosition - dir;
                        } else {
                            tarPostion = currentPosition + dir;
                        }
                        // 最后一个
                        if (!manager.isInfinite() && tarPostion == manager.getItemCount()) {
                            tarPostion = manager.getItemCount() - 1;
                        }
                        // 第一个
                        if (!manager.isInfinite() && tarPostion == -1) {
                            tarPostion = 0;
                        }

                        // 第一个
                        if (tarPostion == manager.getItemCount()) {
                            tarPostion = 0;
                        }
                        // 最后一个
                        if (tarPostion == -1) {
                            tarPostion = manager.getItemCount() - 1;
                        }

                        mRecyclerView.smoothScrollToPosition(tarPostion);
                        currentPosition = tarPostion;
                        return true;
                    }
                }

                // Too weak to change page: the view scrolls back to the manager's current item and
                // the fling is consumed. The local variable shadows the field, hence
                // this.currentPosition.
                int currentPosition = manager.getCurrentPosition();
                mRecyclerView.smoothScrollToPosition(currentPosition);
                this.currentPosition = currentPosition;
                return true;
            } else {
                // At an end of a finite layout, the fling is left to the RecyclerView.
                mGravityScroller.fling(0, 0, velocityX, velocityY,
                        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                        Integer.MAX_VALUE);
                return false;
            }
        }
    }

    /**
     * Read only in paper mode: values below 1 make page changes easier, values above 1 make them
     * harder.
     */
    public void setFlingDamping(float flingDamping) {
        this.flingDamping = flingDamping;
    }

}
