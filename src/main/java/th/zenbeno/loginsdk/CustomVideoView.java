/*
 * A VideoView subclass with no behaviour of its own; both constructors only pass through, the
 * two-argument one being what layout inflation calls.
 */
package th.zenbeno.loginsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The login screen's background video (raw/loading).
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
