/*
 * Binds a list of FriendInfo to rows, choosing a tablet or phone layout, loading avatars through
 * ImageLoader and toggling selection on tap. Selection state lives in two places kept in step: the
 * adapter flips bCheck on the shared FriendInfo and mirrors the change into InviteFriendSDK
 * through updateFriendCheck and the add or remove of the selected id. At most eight friends can be
 * selected. The list is held by reference, so caller changes appear after notifyDataSetChanged.
 */
package th.zenbeno.invitefb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import th.zenbeno.loginsdk.R;

public class FriendAdapter extends BaseAdapter {
	
	String TAG = getClass().getSimpleName();
	private LayoutInflater mInflater;
	private ArrayList<FriendInfo> listData = new ArrayList<FriendInfo>();
	Context context;
	ImageLoader imageLoader;
	
	
	Typeface typeFaceFont;
	
	public FriendAdapter(Context context, ArrayList<FriendInfo> list) {		

		this.context = context;

		imageLoader = new ImageLoader(context);
        // Clears the loader's cache on every construction, so a new adapter reloads its avatars.
        imageLoader.clearCache();

        this.listData = list;
        
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Loads the typeface once per adapter rather than once per row.
		typeFaceFont = Typeface.createFromAsset(context.getAssets(), "fonts/RSU_light.ttf");
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from listData by position, so item lookup through the adapter
		// yields null, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private int mLastPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		// This new holder is replaced by the recycled view's tag in the else branch.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// The layout is picked only at inflation; recycled rows keep the layout they were
			// created with.
			if(ConstsInvite.isTablet(context))
				convertView = mInflater.inflate(R.layout.layout_item_friend_tab_let, null);
			else
				convertView = mInflater.inflate(R.layout.layout_item_friend, null);
			
			holder.mFlGiftbox = (FrameLayout) convertView.findViewById(R.id.mRlGiftbox);
			holder.mIvImage = (ImageView) convertView.findViewById(R.id.mIvImage);
			holder.mIvCheck = (ImageView) convertView.findViewById(R.id.mIvCheck);
			holder.mTvName = (TextView) convertView.findViewById(R.id.mTvName);
			holder.mVChecked = convertView.findViewById(R.id.mVChecked);
			
			holder.mTvName.setTypeface(typeFaceFont);
			convertView.setTag(holder);
			
			
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bound field is set on each call because recycled rows still show the previous
		// friend's state.
		imageLoader.DisplayImage(listData.get(position).strFriendImageUrl, holder.mIvImage);
		
		holder.mTvName.setText(listData.get(position).strFriendName);
		if(listData.get(position).bActive) {
			if(listData.get(position).bCheck)
			{
				holder.mIvCheck.setVisibility(View.VISIBLE);
			}
			else {
				holder.mIvCheck.setVisibility(View.GONE);
			}
			holder.mIvCheck.setBackgroundResource(R.drawable.img_check_invite);
			holder.mVChecked.setVisibility(View.GONE);
		}
		else
		{
			holder.mIvCheck.setVisibility(View.VISIBLE);
			holder.mIvCheck.setBackgroundResource(R.drawable.img_check_disable);
			holder.mVChecked.setVisibility(View.VISIBLE);
		}
		// Replaced on every bind so the listener captures the position now shown by this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listData.get(position).bActive) {
					if(listData.get(position).bCheck) {
						listData.get(position).bCheck = false;
						//update check to false
						InviteFriendSDK.updateFriendCheck(listData.get(position).strFriendId, false);
						//remove from List<Checked>
						InviteFriendSDK.removeFriendSelect(listData.get(position).strFriendId);
					}
					else
					{
						// With 7 selected, a tap checks the friend and makes 8; with 8 selected,
						// tapping an unchecked friend does nothing.
						if(InviteFriendSDK.listCheckSelectFriend.size() < 8)
						{
							listData.get(position).bCheck = true;
							//update check to true
							InviteFriendSDK.updateFriendCheck(listData.get(position).strFriendId, true);
							//update into List<Checked>
							InviteFriendSDK.addFriendSelect(listData.get(position).strFriendId);
						}
					}
					// Redraws all rows so the check icon reflects the flipped flag.
					notifyDataSetChanged();
				}
			}
		});
			
		return convertView;
	}



	/**
	 * Caches the child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		FrameLayout mFlGiftbox;
		ImageView mIvImage, mIvCheck;
		TextView mTvName;
		View mVChecked;
	}
	
	/**
	 * Keeps only the last path segment and appends it to a fixed CDN base; for example
	 * ".../x/123.jpg" becomes base plus "123.jpg".
	 */
	private String getImageUrl(String fullSizeURL) {
		String base = "https://fbcdn-profile-a.akamaihd.net/hprofile-ak-xpf1/";
		String s[] = fullSizeURL.split("/");
		return base + s[s.length - 1].toString();
	}
}
