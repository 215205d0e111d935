/*
 * Reads the freshest cached fix from the enabled location providers, stores it in AppData and
 * sends it through TakeMeDataManager; a second method fills in and sends the country code. Neither
 * method asks for a new fix or for a permission, and without coarse location access reportLocation
 * does nothing.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;

import java.util.Locale;

/**
 * The device's last known position, once the location permission asked at sign-in is granted:
 * kept in AppData (user pages show distances from it) and reported to the server; and the device's
 * country, reported once a user.
 */
public class LocationUtil {

    public static void reportLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the newest timestamp wins; with no
        // cached fix anywhere, nothing is stored or sent.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            AppData.Latitude = best.getLatitude();
            AppData.Longitude = best.getLongitude();
            TakeMeDataManager.setLocation();
        }
    }

    /**
     * Fills AppData.CountryCode, when empty, from the network's country, else the SIM's, else the
     * system locale's, upper case as the country list codes it; then sends it.
     */
    public static void reportCountry(Context context) {
        if (TextUtils.isEmpty(AppData.CountryCode)) {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service leaves the code empty and goes straight to the locale.
            String code = phone == null ? "" : phone.getNetworkCountryIso();
            if (TextUtils.isEmpty(code) && phone != null) code = phone.getSimCountryIso();
            // Example: a device with no SIM and no network country gets the locale's country, so
            // an en_GB system yields "GB".
            if (TextUtils.isEmpty(code)) code = Resources.getSystem().getConfiguration().locale.getCountry();
            AppData.CountryCode = code == null ? "" : code.toUpperCase(Locale.US);
        }
        // This runs on every call, whether or not the code was just filled.
        TakeMeDataManager.setCountry();
    }
}
