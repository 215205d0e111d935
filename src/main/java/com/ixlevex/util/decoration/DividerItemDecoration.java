/*
 * RecyclerView decoration whose Listener decides, per layout position, how much space surrounds an
 * item and how to paint it. getItemOffsets copies the Listener's Rect into the item insets. onDraw
 * then walks the attached children and builds eight regions around each one, four sides and four
 * corners, in clockwise order from the left. Each region is passed to Listener.draw with its
 * direction constant. A null Rect from getOffsetInfo means no inset and no drawing for that item.
 */
package com.ixlevex.util.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述 可以设置间隔，以及间隔填充的内容
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Direction codes handed to Listener.draw, numbered clockwise from the left side; odd values
	 * are sides and even values are corners.
	 */
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_LEFT_TOP = 2;
	public static final int DIRECTION_TOP = 3;
	public static final int DIRECTION_TOP_RIGHT = 4;
	public static final int DIRECTION_RIGHT = 5;
	public static final int DIRECTION_RIGHT_BOTTOM = 6;
	public static final int DIRECTION_BOTTOM = 7;
	public static final int DIRECTION_BOTTOM_LEFT = 8;

	protected final String LOG_TAG = getClass().getSimpleName();

	protected final Listener mListener;

	/**
	 * Scratch rectangle shared by all eight draw methods and rewritten before every Listener.draw
	 * call, so a listener that keeps the reference will see it change.
	 */
	protected Rect mTmpRect = new Rect();

	/**
	 * A null listener is rejected here, so the rest of the class calls mListener without checks;
	 * the message starts with the runtime class's simple name.
	 */
	public DividerItemDecoration(Listener listener) {
		if (listener == null) {
			throw new NullPointerException(LOG_TAG +":listener is null");
		}
		mListener = listener;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The base implementation zeroes outRect, so returning early on a null Rect leaves the
		// item with no insets.
		super.getItemOffsets(outRect, view, parent, state);
		// The Rect fields are read as inset widths, not coordinates: left = 10 reserves 10 px to
		// the left of the item.
		Rect offsetInfo = mListener.getOffsetInfo(parent.getChildLayoutPosition(view));
		if (offsetInfo == null) {
			return;
		}
		outRect.left = offsetInfo.left;
		outRect.top = offsetInfo.top;
		outRect.right = offsetInfo.right;
		outRect.bottom = offsetInfo.bottom;

	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		// Only attached children are visited, so decorations are painted for the items currently
		// laid out and not for the whole adapter.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// child index differs from the adapter position once the list is scrolled
			int position = parent.getChildLayoutPosition(child);
			Rect offsetInfo = mListener.getOffsetInfo(position);
			if (offsetInfo == null) {
				continue;
			}
			// getOffsetInfo is called again per child on every frame, so it should be cheap and
			// return the same values getItemOffsets received.
			drawLeft(c, parent, state, position, child, offsetInfo);

			drawLeftTop(c, parent, state, position, child, offsetInfo);

			drawTop(c, parent, state, position, child, offsetInfo);

			drawTopRight(c, parent, state, position, child, offsetInfo);

			drawRight(c, parent, state, position, child, offsetInfo);

			drawRightBottom(c, parent, state, position, child, offsetInfo);

			drawBottom(c, parent, state, position, child, offsetInfo);

			drawBottomLeft(c, parent, state, position, child, offsetInfo);
		}
	}

	protected void drawLeft(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		// Example: a child at left 100, top 50, bottom 150 with a left inset of 10 gives the
		// region (90, 50, 100, 150).
		mTmpRect.left = child.getLeft() - offsetInfo.left;
		mTmpRect.top = child.getTop();
		mTmpRect.right = child.getLeft();
		mTmpRect.bottom = child.getBottom();
		mListener.draw(itemPosition, DIRECTION_LEFT, c, mTmpRect);

	}

	protected void drawLeftTop(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getLeft() - offsetInfo.left;
		// Corner regions combine two insets. A child at (100, 50) with left 10 and top 5 gives
		// (90, 45, 100, 50). If either inset is 0 the region has zero width or height, but draw is
		// still called.
		mTmpRect.top = child.getTop() - offsetInfo.top;
		mTmpRect.right = child.getLeft();
		mTmpRect.bottom = child.getTop();
		mListener.draw(itemPosition, DIRECTION_LEFT_TOP, c, mTmpRect);
	}

	protected void drawTop(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getLeft();
		// Spans exactly the child's width; the left and right corners cover the rest of the band
		// above it.
		mTmpRect.top = child.getTop() - offsetInfo.top;
		mTmpRect.right = child.getRight();
		mTmpRect.bottom = child.getTop();
		mListener.draw(itemPosition, DIRECTION_TOP, c, mTmpRect);

	}

	protected void drawTopRight(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getRight();
		mTmpRect.top = child.getTop() - offsetInfo.top;
		// Uses the top and right insets: a child with right 300, top 50, right inset 8 and top
		// inset 5 gives (300, 45, 308, 50).
		mTmpRect.right = child.getRight() + offsetInfo.right;
		mTmpRect.bottom = child.getTop();
		mListener.draw(itemPosition, DIRECTION_TOP_RIGHT, c, mTmpRect);

	}

	protected void drawRight(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getRight();
		mTmpRect.top = child.getTop();
		mTmpRect.right = child.getRight() + offsetInfo.right;
		mTmpRect.bottom = child.getBottom();
		mListener.draw(itemPosition, DIRECTION_RIGHT, c, mTmpRect);

	}

	protected void drawRightBottom(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getRight();
		mTmpRect.top = child.getBottom();
		mTmpRect.right = child.getRight() + offsetInfo.right;
		// The only region that grows both right and down from the child's bottom-right corner.
		mTmpRect.bottom = child.getBottom() + offsetInfo.bottom;
		mListener.draw(itemPosition, DIRECTION_RIGHT_BOTTOM, c, mTmpRect);
	}

	protected void drawBottom(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		mTmpRect.left = child.getLeft();
		mTmpRect.top = child.getBottom();
		mTmpRect.right = child.getRight();
		// Example: a child with left 100, right 300, bottom 150 and a bottom inset of 4 gives
		// (100, 150, 300, 154).
		mTmpRect.bottom = child.getBottom() + offsetInfo.bottom;
		mListener.draw(itemPosition, DIRECTION_BOTTOM, c, mTmpRect);

	}

	protected void drawBottomLeft(Canvas c, RecyclerView parent, RecyclerView.State state, int itemPosition, View child, Rect offsetInfo) {
		// The last of the eight calls per child, closing the clockwise order.
		mTmpRect.left = child.getLeft() - offsetInfo.left;
		mTmpRect.top = child.getBottom();
		mTmpRect.right = child.getLeft();
		mTmpRect.bottom = child.getBottom() + offsetInfo.bottom;
		mListener.draw(itemPosition, DIRECTION_BOTTOM_LEFT, c, mTmpRect);

	}


	/**
	 * getOffsetInfo is called from both getItemOffsets and onDraw; returning null skips the item
	 * in both. draw receives the position, a direction code, the canvas and the shared scratch
	 * rect.
	 */
	public interface Listener {
		Rect getOffsetInfo(int itemPosition);
		void draw(int itemPosition, int direction, Canvas canvas, Rect rect);
	}

}
