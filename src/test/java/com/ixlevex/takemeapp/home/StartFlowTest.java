/*
 * Walks the app's start path with Device and the BackendServer from Backend.reset():
 * StartActivity's dialogs and checks, the sign-in screen LandActivity with the login SDK's page,
 * and the screens that follow. Sign-in state lives in User's static fields, which signedInAs fills
 * directly to skip signing in; grantPermissions gives the app everything in PERMISSIONS. Tests
 * that skip granting see the permission request or dialog instead. HomeFeedTest reuses both static
 * helpers. Assertions check the screen reached as well as what the server store recorded.
 */
package com.ixlevex.takemeapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.activity.SetUserInfoActivity;
import com.ixlevex.takemeapp.gl.activity.StartActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

import stub.server.BackendServer;
import th.zenbeno.loginsdk.LoginSDK;
import th.zenbeno.loginsdk.PageFragment;

/**
 * The start from the launcher on the stand-in server: sign-in, the signed-in start, the forced
 * completion of sex and age, the logout of a user the server does not know, the server check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Granted all at once through Robolectric's shadow of the application; tests that leave them
     * out see the app's permission handling.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    BackendServer server;
    Device device = new Device();

    @Before
    public void setUp() {
        server = Backend.reset();
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Signs in as a user of the seed, as a previous sign-in would have left it. */
    static void signedInAs(String userId) {
        // The uid and token are built from the id; a test needing the server to accept the token
        // writes the same value into the store first.
        User.setUser_id(userId);
        User.setUser_uid("uid" + userId);
        User.setToken("token" + userId);
    }

    static Dialog shownDialog() {
        // Returns the latest dialog only while it is showing, so waits keep polling until one
        // appears.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void newUserSignsInThroughTheLoginSdkAndReachesHome() throws Exception {
        // Without permissions the start shows an AlertDialog first; tapping its positive button
        // and then granting leads to the sign-in screen.
        device.launch(StartActivity.class).until(() -> shownDialog() instanceof AlertDialog);
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        grantPermissions();
        logInWithTheSdkAsTom(device.until(LandActivity.class));

        device.until(HomeActivity.class);
        // After sign-in, User holds the id, the store's token and the nickname of user 100004.
        JsonObject tom = server.store().user("100004");
        assertEquals("100004", User.getUser_id());
        assertEquals(tom.get("token").getAsString(), User.getToken());
        assertEquals("Tom", User.getNickname());
    }

    /** Taps the Winner button of the sign-in screen and logs in on the login SDK's page. */
    void logInWithTheSdkAsTom(LandActivity land) throws Exception {
        land.findViewById(R.id.iv_login_winner).performClick();
        LoginSDK sdk = device.until(LoginSDK.class);
        // The fragment must belong to this SDK activity, since the static winnerInstance can still
        // point at a fragment from an earlier activity.
        device.until(() -> PageFragment.winnerInstance != null && PageFragment.winnerInstance.getView() != null
                && PageFragment.winnerInstance.getActivity() == sdk);
        View page = PageFragment.winnerInstance.getView();
        ((EditText) page.findViewById(R.id.mEtUsername)).setText("tom1234");
        ((EditText) page.findViewById(R.id.mEtPassword)).setText("tom12345");
        page.findViewById(R.id.mBtLogin).performClick();
    }

    @Test
    public void aLockedAccountStaysOnSignInWithTheBanAndItsTime() throws Exception {
        grantPermissions();
        JsonObject tom = server.store().user("100004");
        // lock_until is in seconds since the epoch, here 7200 seconds ahead, with lock_type 1.
        tom.addProperty("lock_until", System.currentTimeMillis() / 1000 + 7200);
        tom.addProperty("lock_type", 1);
        LandActivity land = (LandActivity) device.launch(LandActivity.class).top();
        logInWithTheSdkAsTom(land);
        // The login stays on the sign-in screen with the ban toast, and User is not signed in.
        device.until(() -> device.top() == land && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your account has been banned"));
        assertFalse(User.isLogin());
    }

    @Test
    public void signedInUserGoesFromTheSplashToHome() throws Exception {
        grantPermissions();
        signedInAs("100004");
        // Resetting active_time to 0 lets the wait below see the start update it.
        server.store().user("100004").addProperty("active_time", 0);
        HomeActivity home = device.launch(StartActivity.class).until(HomeActivity.class);
        assertTrue(User.isLogin());
        device.until(() -> server.store().user("100004").get("active_time").getAsLong() > 0);
        // The first start leaves two open records; the second launch reaches a new HomeActivity
        // but the count stays 2.
        assertEquals(2, server.store().array("open_records").size());

        // device.top() != home requires a freshly created HomeActivity.
        device.launch(StartActivity.class).until(() -> device.top() instanceof HomeActivity && device.top() != home);
        assertEquals(2, server.store().array("open_records").size());
    }

    @Test
    public void aStartPageTapOpensHomeAndThePageOverIt() throws Exception {
        grantPermissions();
        signedInAs("100004");
        StartActivity start = (StartActivity) device.launch(StartActivity.class).top();
        ViewGroup banner = start.findViewById(R.id.pic_banner);
        // Waits until the start page's banner has an item before tapping it.
        device.until(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        WebActivity web = device.until(WebActivity.class);
        String page = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page URL carries the signed-in user's id, and finishing the page reveals home behind
        // it.
        assertTrue(page, page.startsWith(server.baseUrl() + "web/new.html?user_id=100004"));
        web.finish();
        device.until(HomeActivity.class);
    }

    @Test
    public void anUpdateTakenDownloadsTheApkAndTheStartGoesOn() throws Exception {
        grantPermissions();
        JsonObject update = server.store().object("update");
        // The update settings make the start offer an update dialog with this APK URL.
        update.addProperty("switch", "2");
        update.addProperty("url", server.baseUrl() + "files/takeme.apk");
        StartActivity start = (StartActivity) device.launch(StartActivity.class).top();
        device.until(() -> shownDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.until(LandActivity.class);
        // Taking the update queues a DownloadManager request for the APK, and the start still goes
        // on to sign-in.
        DownloadManager downloads = (DownloadManager) start.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.baseUrl() + "files/takeme.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void signInAsksForPermissionsBeforeAnyButtonAndShowsTheAgreement() throws Exception {
        LandActivity land = (LandActivity) device.launch(LandActivity.class).top();
        // One stored device shows the sign-in screen registered the device before any tap.
        device.until(() -> server.store().object("devices").size() == 1);
        land.findViewById(R.id.tv_user_agree).performClick();
        // Without permissions a tap only requests them with code 10000; after granting, 200 ms of
        // running shows the screen still on top.
        assertEquals(10000, shadowOf(land).getLastRequestedPermission().requestCode);
        grantPermissions();
        device.run(200);
        assertTrue(device.top() == land);

        land.findViewById(R.id.tv_user_agree).performClick();
        WebActivity web = device.until(WebActivity.class);
        // Once permissions are granted the same tap opens the agreement page notice.php from the
        // server.
        assertEquals(server.baseUrl() + "notice.php", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachSignInButtonOpensTheLoginSdkForItsWay() throws Exception {
        grantPermissions();
        LandActivity land = (LandActivity) device.launch(LandActivity.class).top();
        // A button's index is sent as the type extra, 0 to 3; getNextStartedActivity takes each
        // intent off the queue, so every round sees its own.
        int[] buttons = {R.id.iv_login_winner, R.id.iv_login_fb, R.id.iv_login_google, R.id.iv_login_m_live};
        for (int way = 0; way < buttons.length; way++) {
            land.findViewById(buttons[way]).performClick();
            Intent sdk = shadowOf(land).getNextStartedActivity();
            assertEquals(LoginSDK.class.getName(), sdk.getComponent().getClassName());
            assertEquals(way, sdk.getIntExtra("type", -1));
        }
    }

    @Test
    public void signingInOnAnotherDeviceSendsTheUserBackToSignIn() throws Exception {
        grantPermissions();
        signedInAs("100004");
        // Copying the client's token into the store makes the server accept this session.
        server.store().user("100004").addProperty("token", User.getToken());
        device.launch(StartActivity.class).until(HomeActivity.class);
        // Waits until the IM client is connected as 100004 before changing the server side.
        device.until(() -> "100004".equals(RongIMClient.getInstance().getCurrentUserId()));
        // The store is locked because server threads read it while the test writes.
        synchronized (server.store()) {
            // Marking the current IM session of 100004 as another device sends the user to
            // sign-in, signed out, with the kicked message.
            server.store().object("im").getAsJsonObject("current").addProperty("100004", "other device");
        }
        device.until(LandActivity.class);
        assertFalse(User.isLogin());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_user_kicked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userWithoutSexMustSetItBeforeGoingOn() throws Exception {
        grantPermissions();
        // user_sex 3 counts as not set, so the start stops at SetUserInfoActivity.
        server.store().user("100004").addProperty("user_sex", 3);
        signedInAs("100004");
        SetUserInfoActivity info = device.launch(StartActivity.class).until(SetUserInfoActivity.class);

        // Back does not leave the screen, and committing without a sex shows the select-sex toast.
        info.onBackPressed();
        assertFalse(info.isFinishing());
        info.findViewById(R.id.btn_commit).performClick();
        device.until(() -> info.getString(R.string.text_select_sex).equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.ll_male).performClick();
        info.findViewById(R.id.cip_user_age).performClick();
        // The age picker is a dialog with wheel_age; committing without turning it keeps its
        // starting value.
        device.until(() -> shownDialog() != null && shownDialog().findViewById(R.id.wheel_age) != null);
        shownDialog().findViewById(R.id.commit).performClick();
        info.findViewById(R.id.btn_commit).performClick();

        device.until(() -> info.isFinishing());
        JsonObject tom = server.store().user("100004");
        // Picking male stores sex 1, and the stored age works out to 18.
        assertEquals(1, tom.get("user_sex").getAsInt());
        assertEquals(18, stub.server.Store.age(tom));
    }

    @Test
    public void aUserTheServerDoesNotKnowIsSentBackToSignIn() throws Exception {
        grantPermissions();
        // Id 999999 is not in the seed, so the start ends at sign-in with the user signed out.
        signedInAs("999999");
        device.launch(StartActivity.class).until(LandActivity.class);
        assertFalse(User.isLogin());
    }

    @Test
    public void serverOutOfServiceBlocksTheStart() throws Exception {
        grantPermissions();
        // In maintenance the start shows the server's message in a dialog; its positive button
        // finishes the start, leaving no activity on top.
        server.setServerStatus("maintenance", "Back at 10:00");
        StartActivity start = (StartActivity) device.launch(StartActivity.class).top();
        device.until(() -> shownDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog hint = shownDialog();
        assertEquals("Back at 10:00", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) hint).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.until(() -> start.isFinishing());
        assertEquals(null, device.top());
    }
}
