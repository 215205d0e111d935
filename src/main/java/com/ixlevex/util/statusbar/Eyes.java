/*
 * Makes the window draw under the status bar. On Lollipop and later it clears the translucent
 * flag, lets the window draw the bar background, sets the bar color and asks the decor view for a
 * fullscreen, stable layout, with dark icons from Marshmallow on when asked; older versions only
 * set the translucent status flag.
 */
package com.ixlevex.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 描述 沉浸式状态栏: the content is laid out under the status bar.
 */
public class Eyes {

	public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
		translucentStatusBar(activity, hideStatusBarBackground, false);
	}

	/**
	 * @param hideStatusBarBackground a transparent bar instead of a dimmed one
	 * @param darkFont                dark status bar icons, for light screens (API 23+)
	 */
	public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground, boolean darkFont) {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The translucent flag has to go, or the bar color set below would not show.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x33000000);
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			// This replaces the decor view's earlier system UI flags rather than adding to them.
			window.getDecorView().setSystemUiVisibility(flags);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
