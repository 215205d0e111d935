/*
 * A thin Glide wrapper: DisplayImage starts an asynchronous load of the URL into the view, and
 * clearCache empties only Glide's memory cache.
 */
package th.zenbeno.invitefb;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads friend pictures and reward item images by URL through Glide.
 */
public class ImageLoader {
	private final Context mContext;

	public ImageLoader(Context context) {
		mContext = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Glide.with(mContext).load(url).into(imageView);
	}

	public void clearCache() {
		Glide.get(mContext).clearMemory();
	}
}
