/*
 * Runs three SDK jobs inside Robolectric against a freshly reset stub backend, with a plain
 * Activity standing in for the game. setUp grants the phone-state permission and fixes the
 * device's Android ID. It then calls Consts.setUpSystem on the activity and registers listeners
 * that only copy each callback into this class's fields. Each test starts a job, polls with await
 * until the matching field is no longer null, and asserts on what arrived. A field must be reset
 * to null before a second wait in the same test, or the wait would pass at once on the old value.
 */
package th.zenbeno.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.zenbeno.loginsdk.LoginSdkTest.await;
import static th.zenbeno.loginsdk.LoginSdkTest.type;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.ixlevex.takemeapp.testsupport.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/**
 * The SDK's jobs that start from their own entry points: the phone OTP check, binding a guest
 * account to an ID and password, and the notice page.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAccountJobsTest {
    BackendServer server;
    Activity game;
    /**
     * Null means no callback yet; await polls these fields.
     */
    Integer otpStatus;
    String verified;
    Result loginResult;

    @Before
    public void setUp() {
        server = Backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Gives ANDROID_ID a fixed value, so anything reading the device id sees the same value in
        // every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0042");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Consts.setUpSystem(game);
        LoginSDKListener listener = new LoginSDKListener();
        listener.setOTPListener(new LoginSDKListener.CheckOTPListener() {
            public void onCheckOTPResult(int status) { otpStatus = status; }
        });
        listener.setVerifiedAccountListener(new LoginSDKListener.VerifiedListener() {
            public void onSuccess(String json) { verified = json; }
            // The "failed " prefix makes the text invalid JSON, so a failed bind makes the
            // JSONObject parse in the binding test throw.
            public void onFailed(String json) { verified = "failed " + json; }
        });
        listener.setLoginListener(new LoginSDKListener.LoginListener() {
            public void onSuccess(Result result) { loginResult = result; }
            public void onFailed(Result result) { }
            public void onCancel(Result result) { }
        });
    }

    @Test
    public void otpCheckPassesOnlyOnTheAccountsPhone() throws Exception {
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM number carries a '+' and country prefix; the account is expected to hold it as
        // plain digits, 66812345678.
        shadowOf(phone).setLine1Number("+66812345678");
        CheckOTP.getOTP(game, "acc100004", "11.0.22");
        await(() -> otpStatus != null);
        // The first check on the account answers 9999, and the backend then holds this phone on
        // the account.
        assertEquals(9999, otpStatus.intValue());
        assertEquals("66812345678", server.store().object("accounts").getAsJsonObject("acc100004").get("phone").getAsString());

        otpStatus = null;
        // The same account checked from a different SIM number must come back as 0, this time
        // through the instance entry point instead of the static getOTP.
        shadowOf(phone).setLine1Number("+66899999999");
        new CheckOTP().startCheckOTP(game, "acc100004", "11.0.22");
        await(() -> otpStatus != null);
        assertEquals(0, otpStatus.intValue());
    }

    @Test
    public void guestAccountIsBoundToAnIdAndPassword() throws Exception {
        LoginSDK sdk = new LoginSdkTest().openWith(0);
        // The login page is reached through PageFragment.winnerInstance, and its guest button logs
        // in without credentials.
        PageFragment.winnerInstance.getView().findViewById(R.id.mBtGuest).performClick();
        await(() -> loginResult != null);
        assertEquals("gu", loginResult.getLoginWith());
        // Kept to prove that the bind and the later password login both land on this same guest
        // account.
        String guestId = loginResult.getUserId();

        // The target account is set statically before the dialog is built and shown.
        VerifiedAccountDialog.setUserIdForVerified(guestId, AccountType.ACCOUNT_TYPE_W3);
        VerifiedAccountDialog dialog = new VerifiedAccountDialog(game);
        dialog.show();
        // A Dialog has no fragment view, so its fields are found through the window's decor view.
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.mEtUsername, "nida2024");
        type(form, R.id.mEtPassword, "secret123");
        type(form, R.id.mEtConfirmPassword, "secret123");
        form.findViewById(R.id.mBtSubmit).performClick();
        await(() -> verified != null);
        JSONObject json = new JSONObject(verified);
        assertEquals("Binding success", json.getString("Status"));
        assertEquals(guestId, json.getString("UserID"));

        loginResult = null;
        // A second login page proves that the bound username and password now open the guest's
        // account.
        sdk = new LoginSdkTest().openWith(0);
        View page = PageFragment.winnerInstance.getView();
        type(page, R.id.mEtUsername, "nida2024");
        type(page, R.id.mEtPassword, "secret123");
        page.findViewById(R.id.mBtLogin).performClick();
        await(() -> loginResult != null);
        assertEquals(guestId, loginResult.getUserId());
    }

    @Test
    public void noticePageOpensOnTheServersNotice() throws Exception {
        new LoginSDKManager(game).openNoticePage(game);
        // A one-slot array lets the polling lambda keep the intent it takes off Robolectric's
        // started-activity queue.
        Intent[] started = new Intent[1];
        // The activity may start after openNoticePage returns, so the test polls for it rather
        // than reading the queue once.
        await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(NoticesActivity.class.getName(), started[0].getComponent().getClassName());
        String url = server.baseUrl() + "sdk/notice";
        assertEquals(url, started[0].getStringExtra("url"));

        // Built from the started intent, so the activity reads the same url extra.
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class, started[0]).setup().get();
        WebView web = (WebView) notices.findViewById(R.id.mWvWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // performClick is true only if a click listener ran, and that listener must also finish
        // the activity.
        assertTrue(notices.findViewById(R.id.mBtClose).performClick() && notices.isFinishing());
    }
}
