/*
 * Stores an invite user id in the invite module's preferences and launches its StartActivity. The
 * launch carries that id plus the message, URLs, game, country, language and portrait rotation
 * from Consts. Nothing launches until a non-empty id is stored.
 */
package th.zenbeno.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import th.zenbeno.invitefb.ConstsInvite;
import th.zenbeno.invitefb.StartActivity;

public class InviteFriend {
	
	 Context mContext;
	 th.zenbeno.invitefb.AppPreferences appPrefs;
	 Activity mActivity;

	public InviteFriend(Context mContextS) {
		mContext = mContextS;
		// The context must be an Activity; any other context throws ClassCastException here.
		mActivity = (Activity)mContext;	
		Consts.setUpSystem(mContext);
		appPrefs = new th.zenbeno.invitefb.AppPreferences(mContext);
	}
	
	public void setInviteUserId(String invite_user_id){
		appPrefs.saveInviteUserId(invite_user_id);
	}
	
	public void runInviteFriendSDK()
	{
		if(!appPrefs.getInviteUserId().equals(""))
		{
			Intent intent = new Intent(mContext, StartActivity.class);
			intent.putExtra("KEY_INVITE_MESSAGE", Consts.INVITE_MESSAGE);
			intent.putExtra("KEY_URL_SEND_INVITE_FRIEND", Consts.URL_INVITE_SENDING);
			intent.putExtra("KEY_URL_GET_FRIEND_AMOUNT", Consts.URL_INVITE_GET_FRIEND_AMOUNT);
			intent.putExtra("KEY_URL_GIFT_REWARD", Consts.URL_GET_GIFT_REWARD);
			intent.putExtra("KEY_URL_GET_REWARD", Consts.URL_GET_REWARD);
			intent.putExtra("KEY_URL_FACEBOOK_FANPAGE", Consts.URL_FACEBOOK_FANPAGE);
			intent.putExtra("game_id", Consts.GAME_ID);
			intent.putExtra("invite_user_id",  appPrefs.getInviteUserId());
			intent.putExtra("country", Consts.COUNTRY);
			intent.putExtra("language", Consts.LANGUAGE);
			intent.putExtra("rotation", ConstsInvite.ROTATE_PORTRAIT);
			mContext.startActivity(intent);
		}else{
			// With no stored id, only an error is logged and no screen opens.
			Log.e("LOGIN SDK", "NOT SET INVITE USER ID");
		}
	}
	
	

}
