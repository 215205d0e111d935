package th.zenbeno.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.BackendServer;
import th.zenbeno.loginsdk.manko.LoginGoogle;

/**
 * The login screen of the SDK against the stand-in account server: register, log in, wrong
 * password and empty fields.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    BackendServer server;
    /**
     * Both stay null until the matching listener reports success, so await can poll them and
     * assertNull can show that no login happened.
     */
    Result loginResult, regisResult;

    @Before
    public void setUp() {
        server = Backend.reset();
        LoginSDKListener listener = new LoginSDKListener();
        // Only onSuccess records anything; failures and cancels leave the result fields null.
        listener.setLoginListener(new LoginSDKListener.LoginListener() {
            public void onSuccess(Result result) { loginResult = result; }
            public void onFailed(Result result) { }
            public void onCancel(Result result) { }
        });
        listener.setRegisListener(new LoginSDKListener.RegisListener() {
            public void onSuccess(Result result) { regisResult = result; }
            public void onFailed(Result result) { }
            public void onCancel(Result result) { }
        });
    }

    @Test
    public void registeredAccountLogsInWithItsUserId() throws Exception {
        LoginSDK sdk = open(0);
        sdk.findViewById(R.id.mRegisText).performClick();
        // winnerInstance is read after the click, since the register fields are looked up on its
        // view.
        View page = PageFragment.winnerInstance.getView();
        type(page, R.id.mEtRegisUsername, "somchai99");
        type(page, R.id.mEtRegisPassword, "secret123");
        type(page, R.id.mEtConfirmPassword, "secret123");
        type(page, R.id.mEtEmail, "somchai@example.com");
        page.findViewById(R.id.mBtRegister).performClick();
        // Registration answers on a worker thread; the user id it returns keys the new account in
        // the store's accounts object.
        await(() -> regisResult != null);
        String userId = regisResult.getUserId();
        JsonObject account = server.store().object("accounts").getAsJsonObject(userId);
        assertEquals("somchai99", account.get("username").getAsString());
        // Both registering and logging in report w3 as loginWith and finish the screen.
        assertEquals("w3", regisResult.getLoginWith());
        assertTrue(sdk.isFinishing());

        // A second screen logs in with the same credentials and must report the user id that
        // registration returned.
        sdk = open(0);
        page = PageFragment.winnerInstance.getView();
        type(page, R.id.mEtUsername, "somchai99");
        type(page, R.id.mEtPassword, "secret123");
        page.findViewById(R.id.mBtLogin).performClick();
        await(() -> loginResult != null);
        assertEquals(userId, loginResult.getUserId());
        assertEquals("w3", loginResult.getLoginWith());
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        LoginSDK sdk = open(0);
        View page = PageFragment.winnerInstance.getView();
        page.findViewById(R.id.mBtLogin).performClick();
        // Checked without await, so the toast for empty fields must be shown during the click
        // itself, before any server call.
        assertEquals(sdk.getString(R.string.please_enter_id), ShadowToast.getTextOfLatestToast());

        type(page, R.id.mEtUsername, "tom1234");
        type(page, R.id.mEtPassword, "not-his");
        page.findViewById(R.id.mBtLogin).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid ID or password.", message.getText().toString());
        assertNull(loginResult);
        // A refused login leaves the screen open for another try.
        assertTrue(!sdk.isFinishing());
    }

    @Test
    public void forgotPasswordMailsANewOneThatLogsIn() throws Exception {
        LoginSDK sdk = open(0);
        View page = PageFragment.winnerInstance.getView();
        page.findViewById(R.id.mTvForgot).performClick();
        // The forgot form's fields are looked up on the same page view as the login fields.
        type(page, R.id.mEtForgotUsername, "tom1234");
        type(page, R.id.mEtForgotEmail, "tom@example.com");
        page.findViewById(R.id.mBtSendForgot).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("A new password has been sent to tom@example.com.", message.getText().toString());
        String mail = server.store().array("outbox").get(0).getAsJsonObject().get("text").getAsString();
        // The new password is taken as the text after the mail's last space, so a mail ending "is
        // Ab12" gives "Ab12"; the test depends on the mail ending with the password.
        String password = mail.substring(mail.lastIndexOf(' ') + 1);

        page.findViewById(R.id.mTvBackLogin).performClick();
        type(page, R.id.mEtUsername, "tom1234");
        type(page, R.id.mEtPassword, password);
        page.findViewById(R.id.mBtLogin).performClick();
        await(() -> loginResult != null);
        // The new password must log in to the seeded account acc100004.
        assertEquals("acc100004", loginResult.getUserId());
    }

    @Test
    public void loginTypeCheckShowsOnlyTheOpenSystems() throws Exception {
        // Set before the screen opens, so the login-type check answers with two systems: the pager
        // gets two pages, and the second entry of Consts.listLogin reads m1 in lower case.
        server.store().object("login_sdk").addProperty("open_types", "W3,M1");
        LoginSDK sdk = open(0);
        assertEquals(2, sdk.mViewPager.getAdapter().getCount());
        assertEquals("m1", Consts.listLogin.get(1).strTpye);
    }

    @Test
    public void facebookAndGoogleButtonsReachTheirSdksLogin() throws Exception {
        // The argument is passed as the type extra; page() then finds the page by its login type
        // rather than by position.
        LoginSDK sdk = open(1);
        page(sdk, AccountType.ACCOUNT_TYPE_FACEBOOK).findViewById(R.id.mBtSocial).performClick();
        Intent facebook = shadowOf(sdk).getNextStartedActivity();
        assertEquals(LoginFacebookActivity.class.getName(), facebook.getComponent().getClassName());
        LoginFacebookActivity fb = Robolectric.buildActivity(LoginFacebookActivity.class, facebook).setup().get();
        // Only the start of each social SDK's own activity is checked; neither login runs to
        // completion.
        assertEquals("com.facebook.FacebookActivity", shadowOf(fb).getNextStartedActivityForResult().intent.getComponent().getClassName());

        sdk = open(2);
        page(sdk, AccountType.ACCOUNT_TYPE_GOOGLE).findViewById(R.id.mBtSocial).performClick();
        Intent google = shadowOf(sdk).getNextStartedActivity();
        assertEquals(LoginGoogle.class.getName(), google.getComponent().getClassName());
        LoginGoogle login = Robolectric.buildActivity(LoginGoogle.class, google).setup().get();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Returns the view of the first attached PageFragment whose loginInfo.strTpye equals the type,
     * and fails if there is none.
     */
    static View page(LoginSDK sdk, String type) {
        for (android.support.v4.app.Fragment f : sdk.getSupportFragmentManager().getFragments()) {
            if (f instanceof PageFragment && ((PageFragment) f).loginInfo.strTpye.equals(type)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    LoginSDK open(int type) throws Exception {
        return openWith(type);
    }

    /** The login screen at that page, once the login-type check has answered. */
    LoginSDK openWith(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSDK.class).putExtra("type", type);
        final LoginSDK sdk = Robolectric.buildActivity(LoginSDK.class, intent).setup().get();
        await(() -> sdk.mViewPager != null && PageFragment.winnerInstance != null && PageFragment.winnerInstance.getView() != null);
        return sdk;
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on worker threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of about 10 ms each, so it fails after roughly 5 s; idle() runs only
        // messages already due, and the sleep gives worker threads real time to post.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
