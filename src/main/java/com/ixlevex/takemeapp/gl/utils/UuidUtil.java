/*
 * Returns the ANDROID_ID when the system gives one; otherwise it returns a random id created once
 * and kept in SPUtils, so the value stays the same across calls.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this device: the Android id, else a random id kept in SPUtils.
 */
public class UuidUtil {

    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtils.get("device_uuid", "");
        if (TextUtils.isEmpty(id)) {
            // The result is 32 hex characters, because the UUID's dashes are removed.
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put("device_uuid", id);
        }
        return id;
    }
}
