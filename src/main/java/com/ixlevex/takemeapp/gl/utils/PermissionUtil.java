/*
 * Checks a fixed list of eight dangerous permissions against the app context and answers whether
 * every one is granted.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.ixlevex.util.AppUtil;

/**
 * The runtime permissions the sign-in screen asks for.
 */
public class PermissionUtil {

    /**
     * Adding a permission here makes isAllGranted require it as well.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    public static boolean isAllGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(AppUtil.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                // The first missing permission ends the check, so a single denial, such as the
                // camera alone, makes the answer false.
                return false;
            }
        }
        return true;
    }
}
