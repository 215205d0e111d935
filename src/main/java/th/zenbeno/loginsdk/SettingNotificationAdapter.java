/*
 * Backs a list of rows, each showing a sound name and a toggle, and keeps one selected row in the
 * list's bStatus flags. Tapping a row or its toggle sets that row's flag true and every other flag
 * false, then redraws so the toggles reflect the list. Tapping the row also previews its sound
 * through one shared MediaPlayer. The adapter keeps the caller's own ArrayList, so selection
 * changes are visible to the caller.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class SettingNotificationAdapter extends BaseAdapter {

	String TAG = getClass().getSimpleName();

	Context context;
	ImageLoader imageLoader;

	private LayoutInflater mInflater;

	MediaPlayer mediaPlayer;

	/**
	 * The initializer's empty list is replaced in the constructor by the caller's list.
	 */
	private ArrayList<NotificationSoundInfo> listTopup = new ArrayList<NotificationSoundInfo>();

	Typeface typeFaceFont;

	public SettingNotificationAdapter(Context context, Activity activity,
			ArrayList<NotificationSoundInfo> topupList) {

		this.context = context;
		imageLoader = new ImageLoader(context, activity);
		listTopup = topupList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// One player is reused for every preview; each tap resets it before a new source is set.
		mediaPlayer = new MediaPlayer();

		typeFaceFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/RSU_light.ttf");
	}

	public int getCount() {
		return listTopup.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is used only when a row is inflated; a recycled convertView brings back
		// the holder stored in its tag.
		ViewHolder holder = new ViewHolder();
		final View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.layout_item_setting_notification,
					null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.

			holder.mTvNotiName = (TextView) view
					.findViewById(R.id.mTvNotiName);
			holder.mTgCheck = (ToggleButton) view.findViewById(R.id.mTgCheck);

			view.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the child views.
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Binding runs on every call because a recycled row still shows the previous row's name
		// and toggle state.
		holder.mTvNotiName.setTypeface(typeFaceFont);
		holder.mTvNotiName.setText(listTopup.get(position).strNotiName);
		if (listTopup.get(position).bStatus) {
			holder.mTgCheck.setChecked(true);
		} else {
			holder.mTgCheck.setChecked(false);
		}

		// Listeners are set again on each bind so they capture this call's position, not the one
		// the recycled view was first built for.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				for (int i = 0; i < listTopup.size(); i++) {
					if (i == position) {
						listTopup.get(i).bStatus = true;
					} else {
						listTopup.get(i).bStatus = false;
					}
				}

				try {
					// The player must be back in the idle state before a new source is set
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.reset();

					// The URI is strNotiUri, a slash, then strNotiId; for example "base" and "7"
					// give "base/7".
					mediaPlayer
							.setDataSource(
									context,
									Uri.parse(listTopup.get(position).strNotiUri
											+ "/"
											+ listTopup.get(position).strNotiId));
					// prepare is synchronous and blocks the UI thread until the sound is ready.
					// Any failure, such as a bad URI, is caught and printed, and the new selection
					// is still kept and redrawn.
					mediaPlayer.prepare();

					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

				notifyDataSetChanged();
			}
		});

		// The toggle changes the selection the same way but plays no sound.
		holder.mTgCheck.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				for (int i = 0; i < listTopup.size(); i++) {
					if (i == position) {
						listTopup.get(i).bStatus = true;
					} else {
						listTopup.get(i).bStatus = false;
					}
				}
				notifyDataSetChanged();
			}
		});

		return view;

	}

	/**
	 * Caches a row's two child views in the row's tag so rebinding skips findViewById.
	 */
	public class ViewHolder {

		TextView mTvNotiName;
		ToggleButton mTgCheck;
	}
}
