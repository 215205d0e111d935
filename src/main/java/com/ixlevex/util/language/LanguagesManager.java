/*
 * Stores a chosen locale's language and country in private preferences and pushes it into a
 * context's resource configuration. getAppLanguage reads it back, falling back to the system
 * locale when no language is stored; applyLanguage compares that with the resources' current
 * locale and updates only on a difference. setAppLanguage writes synchronously before applying, so
 * the apply calls already read the new value.
 */
package com.ixlevex.util.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 描述 应用内语言: the chosen locale is kept in preferences and applied to the resources.
 */
public class LanguagesManager {

	private static final String SP_NAME = "language_setting";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_COUNTRY = "country";

	/**
	 * @return the chosen locale, or the system one when none was chosen
	 */
	public static Locale getAppLanguage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String language = sp.getString(KEY_LANGUAGE, "");
		if (TextUtils.isEmpty(language)) {
			return Resources.getSystem().getConfiguration().locale;
		}
		// A stored locale without a country comes back language only, with an empty country.
		return new Locale(language, sp.getString(KEY_COUNTRY, ""));
	}

	public static void setAppLanguage(Context context, Locale locale) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_LANGUAGE, locale.getLanguage())
				.putString(KEY_COUNTRY, locale.getCountry())
				.commit();
		// Applied to the given context and then the application context; when both share resources
		// already updated, the second call finds the locale equal and returns.
		applyLanguage(context);
		applyLanguage(context.getApplicationContext());
	}

	/**
	 * Puts the app locale into the context's resources; screens call it before they inflate.
	 */
	public static void applyLanguage(Context context) {
		Locale locale = getAppLanguage(context);
		Resources resources = context.getResources();
		// A copy, so the live configuration is untouched until updateConfiguration.
		Configuration config = new Configuration(resources.getConfiguration());
		if (locale.equals(config.locale)) {
			return;
		}
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * Country is ignored here: en_US and en_GB count as equal.
	 */
	public static boolean equalsLanguage(Locale locale1, Locale locale2) {
		return locale1.getLanguage().equals(locale2.getLanguage());
	}

	/**
	 * Same language and same country.
	 */
	public static boolean equalsCountry(Locale locale1, Locale locale2) {
		return equalsLanguage(locale1, locale2) && locale1.getCountry().equals(locale2.getCountry());
	}
}
