/*
 * Stores eight string settings in one private SharedPreferences file, with each getter and saver
 * pair bound to one fixed key. The constructor opens the file and creates a single editor that
 * every save reuses. A save puts one value and commits it synchronously, so the value is on disk
 * when the call returns. Getters return the empty string for a key that was never saved, so
 * callers cannot tell an unsaved value from a saved empty one.
 */
package th.zenbeno.invitefb;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static final String APP_SHARED_PREFS = "AppPreferences"; //  Name of the file -.xml
	private SharedPreferences sharedPrefs;
	/**
	 * Created once and shared by all savers, so the puts and commits of different savers go
	 * through the same editor.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * These strings are the entry names in the stored XML, so renaming one leaves values saved
	 * under the old name unread.
	 */
	public static final String KEY_PREFS_INVITE_USER_ID = "invite_user_id";
	public static final String KEY_PREFS_USER_FACEBOOK_ID = "user_facebook_id";
	public static final String KEY_PREFS_USER_FACEBOOK_ACCESS_TOKEN = "user_facebook_access_token";
	public static final String KEY_PREFS_GAME_ID = "game_id";
	public static final String KEY_PREFS_COUNTRY = "country";
	public static final String KEY_PREFS_FACEBOOK_LINK = "facebook_link";
	public static final String KEY_PREFS_SHARE_MESSAGE = "share_message";
	public static final String KEY_PREFS_INVITE_MESSAGE = "invite_message";
	
	public AppPreferences(Context context)
	{
		this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		this.prefsEditor = sharedPrefs.edit();
	}

	public String getInviteUserId(){
		// The empty default is also returned after a null was saved, because putString with null
		// removes the entry.
		return sharedPrefs.getString(KEY_PREFS_INVITE_USER_ID, "");
	}

	public void saveInviteUserId(String inviteUserId){
		prefsEditor.putString(KEY_PREFS_INVITE_USER_ID, inviteUserId);
		// commit() blocks until the write finishes, so calling a saver on the UI thread waits on
		// disk I/O.
		prefsEditor.commit();
	}
	
	public String getUserFacebookId(){
		return sharedPrefs.getString(KEY_PREFS_USER_FACEBOOK_ID, "");
	}

	public void saveUserFacebookId(String userId){
		prefsEditor.putString(KEY_PREFS_USER_FACEBOOK_ID, userId);
		prefsEditor.commit();
	}
	
	public String getUserFacebookAccessToken(){
		return sharedPrefs.getString(KEY_PREFS_USER_FACEBOOK_ACCESS_TOKEN, "");
	}

	public void saveUserFacebookAccessToken(String userFacebookAccessToken){
		prefsEditor.putString(KEY_PREFS_USER_FACEBOOK_ACCESS_TOKEN, userFacebookAccessToken);
		prefsEditor.commit();
	}
	
	public String getGameId(){
		return sharedPrefs.getString(KEY_PREFS_GAME_ID, "");
	}

	public void saveGameId(String gameId){
		prefsEditor.putString(KEY_PREFS_GAME_ID, gameId);
		prefsEditor.commit();
	}
	
	public String getCountry(){
		return sharedPrefs.getString(KEY_PREFS_COUNTRY, "");
	}

	public void saveCountry(String country){
		prefsEditor.putString(KEY_PREFS_COUNTRY, country);
		prefsEditor.commit();
	}
	
	public String getFacebookLink(){
		return sharedPrefs.getString(KEY_PREFS_FACEBOOK_LINK, "");
	}

	public void saveFacebookLink(String facebookLink){
		prefsEditor.putString(KEY_PREFS_FACEBOOK_LINK, facebookLink);
		prefsEditor.commit();
	}
	
	public String getShareMessage(){
		return sharedPrefs.getString(KEY_PREFS_SHARE_MESSAGE, "");
	}

	public void saveShareMessage(String shareMessage){
		prefsEditor.putString(KEY_PREFS_SHARE_MESSAGE, shareMessage);
		prefsEditor.commit();
	}
	
	public String getInviteMessage(){
		return sharedPrefs.getString(KEY_PREFS_INVITE_MESSAGE, "");
	}

	public void saveInviteMessage(String inviteMessage){
		prefsEditor.putString(KEY_PREFS_INVITE_MESSAGE, inviteMessage);
		prefsEditor.commit();
	}
	
}
