/*
 * Loads a URL into an ImageView through Glide bound to the stored Activity, and empties Glide's
 * memory cache through the stored Context.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads banner images by URL through Glide.
 */
public class ImageLoaderBanner extends ImageLoader {

	public ImageLoaderBanner(Context context, Activity activity) {
		super(context, activity);
	}

	/** bCache false loads the image again instead of taking it from the memory cache. */
	public void DisplayImage(String url, ImageView imageView, boolean bCache) {
		// Binding the request to the Activity ties the load to that screen's lifecycle in Glide.
		Glide.with(mActivity).load(url).skipMemoryCache(!bCache).into(imageView);
	}

	public void clearCache() {
		// Only the in-memory cache is cleared; Glide's disk cache is left as it is.
		Glide.get(mContext).clearMemory();
	}
}
