package com.ixlevex.takemeapp.gl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;

/**
 * The device's last known position, once the location permission asked at sign-in is granted:
 * kept in AppData (user pages show distances from it) and reported to the server.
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
}
