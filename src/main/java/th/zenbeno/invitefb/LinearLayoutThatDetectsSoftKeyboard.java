/*
 * On every measure, before measuring as usual, compares the root view's height with the window's
 * visible frame and reports the result to the listener.
 */
package th.zenbeno.invitefb;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the invite screen: tells its listener whether the soft keyboard covers part of
 * the window, judged on each measure from the visible display frame.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

	public interface Listener {
		void onSoftKeyboardShown(boolean isShowing);
	}

	private Listener listener;

	public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Rect visible = new Rect();
		getWindowVisibleDisplayFrame(visible);
		int screenHeight = getRootView().getHeight();
		// A height of 0, as before the first layout, is skipped. Example: a 2000 px root with 1200
		// px visible leaves 800 > 500, so the keyboard counts as shown; with 1880 visible, 120 is
		// left and it does not. The listener may get the same value many times.
		if (listener != null && screenHeight > 0) {
			// a keyboard takes well over a quarter of the screen; the bars take less
			listener.onSoftKeyboardShown(screenHeight - visible.height() > screenHeight / 4);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
