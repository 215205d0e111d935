/*
 * Builds every server address from fixed strings, optionally moved onto the host named by the
 * takeme.server system property. releaseBaseUrl and the two game URLs are computed once, when the
 * class initializes, so the property must be set before the first use of Url. A value set later
 * only affects later host() calls. base_Url starts as a copy of releaseBaseUrl and may be
 * reassigned by other code.
 */
package com.ixlevex.takemeapp.gl.data;

import android.text.TextUtils;

import com.ixlevex.util.AppUtil;

import java.io.File;

/**
 * Server addresses. The Java system property {@code takeme.server} (a base URL ending in "/", e.g.
 * {@code http://127.0.0.1:8080/}) points the app at another server: it becomes the release base,
 * and {@link #host(String)} moves every fixed host of the code onto it.
 */
public class Url {

    public static final String SERVER_PROPERTY = "takeme.server";

    /**
     * The gateway of the release server; FETCH_UPDATE_INFO always goes here.
     */
    public static String releaseBaseUrl = server("https://gateway.app.example/");
    /**
     * The gateway of every other request; the update reply may move it.
     */
    public static String base_Url = releaseBaseUrl;

    /**
     * Keys for the Rong SDK; the release key or the debug key is picked elsewhere.
     */
    public static String RONG_KEY_RELEASE = "YOUR_RONG_KEY_RELEASE";
    public static String RONG_KEY_DEBUG = "YOUR_RONG_KEY_DEBUG";

    public static String gameUrl_Release = host("https://game.app.example/game/index.html");
    public static String gameUrl_debug = host("https://game-test.app.example/game/index.html");
    /**
     * Defaults to the release game page until reassigned.
     */
    public static String gameUrl = gameUrl_Release;

    /**
     * Path parts that tell a game page, the game lobby and a banner page apart.
     */
    public static String URL_GAME_TIP = "/game/play";
    public static String URL_GAME_MAIN_TIP = "/game/index";
    public static String URL_BANNER_TIP = "/banner/";

    /**
     * Folder of downloaded files (gift animations under "zip/"), ends in "/".
     */
    public static String saveDataPath = AppUtil.getApp() == null ? ""
            : AppUtil.getApp().getFilesDir().getAbsolutePath() + File.separator + "takeme" + File.separator;

    /**
     * Unlike host(), this returns the property exactly as set, with no "/" appended.
     */
    private static String server(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? url : server;
    }

    /**
     * @return the url with its scheme and host replaced by the {@code takeme.server} setting when
     * that is set, else the url unchanged
     */
    public static String host(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        // Drops the leading "/", because the base gets its own below; a URL with no path after the
        // host yields "", leaving only the server base.
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        return (server.endsWith("/") ? server : server + "/") + path;
    }
}
