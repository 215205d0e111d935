/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongConfigurationManager (not served): keeps the
 * kit's locale and the local push language in the app's preferences.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.SharedPreferences;

import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;

public class RongConfigurationManager {
    private static final RongConfigurationManager INSTANCE = new RongConfigurationManager();

    public static RongConfigurationManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rong_configuration", Context.MODE_PRIVATE);
    }

    public void switchLocale(LangUtils.RCLocale locale, Context context) {
        prefs(context).edit().putString("locale", locale.name()).apply();
    }

    public void setPushLanguage(Context context, RongIMClient.PushLanguage language) {
        prefs(context).edit().putString("push_language", language.name()).apply();
    }
}
