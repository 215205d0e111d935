/*
 * Tracks the signed-in user in two layers. Login values are read from and written to SPUtils on
 * every call, with no in-memory copy. Session values (VIP info, balances, state, flags) are plain
 * static fields. isLogin treats the user as signed in when both the stored id and the stored token
 * are non-empty. reset clears both layers. The banner, game and checksum helpers build strings
 * from the current stored values.
 */
package com.ixlevex.takemeapp.gl.data;

import android.text.TextUtils;

import com.ixlevex.takemeapp.gl.utils.MD5Utils;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.language.LanguagesManager;

/**
 * The signed-in user. The login values (ids, token, name, avatar, login type, SDK account) are kept
 * in SPUtils, so a restart stays signed in; the others live for the process.
 */
public class User {

    /**
     * SPUtils keys. Renaming one leaves any value already stored under the old key unread, which
     * for the id or token means a signed-out user.
     */
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_UID = "user_uid";
    private static final String KEY_NICKNAME = "user_nickname";
    private static final String KEY_ICON = "user_icon";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_GUEST = "is_guest";

    /**
     * Session-only fields; reset() returns each to the default given here.
     */
    private static VipInfo vipInfo;
    private static String userCoupon = "0";
    private static String userPrice = "0";
    private static int streamPrice;
    private static int userState;
    private static boolean userAnchor;
    private static boolean userCountry;

    /**
     * Both values come through read(), which turns a missing entry into "", so a user with no
     * stored entries counts as signed out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUser_id()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Signs out: clears the stored login values and the session values.
     */
    public static void reset() {
        // Writes "" rather than removing the entries; read() and isLogin() treat "" as absent.
        for (String key : new String[]{KEY_TOKEN, KEY_USER_ID, KEY_USER_UID, KEY_NICKNAME, KEY_ICON, KEY_LOGIN_TYPE, KEY_CHANNEL_ID}) {
            SPUtils.put(key, "");
        }
        // The guest flag is stored as a boolean, so it is reset separately with false.
        SPUtils.put(KEY_GUEST, false);
        vipInfo = null;
        userCoupon = "0";
        userPrice = "0";
        streamPrice = 0;
        userState = 0;
        userAnchor = false;
        userCountry = false;
    }

    /**
     * Every value under these keys must be a String, since the cast would throw otherwise; a null
     * result is mapped to "".
     */
    private static String read(String key) {
        Object value = SPUtils.get(key, "");
        return value == null ? "" : (String) value;
    }

    public static String getToken() {
        return read(KEY_TOKEN);
    }

    public static void setToken(String token) {
        SPUtils.put(KEY_TOKEN, token);
    }

    public static String getUser_id() {
        return read(KEY_USER_ID);
    }

    public static void setUser_id(String userId) {
        SPUtils.put(KEY_USER_ID, userId);
    }

    public static String getUser_uid() {
        return read(KEY_USER_UID);
    }

    public static void setUser_uid(String userUid) {
        SPUtils.put(KEY_USER_UID, userUid);
    }

    public static String getNickname() {
        return read(KEY_NICKNAME);
    }

    public static void setNickName(String nickName) {
        SPUtils.put(KEY_NICKNAME, nickName);
    }

    public static String getIcon() {
        return read(KEY_ICON);
    }

    public static void setIcon(String icon) {
        SPUtils.put(KEY_ICON, icon);
    }

    public static void setLoginType(String loginType) {
        SPUtils.put(KEY_LOGIN_TYPE, loginType);
    }

    /**
     * The account id the login SDK returned.
     */
    public static void setChannleId(String channelId) {
        SPUtils.put(KEY_CHANNEL_ID, channelId);
    }

    public static void setIsGuest(boolean isGuest) {
        SPUtils.put(KEY_GUEST, isGuest);
    }

    public static VipInfo getVipInfo() {
        return vipInfo;
    }

    public static void setVipInfo(VipInfo info) {
        vipInfo = info;
    }

    public static String getUserCoupon() {
        return userCoupon;
    }

    public static void setUserCoupon(String coupon) {
        userCoupon = coupon;
    }

    public static String getUserPrice() {
        return userPrice;
    }

    public static void setUserPrice(String price) {
        userPrice = price;
    }

    /**
     * Plain int, 0 after reset().
     */
    public static int getStreamPrice() {
        return streamPrice;
    }

    public static void setStreamPrice(int price) {
        streamPrice = price;
    }

    /**
     * 1 normal, 2 do-not-disturb.
     */
    public static int getUserState() {
        return userState;
    }

    public static void setUserState(int state) {
        userState = state;
    }

    /**
     * Only read by getGameParam, where it becomes anchor=1 or anchor=0.
     */
    public static void setUserAnchor(boolean anchor) {
        userAnchor = anchor;
    }

    /**
     * Whether the country was sent to the server in this session.
     */
    public static boolean isUserCountry() {
        return userCountry;
    }

    public static void setUserCountry(boolean sent) {
        userCountry = sent;
    }

    /**
     * Query appended to banner links: who is looking, in which language.
     */
    public static String getBannerParam() {
        // Reads the stored ids on each call: user 42, uid 9001 and language th give
        // ?user_id=42&user_uid=9001&language=th.
        return "?user_id=" + getUser_id() + "&user_uid=" + getUser_uid() + "&language=" + LanguagesManager.getAppLanguage(AppUtil.getApp()).getLanguage();
    }

    /**
     * Query appended to game links; the game signs the user in with the token.
     */
    public static String getGameParam() {
        // Extends the banner query: with token abc and the anchor flag set, it ends in
        // &token=abc&anchor=1.
        return getBannerParam() + "&token=" + getToken() + "&anchor=" + (userAnchor ? 1 : 0);
    }

    /**
     * Upload checksum: MD5 of user id, the unix time sent with the file and the salt.
     */
    public static String getUploadCheckSum(String time) {
        // Concatenates with no separators: user 42 and time "123" encode the string "42123"
        // followed by the salt, so the receiving side must join the parts in the same order.
        return MD5Utils.encode(getUser_id() + time + "YOUR_CHECKSUM_SALT");
    }
}
