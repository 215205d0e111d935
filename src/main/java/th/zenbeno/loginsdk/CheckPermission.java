/*
 * A single version check made against SDK_INT at runtime.
 */
package th.zenbeno.loginsdk;

import android.os.Build;

public class CheckPermission {
	/** Runtime permissions are asked for from Android 6 (M) on. */
	public static boolean isAndroidM() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
