/*
 * Behaves exactly as ImageLoader; only the type differs.
 */
package th.zenbeno.invitefb;

import android.content.Context;

/**
 * Loader of the reward item pictures of ShowGiftActivity.
 */
public class ImageLoaderReward extends ImageLoader {

	public ImageLoaderReward(Context context) {
		super(context);
	}
}
