/*
 * Base DividerItemDecoration.Listener that fills every divider region with a solid colour.
 * Subclasses choose the colour per item position and direction, and still supply getOffsetInfo.
 */
package com.ixlevex.util.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class ColorRectListener implements DividerItemDecoration.Listener {

	/**
	 * A single Paint is reused for every region; its colour is reset on each draw call.
	 */
	protected Paint mPaint = new Paint();

	@Override
	public void draw(int itemPosition, int direction, Canvas c, Rect rect) {
		mPaint.setColor(getColor(itemPosition, direction));
		c.drawRect(rect, mPaint);
	}

	public abstract int getColor(int itemPosition, int direction);

}
