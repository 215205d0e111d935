/*
 * Maps a server error code to a string resource of the app, falling back to the code itself when
 * no resource matches.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.text.TextUtils;

import com.ixlevex.util.AppUtil;

/**
 * Turns a server error code into text for the user: a code that names a string of the app
 * ("error_" + code) is shown in the app language, any other code as the server sent it.
 */
public class ErrorCodeUtils {

    private static final ErrorCodeUtils INSTANCE = new ErrorCodeUtils();

    public static ErrorCodeUtils getInstance() {
        return INSTANCE;
    }

    public String getErrMsg(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        // Example: " Token Expired" becomes "error_token_expired", since every character outside
        // lower-case letters, digits and underscore turns into an underscore.
        String name = "error_" + errorCode.trim().toLowerCase().replaceAll("[^a-z0-9_]", "_");
        int id = AppUtil.getApp().getResources().getIdentifier(name, "string", AppUtil.getApp().getPackageName());
        // getIdentifier gives 0 for an unknown name, so the original, untrimmed code is returned.
        return id == 0 ? errorCode : AppUtil.getApp().getString(id);
    }
}
