/*
 * Runs as a Robolectric lifecycle plugin before each test's application is set up, in a fixed
 * order. First it stops the background work an earlier test left running. Then it resets the
 * paused loopers, which drops the main-thread messages that this work posted. Only then does it
 * clear the static state. Stopping comes first so that no live thread can post to a fresh looper
 * or write a singleton after it has been cleared. Any failure while stopping becomes an
 * IllegalStateException, which fails setup instead of letting the test run on stale state.
 */
package com.ixlevex.takemeapp.testsupport;

import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.VideoHelper;
import com.ixlevex.takemeapp.gl.helper.VideoMusicHelper;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.utils.NotificationUtil;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.util.AppExecutors;
import com.ixlevex.util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import th.zenbeno.loginsdk.LoginSDKListener;
import th.zenbeno.loginsdk.VerifiedAccountListener;

/**
 * Each test starts from what a fresh start of the app has. Robolectric gives every test a new
 * application, but the classes stay loaded in the JVM, where a device would start a new process:
 * the app's singletons keep their values and the threads an earlier test started run on. Robolectric
 * calls this before it sets up each test's application (META-INF/services): it stops what still
 * runs (the IM link, the call engine's channel, the timers and requests on the rx threads, the disk
 * thread), drops what they posted to the main thread, and puts the singletons back.
 */
public final class FreshStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            stopWhatRuns();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This must come after stopWhatRuns, so nothing posts again into the fresh loopers.
        ShadowPausedLooper.resetLoopers();
        clearWhatIsHeld();
    }

    private static void stopWhatRuns() throws Exception {
        // a connect still on its way ends first, so that the disconnect below ends its session
        drain(ReflectionHelpers.<ExecutorService>getStaticField(RongIMClient.class, "WORKER"));
        RongIMClient.getInstance().disconnect();
        // Stops RxJava's shared scheduler threads, which ends timers and requests queued on them;
        // Schedulers.start at the end brings the pools back for the next test.
        Schedulers.shutdown();
        // The channel thread is interrupted in its own pass, so it is already ending when the
        // joins below wait on it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("rtc-channel")) t.interrupt();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matches threads whose names start with Rx, or are exactly rtc-channel or rong-poll,
            // and waits up to 10 s for each; a join that times out just moves on, so one stuck
            // thread delays setup but does not hang it.
            if (t.getName().startsWith("Rx") || t.getName().equals("rtc-channel") || t.getName().equals("rong-poll")) {
                t.join(10000);
            }
        }
        // Runs the IM worker dry again after the disconnect and the joins, so work queued during
        // shutdown is done before the state is cleared.
        drain(ReflectionHelpers.<ExecutorService>getStaticField(RongIMClient.class, "WORKER"));
        drain(AppExecutors.getInstance().diskIO());
        // Must come last, after everything that could still schedule on RxJava has stopped.
        Schedulers.start();
    }

    /** Waits until what the executor was given before has run. */
    private static void drain(Executor executor) throws InterruptedException {
        // This wait only means something for an executor that runs tasks one at a time in order,
        // because it relies on the marker running after everything queued before it.
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        // The result of await is ignored, so after 10 s setup goes on even if the marker has not
        // run.
        done.await(10, TimeUnit.SECONDS);
    }

    private static void clearWhatIsHeld() {
        // the IM kit: set up again by the app's first sign-in
        RongIMClient.setConnectionStatusListener(null);
        RongIMClient.setOnReceiveMessageListener(null);
        // Empties the observer collection in place, so observers registered by earlier tests'
        // activities are no longer called.
        ReflectionHelpers.<Collection<?>>getStaticField(RongIMClient.class, "OBSERVERS").clear();
        ReflectionHelpers.setStaticField(RongContext.class, "instance", null);
        // the app's view of the IM link, which a connect whose answer was dropped leaves at CONNECTING
        ReflectionHelpers.setField(RongManager.instance, "conn_status", RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
        RongExtensionManager.getInstance().getExtensionModules().clear();
        // The user-info cache and the asked collection are emptied, so users looked up in one test
        // do not carry over into the next.
        ReflectionHelpers.<Map<?, ?>>getField(RongUserInfoManager.getInstance(), "cache").clear();
        ReflectionHelpers.<Collection<?>>getField(RongUserInfoManager.getInstance(), "asked").clear();
        // the app's buses
        ReflectionHelpers.<Map<?, ?>>getField(LiveDataBus.get(), "channels").clear();
        // With the default instance null, the next EventBus.getDefault() builds a new bus with no
        // subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the activities on record, the signed-in user and the app's state
        ReflectionHelpers.<Collection<?>>getStaticField(AppUtil.class, "sActivities").clear();
        // User.reset runs only once AppUtil holds an application.
        if (AppUtil.getApp() != null) User.reset();
        AppData.CountryCode = "";
        AppData.FORE_GROUND = false;
        AppData.RONG_INIT = false;
        AppData.RONG_CONNECTED = false;
        AppData.URL_UPDATE = false;
        AppData.LIVE_STATUE = 0;
        AppData.Latitude = 0;
        AppData.Longitude = 0;
        AppConfig.orderConfigBean = null;
        AppConfig.rankConfigResp = null;
        // The lists get new empty instances rather than clear(), so a list an earlier test still
        // holds is left as it was.
        AppConfig.vipPrivilegeList = new ArrayList<>();
        AppConfig.vip_help = null;
        AppConfig.giftType = new ArrayList<>();
        AppConfig.borrowResp = null;
        AppConfig.is_police = 0;
        AppConfig.enterMsgVip = 0;
        while (VideoHelper.instance.isCancel()) ;
        // a call's ring tone, and the keep-alive service's notification manager
        ReflectionHelpers.setStaticField(VideoMusicHelper.class, "instance", null);
        ReflectionHelpers.setField(NotificationUtil.getInstance(), "notificationManager", null);
        // the login SDK's listeners, which the app registers once a process
        ReflectionHelpers.setStaticField(Sdk_thai.class, "Instance", null);
        // Sets every public field of LoginSDKListener to null as a static field, so all of them
        // must be static; a public instance field would make setStaticField fail.
        for (Field listener : LoginSDKListener.class.getFields()) {
            ReflectionHelpers.setStaticField(listener, null);
        }
        VerifiedAccountListener.mVerifiedListener = null;
    }
}
