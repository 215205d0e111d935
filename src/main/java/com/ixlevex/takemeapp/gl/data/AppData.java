/*
 * Keeps process-wide flags and values in public static fields that other code reads and writes
 * directly, with no synchronization. None of them survives a restart of the process.
 */
package com.ixlevex.takemeapp.gl.data;

import java.util.Locale;

/**
 * Process-wide state of the app.
 */
public class AppData {

    public static final int SYS_TYPE_ANDROID = 1;
    /**
     * The customer-service account of the chat list.
     */
    public static final String SERVICE_ID = "10000";

    public static final Locale LANGUAGE_TH_LOCALE = new Locale("th", "TH");
    public static final Locale LANGUAGE_IN_LOCALE = new Locale("in", "ID");

    /**
     * Starts as an empty string, not null, until something assigns it.
     */
    public static String CountryCode = "";
    /**
     * True while a screen of the app is started.
     */
    public static boolean FORE_GROUND;
    public static boolean RONG_INIT;
    public static boolean RONG_CONNECTED;
    /**
     * True once the gateway address of this run is known.
     */
    public static boolean URL_UPDATE;
    /**
     * 0 idle, 1 watching a live room, 2 broadcasting.
     */
    public static int LIVE_STATUE;
    /**
     * Last known position; Latitude and Longitude are both 0.0 until something sets them.
     */
    public static double Latitude;
    public static double Longitude;
}
