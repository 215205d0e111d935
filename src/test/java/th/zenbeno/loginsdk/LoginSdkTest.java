package th.zenbeno.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/**
 * The login screen of the SDK against the stand-in account server: register, log in, wrong
 * password and empty fields.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    BackendServer server;
    Result loginResult, regisResult;

    @Before
    public void setUp() {
        server = Backend.reset();
        LoginSDKListener listener = new LoginSDKListener();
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
        View page = PageFragment.winnerInstance.getView();
        type(page, R.id.mEtRegisUsername, "somchai99");
        type(page, R.id.mEtRegisPassword, "secret123");
        type(page, R.id.mEtConfirmPassword, "secret123");
        type(page, R.id.mEtEmail, "somchai@example.com");
        page.findViewById(R.id.mBtRegister).performClick();
        await(() -> regisResult != null);
        String userId = regisResult.getUserId();
        JsonObject account = server.store().object("accounts").getAsJsonObject(userId);
        assertEquals("somchai99", account.get("username").getAsString());
        assertEquals("w3", regisResult.getLoginWith());
        assertTrue(sdk.isFinishing());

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
        assertEquals(sdk.getString(R.string.please_enter_id), ShadowToast.getTextOfLatestToast());

        type(page, R.id.mEtUsername, "tom1234");
        type(page, R.id.mEtPassword, "not-his");
        page.findViewById(R.id.mBtLogin).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid ID or password.", message.getText().toString());
        assertNull(loginResult);
        assertTrue(!sdk.isFinishing());
    }

    LoginSDK open(int type) throws Exception {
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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
