/*
 * Delegates the online check to SystemUtil; the context passed in is ignored.
 */
package th.zenbeno.loginsdk;

import android.content.Context;

import com.ixlevex.takemeapp.gl.utils.SystemUtil;

/**
 * Network check of the SDK's screens: the app's SystemUtil.isNetworkConnected.
 */
public class ChkInternet {

	public ChkInternet(Context context) {
	}

	public boolean isOnline() {
		return SystemUtil.isNetworkConnected();
	}
}
