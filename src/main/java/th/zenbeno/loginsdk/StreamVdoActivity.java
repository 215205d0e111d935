/*
 * Builds a VideoView in code as the whole content, plays the URI from the extra and finishes on
 * completion.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video of a push message (the "url" extra) full screen and closes when it ends.
 */
public class StreamVdoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// Finishing on completion returns the user to the screen that started this one, with no
		// tap needed.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}
}
