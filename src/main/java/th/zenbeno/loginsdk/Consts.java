/*
 * Holds the login SDK's settings as public statics: the key names of the raw setupurl JSON, fixed
 * result and banner strings, and values read at runtime. setUpSystem reads the resource, rewrites
 * its server URLs through serverUrls, and copies a subset of the keys into the statics. The other
 * helpers read device facts and build strings for requests. Every field is static, so all screens
 * share one copy.
 */
package th.zenbeno.loginsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import th.zenbeno.invitefb.ConstsInvite;

/**
 * Settings of the login SDK, read from the raw resource "setupurl". The languages, CATCH_DIR,
 * isTablet and the invite keys come from ConstsInvite.
 */
public class Consts extends ConstsInvite {

	// keys of raw/setupurl
	public static final String KEY_JSON_LOGIN_SELECT_ON = "login_select_on";
	/**
	 * Each KEY_ constant is a key name in raw/setupurl; renaming one breaks the lookup of that
	 * value.
	 */
	public static final String KEY_GET_INFO_URL = "info_url";
	public static final String KEY_GET_MORE_URL = "more_url";
	public static final String KEY_GET_TOPUP_URL = "topup_url";
	public static final String KEY_GET_VERIFIED_URL = "verified_url";
	public static final String KEY_GET_NOTICES_URL = "notices_url";
	public static final String KEY_GET_BANNER_URL = "get_banner_url";
	public static final String KEY_CLICK_BANNER_URL = "click_banner_url";
	public static final String KEY_BANNER_AUTHEN = "banner_authen_key";
	public static final String KEY_GAME_NAME = "game_name";
	public static final String KEY_GAME_SERVER = "game_server";
	public static final String KEY_SHARE_USER_ACCOUNT_STATUS = "share_user_account_status";
	public static final String KEY_SECRET_KEY = "secret_key";
	public static final String KEY_NOTICES_STATUS = "notices_status";
	public static final String KEY_GET_OTP = "get_otp_url";
	public static final String KEY_WEB_OTP = "web_otp_url";
	public static final String KEY_PUSH_ID = "push_notification_id";
	public static final String KEY_REGIS_PUSH_URL = "regis_push_url";
	public static final String KEY_STARVISION_APP_ID = "starvision_app_id";
	public static final String KEY_SETTING_PUSH_URL = "setting_push_url";
	public static final String KEY_LOCAL_PUSH_URL = "local_push_url";
	public static final String KEY_SECRET_KEY_PUSH = "secret_key_push";
	/**
	 * These three reuse ConstsInvite's key names, so both classes read the same JSON keys.
	 */
	public static final String KEY_URL_INVITE_SENDING = KEY_URL_SEND_INVITE_FRIEND;
	public static final String KEY_URL_INVITE_GET_FRIEND_AMOUNT = KEY_URL_GET_FRIEND_AMOUNT;
	public static final String KEY_URL_GET_GIFT_REWARD = KEY_URL_GIFT_REWARD;
	public static final String KEY_ENABLE_FACEBOOK_AUTO_DELETE_SESSION = "facebook_auto_delete_session";
	public static final String KEY_BANNER_STATUS = "banner_status";
	public static final String KEY_THEME = "theme";
	public static final String KEY_POLICY_URL = "policy_url";
	public static final String KEY_CHECK_OPEN_LOGIN_SYSTEM = "check_open_login_url";
	public static final String KEY_COUNT_SHARED = "count_shared_url";
	public static final String KEY_ALERT_MESSAGE = "alert_message";

	public static final String THEME_THAIPLAY = "thaiplay";
	public static final String THEME_MANKO = "manko";
	public static final String THEME_MLIVE = "mlive";

	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";
	public static final String CANCEL = "CANCEL";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	public static final String RETURN_SECRET_KEY_ERROR = "SECRET_KEY_ERROR";

	public static final int READ_TIME_OUT = 30000;
	public static final int CONNECTION_TIME_OUT = 15000;

	public static final String BANNER_ANIM_NONE = "none";
	public static final String BANNER_ANIM_FADE_IN = "fadein";
	public static final String BANNER_ANIM_UP = "up";
	public static final String BANNER_ANIM_DOWN = "down";
	public static final String BANNER_ANIM_LEFT = "left";
	public static final String BANNER_ANIM_RIGHT = "right";

	/**
	 * Public and static, so every screen shares one copy; bSetLanguage makes setUpSystem use
	 * SET_LANGUAGE instead of the JSON's language.
	 */
	public static ArrayList<LoginInfo> listLogin = new ArrayList<LoginInfo>();
	public static String LOGIN_SELECT_ON = "";
	public static int intPageSelect = 0;
	public static boolean bSetPage = false;
	public static int SET_PAGE = 0;
	public static boolean bSetLanguage = false;
	public static String SET_LANGUAGE = "";
	public static boolean bReturnUsernamePassword = false;
	public static boolean bEnableBanner = false;

	/**
	 * Empty until filled. setUpSystem sets only some of them; URL_MORE, URL_TOPUP, and the banner,
	 * push, policy, count-shared and alert values stay empty here.
	 */
	public static String URL_INFO = "", URL_MORE = "", URL_TOPUP = "", URL_VERIFIED = "", URL_NOTICES = "";
	public static String URL_GET_BANNER = "", URL_CLICK_BANNER = "", BANNER_AUTHEN_KEY = "";
	public static String GAME_ID = "", GAME_NAME = "", LANGUAGE = "", GAME_SERVER = "", COUNTRY = "";
	public static String SHARE_USER_ACCOUNT_STATUS = "", SECRET_KEY = "", NOTICES_STATUS = "";
	public static String URL_GET_OTP = "", URL_WEB_OTP = "";
	public static String PUSH_NOTIFICATION_ID = "", URL_REGIS_PUSH_NOTIFICATION = "", STARVISION_APP_ID = "";
	public static String URL_SETTING_PUSH_NOTIFICATION = "", URL_LOCAL_PUSH_NOTIFICATION = "", SECRET_KEY_PUSH = "";
	public static String INVITE_MESSAGE = "", URL_INVITE_SENDING = "", URL_INVITE_GET_FRIEND_AMOUNT = "";
	public static String URL_GET_GIFT_REWARD = "", URL_GET_REWARD = "", URL_FACEBOOK_FANPAGE = "";
	public static String THEME = "", POLICY_URL = "", CHECK_OPEN_LOGIN_URL = "", COUNT_SHARED_URL = "", ALERT_MESSAGE = "";

	public static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * All SDK logs go out at debug level under the tag LoginSDK.
	 */
	public static void Log(String message) {
		Log.d("LoginSDK", message);
	}

	/**
	 * With the system property takeme.server set, every "scheme://host/" of the text becomes that
	 * base URL, so the SDK's servers are the stand-in's; without it the text is returned as it is.
	 */
	public static String serverUrls(String text) {
		String base = System.getProperty("takeme.server");
		return base == null || base.isEmpty() ? text : text.replaceAll("https?://[^/\"\\s]+/", base);
	}

	/**
	 * Reads raw/setupurl outside the login screen: the page, notice, OTP, binding and invite
	 * settings (the login list is read by LoginSDK).
	 */
	public static void setUpSystem(Context context) {
		try {
			// When the resource is missing, the id is 0 and openRawResource throws; the catch then
			// leaves every field as it was.
			InputStream is = context.getResources().openRawResource(getResId(context, "setupurl", "raw"));
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			// The JSON is rewritten before parsing, so every URL read below already points at the
			// configured base.
			JSONObject json = new JSONObject(serverUrls(new String(b, "UTF-8")));
			// getString throws for an absent key, so one missing key stops the run: fields above
			// it hold the new values, and those below keep their old ones.
			URL_INFO = json.getString(KEY_GET_INFO_URL);
			URL_VERIFIED = json.getString(KEY_GET_VERIFIED_URL);
			URL_NOTICES = json.getString(KEY_GET_NOTICES_URL);
			GAME_ID = json.getString(KEY_GAME_ID);
			GAME_NAME = json.getString(KEY_GAME_NAME);
			// With bSetLanguage set, the language key is not read, so its absence does not stop
			// the run.
			LANGUAGE = bSetLanguage ? SET_LANGUAGE : json.getString(KEY_LANGUAGE);
			COUNTRY = json.getString(KEY_COUNTRY);
			SHARE_USER_ACCOUNT_STATUS = json.getString(KEY_SHARE_USER_ACCOUNT_STATUS);
			SECRET_KEY = json.getString(KEY_SECRET_KEY);
			NOTICES_STATUS = json.getString(KEY_NOTICES_STATUS);
			URL_GET_OTP = json.getString(KEY_GET_OTP);
			URL_WEB_OTP = json.getString(KEY_WEB_OTP);
			INVITE_MESSAGE = json.getString(KEY_INVITE_MESSAGE);
			URL_INVITE_SENDING = json.getString(KEY_URL_INVITE_SENDING);
			URL_INVITE_GET_FRIEND_AMOUNT = json.getString(KEY_URL_INVITE_GET_FRIEND_AMOUNT);
			URL_GET_GIFT_REWARD = json.getString(KEY_URL_GET_GIFT_REWARD);
			URL_GET_REWARD = json.getString(KEY_URL_GET_REWARD);
			URL_FACEBOOK_FANPAGE = json.getString(KEY_URL_FACEBOOK_FANPAGE);
			THEME = json.getString(KEY_THEME);
			CHECK_OPEN_LOGIN_URL = json.getString(KEY_CHECK_OPEN_LOGIN_SYSTEM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The device id sent as "imei": empty until READ_PHONE_STATE is granted.
	 */
	public static String getUUID(Context context) {
		// Returns Settings.Secure.ANDROID_ID, but only while READ_PHONE_STATE is granted;
		// otherwise the result is an empty string, never null.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getPhoneNumber(Context context) {
		// Unlike getUUID, a missing permission gives null here, and getLine1Number itself may
		// return null or an empty string.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * The SDK level as a decimal string.
	 */
	public static String getAPIVerison() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static int getDisplayHeight(Activity activity) {
		DisplayMetrics disp = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(disp);
		return disp.heightPixels;
	}

	public static String getRandomString(int length, String chars) {
		// Each character is drawn uniformly from chars. A length of 0 gives an empty string; an
		// empty chars with a positive length throws IllegalArgumentException from nextInt(0).
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static String getShareUserAccountStatus() {
		// Holds what setUpSystem read; it is empty before setUpSystem runs or when the run stopped
		// before this key.
		return SHARE_USER_ACCOUNT_STATUS;
	}
}
