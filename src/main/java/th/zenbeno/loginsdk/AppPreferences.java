/*
 * Stores this SDK's app settings and login state in one private SharedPreferences file and reads
 * them back through typed getters and setters. Every value has its own key, and each getter
 * returns a fixed default when nothing has been saved. Each save puts a single value and commits
 * it at once, so nothing is left pending between calls. Two key families, user type and local
 * notification item, add a caller-supplied suffix to a fixed prefix, so one key name can hold many
 * entries.
 */
package th.zenbeno.loginsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class helps save and retrieve application specific preferences.
 */
public class AppPreferences {

    /**
     * The store is named after the class's simple name, so every instance in the process reads and
     * writes the same file. Renaming the class would point all reads at a new, empty store.
     */
    private static final String APP_SHARED_PREFS = AppPreferences.class
            .getSimpleName(); // Name of the file -.xml

    /**
     * Both fields are set once in the constructor. Every save method reuses this one editor and
     * commits right after its put.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences sharedPrefs;

    // Key in shared prefs
    private final String KEY_PREFS_APP_ID = "app_id";
    public static final String KEY_PREFS_SETTING_NOTIFICATION = "setting_notification";
    public static final String KEY_PREFS_GUEST_ID = "guest_id";
    public static final String KEY_PREFS_USER_ID = "user_id";
    public static final String KEY_PREFS_USER_PASSWORD = "user_password";
    /**
     * This is a prefix, not a full key. getUserType and saveUserType append the caller's key to
     * it.
     */
    public static final String KEY_PREFS_USER_TYPE = "user_type_";
    public static final String KEY_PREFS_LOGIN_STATUS = "login_status";
    public static final String KEY_PREFS_USER_ID_FOR_TOPUP = "user_id_for_topup";
    public static final String KEY_PREFS_REMEMBER_ID = "remember_id";
    public static final String KEY_PREFS_REMEMBER_PASSWORD = "remember_password";
    public static final String KEY_PREFS_REMEMBER_PASSWORD_STATUS = "remember_password_status";
    /**
     * The private keys in this class can only be reached through their own getter and save method.
     * The public keys are also visible to other classes.
     */
    private final String KEY_PREFS_NOTIFICATION_REGIS_STATUS = "notification_regis";
    private final String KEY_PREFS_OPEN_APP_FRIST = "open_app_frist";
    private final String KEY_PREFS_OPEN_APP_FRIST_CALENDA = "open_app_frist_calenda";

    // Save Notification in local
    public static final String KEY_PREFS_LOCAL_NOTIFICATION = "local_notification";
    public static final String KEY_PREFS_SETUP_LOCAL_NOTIFICATION_DATE = "setup_local_notification_date";
    public static final String KEY_PREFS_SETUP_LOCAL_NOTIFICATION_STATUS = "setup_local_notification_status";
    /**
     * This is a prefix for one entry per caller-supplied key. The count of entries is kept on its
     * own under KEY_PREFS_LOCAL_NOTIFICATION_SIZE.
     */
    public static final String KEY_PREFS_LOCAL_NOTIFICATION_ITEM = "local_notification_item_";
    public static final String KEY_PREFS_LOCAL_NOTIFICATION_SIZE = "local_notification_size";

    // Save Notification Name/Package
    public static final String KEY_PREFS_NOTIFICATION_TOKEN_ID = "notification_token_id";
    public static final String KEY_PREFS_NOTIFICATION_NAME = "notification_name";
    public static final String KEY_PREFS_NOTIFICATION_PACKAGE = "notification_package";

    // Save mobile data
    private final String KEY_PREFS_SEND_MOBILE_DATA = "send_mobile_data";
    private final String KEY_PREFS_SEND_FRIEND_CONTACT = "send_mobile_contact";

    // Click policy
    public static final String KEY_PREFS_POLICY_ALLOWED = "KEY_PREFS_POLICY_ALLOWED";

    // Advertising id
    public static final String KEY_PREFS_USER_ADS_ID = "KEY_PREFS_USER_ADS_ID";

    // Check Permission
    private final String KEY_PREFS_PERMISSION_READ_PHONE_STATE = "KEY_PREFS_PERMISSION_READ_PHONE_STATE";
    private final String KEY_PREFS_PERMISSION_WRITE_EXTERNAL_STORAGE = "KEY_PREFS_PERMISSION_WRITE_EXTERNAL_STORAGE";

    /**
     * The context is used only to open the store in MODE_PRIVATE, which keeps the file to this
     * app. The editor is taken once here.
     */
    public AppPreferences(Context context) {
        this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        this.prefsEditor = sharedPrefs.edit();
    }

    /**
     * Returns "" when no app id has been saved. Most string getters below use the same empty
     * default.
     */
    public String getAppId() {
        return sharedPrefs.getString(KEY_PREFS_APP_ID, "");
    }

    public void saveAppId(String key_token) {
        prefsEditor.putString(KEY_PREFS_APP_ID, key_token);
        // commit() writes to disk synchronously on the calling thread. Its boolean success result
        // is ignored here and in every other save method.
        prefsEditor.commit();
    }

    public boolean getNotificationRegisStatus() {
        return sharedPrefs.getBoolean(KEY_PREFS_NOTIFICATION_REGIS_STATUS, false);
    }

    public void saveNotificationRegisStatus(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_NOTIFICATION_REGIS_STATUS, status);
        prefsEditor.commit();
    }

    public String getNotificationTokenId() {
        return sharedPrefs.getString(KEY_PREFS_NOTIFICATION_TOKEN_ID, "");
    }

    public void saveNotificationTokenId(String token_id) {
        prefsEditor.putString(KEY_PREFS_NOTIFICATION_TOKEN_ID, token_id);
        prefsEditor.commit();
    }

    public String getNotificationName() {
        return sharedPrefs.getString(KEY_PREFS_NOTIFICATION_NAME, "");
    }

    public void saveNotificationName(String name) {
        prefsEditor.putString(KEY_PREFS_NOTIFICATION_NAME, name);
        prefsEditor.commit();
    }

    public String getNotificationPackage() {
        return sharedPrefs.getString(KEY_PREFS_NOTIFICATION_PACKAGE, "");
    }

    public void saveNotificationPackage(String package_name) {
        prefsEditor.putString(KEY_PREFS_NOTIFICATION_PACKAGE, package_name);
        prefsEditor.commit();
    }

    /**
     * Unlike the other string getters, this one returns "1" rather than "" when nothing has been
     * saved.
     */
    public String getSettingNotification() {
        return sharedPrefs.getString(KEY_PREFS_SETTING_NOTIFICATION, "1");
    }

    public void saveSettingNotification(String num) {
        prefsEditor.putString(KEY_PREFS_SETTING_NOTIFICATION, num);
        prefsEditor.commit();
    }

    public String getLocalNotification() {
        return sharedPrefs.getString(KEY_PREFS_LOCAL_NOTIFICATION, "");

    }

    public void saveLocalNotification(String notify) {
        prefsEditor.putString(KEY_PREFS_LOCAL_NOTIFICATION, notify);
        prefsEditor.commit();
    }

    public String getSetupLocalNotificationDate() {
        return sharedPrefs.getString(KEY_PREFS_SETUP_LOCAL_NOTIFICATION_DATE, "");
    }

    public void saveSetupLocalNotificationDate(String dateTime) {
        prefsEditor.putString(KEY_PREFS_SETUP_LOCAL_NOTIFICATION_DATE, dateTime);
        prefsEditor.commit();
    }

    /**
     * The stored primitive is autoboxed, so this never returns null. When nothing has been saved
     * it returns false.
     */
    public Boolean getSetupLocalNotificationStatus() {
        return sharedPrefs.getBoolean(KEY_PREFS_SETUP_LOCAL_NOTIFICATION_STATUS, false);
    }

    public void saveSetupLocalNotificationStatus(boolean isStatus) {
        prefsEditor.putBoolean(KEY_PREFS_SETUP_LOCAL_NOTIFICATION_STATUS, isStatus);
        prefsEditor.commit();
    }

    /**
     * The key is the prefix plus the caller's key. For example, key "3" reads
     * "local_notification_item_3", which gives "" when that entry is missing.
     */
    public String getLocalNotificationItem(final String key) {
        return sharedPrefs.getString(KEY_PREFS_LOCAL_NOTIFICATION_ITEM + key, "");
    }

    public void saveLocalNotificationItem(final String key, String dataItem) {
        prefsEditor.putString(KEY_PREFS_LOCAL_NOTIFICATION_ITEM + key, dataItem);
        prefsEditor.commit();
    }

    /**
     * Returns 0 when nothing has been saved. Nothing in this class keeps this count in step with
     * the saved items, so callers must update both.
     */
    public int getLocalNotificationSize() {
        return sharedPrefs.getInt(KEY_PREFS_LOCAL_NOTIFICATION_SIZE, 0);
    }

    public void saveLocalNotificationSize(int size) {
        prefsEditor.putInt(KEY_PREFS_LOCAL_NOTIFICATION_SIZE, size);
        prefsEditor.commit();
    }

    public String getGuestID() {
        return sharedPrefs.getString(KEY_PREFS_GUEST_ID, "");
    }

    public void saveGuestID(String guest_id) {
        prefsEditor.putString(KEY_PREFS_GUEST_ID, guest_id);
        prefsEditor.commit();
    }

    public String getRememderID() {
        return sharedPrefs.getString(KEY_PREFS_REMEMBER_ID, "");
    }

    public void saveRememberID(String remember_id) {
        prefsEditor.putString(KEY_PREFS_REMEMBER_ID, remember_id);
        prefsEditor.commit();
    }

    public String getRememderPassword() {
        return sharedPrefs.getString(KEY_PREFS_REMEMBER_PASSWORD, "");
    }

    public void saveRememberPassword(String remember_pass) {
        prefsEditor.putString(KEY_PREFS_REMEMBER_PASSWORD, remember_pass);
        prefsEditor.commit();
    }

    public String getRememderPasswordStatus() {
        return sharedPrefs.getString(KEY_PREFS_REMEMBER_PASSWORD_STATUS, "");
    }

    public void saveRememberPasswordStatus(String status) {
        prefsEditor.putString(KEY_PREFS_REMEMBER_PASSWORD_STATUS, status);
        prefsEditor.commit();
    }

    /**
     * Returns false until saveLoginStatus(true) has been called. The value then stays stored until
     * it is saved again.
     */
    public boolean getLoginStatus() {
        return sharedPrefs.getBoolean(KEY_PREFS_LOGIN_STATUS, false);
    }

    public void saveLoginStatus(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_LOGIN_STATUS, status);
        prefsEditor.commit();
    }

    public String getUserID() {
        return sharedPrefs.getString(KEY_PREFS_USER_ID, "");
    }

    public void saveUserID(String user_id) {
        prefsEditor.putString(KEY_PREFS_USER_ID, user_id);
        prefsEditor.commit();
    }

    public String getUserPassword() {
        return sharedPrefs.getString(KEY_PREFS_USER_PASSWORD, "");
    }

    public void saveUserPassword(String pass) {
        prefsEditor.putString(KEY_PREFS_USER_PASSWORD, pass);
        prefsEditor.commit();
    }

    /**
     * The lookup goes to the prefix plus the caller's key, and returns "" when that entry is
     * missing.
     */
    public String getUserType(String key) {
        return sharedPrefs.getString(KEY_PREFS_USER_TYPE + key, "");
    }

    /**
     * The value comes first and the key second, the reverse of saveLocalNotificationItem. For
     * example, saveUserType("a", "7") stores "a" under "user_type_7".
     */
    public void saveUserType(String type, final String key) {
        prefsEditor.putString(KEY_PREFS_USER_TYPE + key, type);
        prefsEditor.commit();
    }

    public String getUserIdForTopup() {
        return sharedPrefs.getString(KEY_PREFS_USER_ID_FOR_TOPUP, "");
    }

    public void saveUserIdForTopup(String user_id) {
        prefsEditor.putString(KEY_PREFS_USER_ID_FOR_TOPUP, user_id);
        prefsEditor.commit();
    }

    public boolean getOpenAppFrist() {
        return sharedPrefs.getBoolean(KEY_PREFS_OPEN_APP_FRIST, false);
    }

    public void saveOpenAppFrist(boolean isOpenFrist) {
        prefsEditor.putBoolean(KEY_PREFS_OPEN_APP_FRIST, isOpenFrist);
        prefsEditor.commit();
    }

    /**
     * Returns 0 when nothing has been saved. The value is read and written as a long.
     */
    public long getOpenAppFristCalenda() {
        return sharedPrefs.getLong(KEY_PREFS_OPEN_APP_FRIST_CALENDA, 0);
    }

    public void saveOpenAppFristCalenda(long calenda) {
        prefsEditor.putLong(KEY_PREFS_OPEN_APP_FRIST_CALENDA, calenda);
        prefsEditor.commit();
    }

    public boolean getSendMobileData() {
        return sharedPrefs.getBoolean(KEY_PREFS_SEND_MOBILE_DATA, false);
    }

    public void saveSendMobileData(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_SEND_MOBILE_DATA, status);
        prefsEditor.commit();
    }

    public boolean getSendFriendContact() {
        return sharedPrefs.getBoolean(KEY_PREFS_SEND_FRIEND_CONTACT, false);
    }

    public void saveSendFriendContact(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_SEND_FRIEND_CONTACT, status);
        prefsEditor.commit();
    }

    public boolean getPermissionReadPhoneState() {
        return sharedPrefs.getBoolean(KEY_PREFS_PERMISSION_READ_PHONE_STATE, false);
    }

    public void savePermissionReadPhoneState(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_PERMISSION_READ_PHONE_STATE, status);
        prefsEditor.commit();
    }

    public boolean getPermissionWriteStorage() {
        return sharedPrefs.getBoolean(KEY_PREFS_PERMISSION_WRITE_EXTERNAL_STORAGE, false);
    }

    /**
     * This only stores a flag. It does not ask for or check the permission.
     */
    public void savePermissionWriteStorage(boolean status) {
        prefsEditor.putBoolean(KEY_PREFS_PERMISSION_WRITE_EXTERNAL_STORAGE, status);
        prefsEditor.commit();
    }

    public String getUserAdsId() {
        return sharedPrefs.getString(KEY_PREFS_USER_ADS_ID, "");
    }

    public void saveUserAdsId(String id) {
        prefsEditor.putString(KEY_PREFS_USER_ADS_ID, id);
        prefsEditor.commit();
    }

    /**
     * The key string here is the same as the constant's own name.
     */
    public boolean getPolicyAllowed() {
        return sharedPrefs.getBoolean(KEY_PREFS_POLICY_ALLOWED, false);
    }

    public void savePolicyAllowed(boolean isAllowed) {
        prefsEditor.putBoolean(KEY_PREFS_POLICY_ALLOWED, isAllowed);
        prefsEditor.commit();
    }
}
