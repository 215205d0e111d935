/*
 * Base class holding a Context and an Activity for image loaders; subclasses such as
 * ImageLoaderBanner use these fields to reach Glide.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Image loader of the notification-sound list (SettingNotificationAdapter keeps one per list).
 */
public class ImageLoader {
	protected final Context mContext;
	protected final Activity mActivity;

	public ImageLoader(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}
}
