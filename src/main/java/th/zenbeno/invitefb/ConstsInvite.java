/*
 * Holds keys and mutable static values shared across the invite feature, plus helpers for logging
 * and screen queries. The URL, link, rotation and language fields start empty and are plain public
 * statics. Whatever code assigns them changes them for the whole process, and readers see the
 * empty string until then.
 */
package th.zenbeno.invitefb;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

public class ConstsInvite {
	
	public static final String KEY_INVITE_USER_ID = "invite_user_id";
	public static final String KEY_GAME_ID = "game_id";
	public static final String KEY_COUNTRY = "country";
	
	public static final String KEY_URL_FACEBOOK_FANPAGE = "KEY_URL_FACEBOOK_FANPAGE";
	public static final String KEY_URL_SEND_INVITE_FRIEND = "KEY_URL_SEND_INVITE_FRIEND";
	public static final String KEY_URL_GET_FRIEND_AMOUNT = "KEY_URL_GET_FRIEND_AMOUNT";
	public static final String KEY_URL_GIFT_REWARD = "KEY_URL_GIFT_REWARD";
	public static final String KEY_URL_GET_REWARD = "KEY_URL_GET_REWARD";
	public static final String KEY_INVITE_MESSAGE = "KEY_INVITE_MESSAGE";
	
	/**
	 * Evaluated once, when the class is first loaded, from the external storage root at that
	 * moment.
	 */
	public static String CATCH_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/th.zenbeno.loginsdk";

	public static String ROTATE_PORTRAIT = "ROTATE_PORTRAIT";
	public static String ROTATE_LANDSCAPE = "ROTATE_LANDSCAPE";
	
	public static String LINK_FACEBOOK = "";
	public static String URL_SEND_INVITE_FRIEND = "";
	public static String URL_GET_FRIEND_AMOUNT = "";
	public static String URL_GET_GIFT_REWARD = "";
	public static String URL_GET_REWARD = "";
	
	public static final String KEY_ROTATION				= "rotation";
	public static final String KEY_LANGUAGE				= "language";
	public static String strSetRotation = "";
	public static String strSetLanguage = "";
	
	public static boolean bIntent = false;
	public static boolean bAnimation = false;
	
	//language
	public static String EN = "EN";

	public static String TH = "TH";
	public static String TC = "TC";
	public static String SC = "SC";
	public static String ID = "ID";
	
	// gift box
	public static final String GIFT_REWARD_5 = "gift_5";  
	public static final String GIFT_REWARD_20 = "gift_20";  
	public static final String GIFT_REWARD_50 = "gift_50";  
	public static final String GIFT_REWARD_100 = "gift_100";  
	public static final String GIFT_REWARD_150 = "gift_150";  
	public static final String GIFT_REWARD_200 = "gift_200";  
	
	/**
	 * Logs at error level for every message, so debug output shows under the error filter.
	 */
	public static void debug(String tag, String value)
	{
		Log.e(tag, value);
	}
	
	/**
	 * Keeps only the size bits of screenLayout and counts large (3) and xlarge (4) as tablets; a
	 * normal-size phone (2) returns false.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * widthPixels follows the current orientation, so the same device reports a larger value in
	 * landscape than in portrait.
	 */
	public static int getDisplayWidth(Activity activity) {
		DisplayMetrics disp = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(disp);
		return disp.widthPixels;
	}
	
}
