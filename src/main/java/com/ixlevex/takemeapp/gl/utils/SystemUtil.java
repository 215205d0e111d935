/*
 * Static helpers that read device and app state through the Application returned by
 * AppUtil.getApp(): network availability, the installed package's version name and code, an
 * 11-digit phone check, and a reflective write to ActivityThread. No method keeps state between
 * calls. Errors from PackageManager and reflection are printed and swallowed, so callers get a
 * default value instead of an exception.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixlevex.util.AppUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtil {
    public static boolean isNetworkConnected() {
        Context context = AppUtil.getApp().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); //获取活跃网络连接信息
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network, a short toast is shown before returning false. Any exception
        // from showing the toast is printed, so the check still returns.
        if (ni == null) {
            try {
                Toast.makeText(AppUtil.getApp().getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The active network is queried a second time here, and the result reflects that second
        // query.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName() {
        PackageManager manager = AppUtil.getApp().getPackageManager();
        // "" is returned when the package lookup throws NameNotFoundException.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(AppUtil.getApp().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode() {
        PackageManager manager = AppUtil.getApp().getPackageManager();
        // 0 is returned when the package lookup throws NameNotFoundException.
        int version = 0;
        try {
            PackageInfo info = manager.getPackageInfo(AppUtil.getApp().getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean checkphone(String pno) {
        // String.matches needs the whole input to match, so only exactly 11 digits pass:
        // "12345678901" is true, while "1234567890" and "1234567890a" are false. A null argument
        // throws NullPointerException.
        String regex = "\\d{11}$";
        return pno.matches(regex);
    }

    public static void closeAndroidPDialog() {
        // The two try blocks are independent, so a missing class or member in the first does not
        // stop the second.
        try {
            // This block only makes the PackageParser$Package(String) constructor accessible; the
            // constructor is never invoked.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence invoke(null). The instance it returns is the
            // object whose mHiddenApiWarningShown flag is then set to true.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
