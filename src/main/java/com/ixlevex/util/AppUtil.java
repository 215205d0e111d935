/*
 * Keeps the Application and a list of live activities, filled by lifecycle callbacks registered in
 * init. init must run before the other methods, since they read sApp. The list supplies the top
 * activity and the screens closed when the app restarts at one activity. Other helpers read
 * package info, the debug flag and manifest meta-data.
 */
package com.ixlevex.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 全局 Application 与 Activity 栈
 */
public class AppUtil {

	private static Application sApp;
	/**
	 * Created activities in start order; the last one is the top.
	 */
	private static final List<Activity> sActivities = new ArrayList<>();

	public static void init(Application application) {
		sApp = application;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Created activities join at the end of the list.
				sActivities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// A resumed activity is on top, whatever order it was created in.
				sActivities.remove(activity);
				sActivities.add(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Destroyed activities leave the list so it holds no finished screens.
				sActivities.remove(activity);
			}
		});
	}

	public static Application getApp() {
		return sApp;
	}

	/**
	 * @return the class name of the top activity, "" when none is open
	 */
	public static String getTopActivity() {
		if (sActivities.isEmpty()) {
			return "";
		}
		return sActivities.get(sActivities.size() - 1).getClass().getName();
	}

	public static String getVersionName() {
		try {
			// Returns "" when the package cannot be found.
			return sApp.getPackageManager().getPackageInfo(sApp.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isApkInDebug() {
		return (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static String getMetaData(String key) {
		try {
			ApplicationInfo info = sApp.getPackageManager().getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
			// Any meta-data type is turned to text with String.valueOf, e.g. an integer 5 becomes
			// "5"; a missing key or a failed lookup gives "".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Glide must not load into a destroyed or finishing activity.
	 */
	public static boolean isValidContextForGlide(Context context) {
		if (context == null) {
			return false;
		}
		// Unwraps ContextWrappers until it reaches an Activity, an Application or a wrapper with
		// no base context.
		while (!(context instanceof Activity) && context instanceof ContextWrapper
				&& ((ContextWrapper) context).getBaseContext() != null && !(context instanceof Application)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return !activity.isDestroyed() && !activity.isFinishing();
		}
		// Contexts not tied to an Activity, such as the Application, are always valid.
		return true;
	}

	/**
	 * Starts the activity from the Application as the root of a new task, closing every other
	 * screen.
	 */
	public static void startActivityWithApplicationAndClearStack(Class<?> cls) {
		Intent intent = new Intent(sApp, cls);
		// NEW_TASK is required to start from a non-Activity context, and CLEAR_TASK empties the
		// task the activity starts in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		sApp.startActivity(intent);
		// Iterates over a copy because finishing leads to onActivityDestroyed removing entries;
		// activities of cls are not finished here.
		for (Activity activity : new ArrayList<>(sActivities)) {
			if (!cls.isInstance(activity)) {
				activity.finish();
			}
		}
	}
}
