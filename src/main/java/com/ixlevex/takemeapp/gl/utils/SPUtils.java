/*
 * Stores and reads values in one private SharedPreferences file of the app returned by
 * AppUtil.getApp(). For strings, both the key and the value pass through AESHelper.encrypt with
 * FILE_NAME; numbers and booleans use the plain key. get chooses the type to read from the runtime
 * type of its default.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevex.util.AppUtil;

/**
 * 使用SharedPreferences 保存用户数据 （字符串加密）
 */
public class SPUtils {
    public static final String FILE_NAME = "livevideo_data";

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */
    public static void put(String key, Object value) {
        // A null value writes nothing.
        if (value == null) return;
        SharedPreferences sp = AppUtil.getApp()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(AESHelper.encrypt(key, FILE_NAME), AESHelper.encrypt((String) value, FILE_NAME));
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as toString() under the plain key, so get with a String
            // default, which looks up the encrypted key, will not find them.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, so the value is on disk when put returns.
        editor.commit();
    }

    public static Object get(String key, Object defaultObject) {
        // Returns null, not the default, when no application is available.
        if (AppUtil.getApp() == null) return null;
        SharedPreferences sp = AppUtil.getApp()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            // The key is encrypted the same way as in put, so the same stored entry is found.
            String str = sp.getString(AESHelper.encrypt(key, FILE_NAME), null);
            if (str == null) return defaultObject;
            // Decrypts only all-hex text; a non-hex value is returned as stored, and a missing key
            // gives the default.
            if (RegexUtil.is16String(str)) {
                return AESHelper.decrypt(str, FILE_NAME);
            }
            return str;
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // Any other default type, null included, gives null.
            return null;
        }
    }

    /**
     * Removes every entry in this file, encrypted strings and plain values alike.
     */
    public static void clear() {
        SharedPreferences sp = AppUtil.getApp()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
