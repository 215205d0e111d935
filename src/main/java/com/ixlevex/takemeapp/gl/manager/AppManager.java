/*
 * Holds the app-level session steps as one shared instance. appStart clears the Rong and URL flags
 * and the live state. init sets up the Rong SDK, connects, and starts the config, gift, language
 * and location work plus a foreground keep-alive service. logout clears the user and the Rong
 * session and may announce the offline event.
 */
package com.ixlevex.takemeapp.gl.manager;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.ixlevex.takemeapp.KeepAliveService;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.utils.GiftLoadManager;
import com.ixlevex.takemeapp.gl.utils.LocationUtil;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.LogUtil;

public class AppManager {

    public static AppManager instance = new AppManager();

    private AppManager() {
    }

    /**
     * The bean is posted on "offline_send" only when isSend is true; the user, the Rong session
     * and the RONG_INIT flag are reset either way.
     */
    public void logout(OfflineBean bean) {
        User.reset();
        RongManager.instance.logout();
        AppData.RONG_INIT = false;
        if (bean.isSend) {
            LiveDataBus.get().with("offline_send", OfflineBean.class).setValue(bean);
        }
    }

    public void appStart() {
        AppData.RONG_INIT = false;
        AppData.URL_UPDATE = false;
        AppData.LIVE_STATUE = 0;
    }

    public  void  init(){
        // Rong is initialised only outside debug APKs, and the key and game URL depend on whether
        // base_Url equals the release URL. The connect call and the calls after it run in every
        // build.
        if (!AppUtil.isApkInDebug()) {
            if (Url.base_Url.equals(Url.releaseBaseUrl)) {
                LogUtil.e("Rong init Release");
                RongManager.instance.init(Url.RONG_KEY_RELEASE);
                Url.gameUrl = Url.gameUrl_Release;
            }else {
                LogUtil.e("Rong init Debug");
                RongManager.instance.init(Url.RONG_KEY_DEBUG);
                Url.gameUrl = Url.gameUrl_debug;
            }
        }
        AppData.URL_UPDATE = true;
        RongManager.instance.connect();
        GiftLoadManager.instance.loadGiftGif();
        TakeMeDataManager.getAppConfig();
        TakeMeDataManager.setLanguage(PersonHelper.getLanguageType());
        LocationUtil.reportLocation(AppUtil.getApp());
        LocationUtil.reportCountry(AppUtil.getApp());
        ContextCompat.startForegroundService(AppUtil.getApp(), new Intent(AppUtil.getApp(), KeepAliveService.class));
    }

    public boolean isUserPackage() {
        return AppUtil.getMetaData("UMENG_CHANNEL").equals("user");
    }
}
