package th.zenbeno.invitefb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.testsupport.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import stub.server.BackendServer;
import th.zenbeno.loginsdk.InviteFriend;
import th.zenbeno.loginsdk.R;

/**
 * Invite friends: the invite is recorded on the SDK's invite server and its reward is read back on
 * the rewards screen. Facebook stands in at its two points, the friend list of the Graph API and
 * the redirect that ends its request dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    BackendServer server;

    @Before
    public void setUp() {
        // Reseeds the server, so its store holds only the seed plus what this test's requests
        // write.
        server = Backend.reset();
        // the reward sound (raw/sound_reward) plays on Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void inviteIsRecordedAndItsRewardReadBack() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InviteFriend invite = new InviteFriend(game);
        invite.setInviteUserId("acc100004");
        invite.runInviteFriendSDK();
        Intent start = shadowOf(game).getNextStartedActivity();
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        // The launcher must have finished during setup and left the invite screen's intent as its
        // started activity.
        assertTrue(launcher.isFinishing());
        final InviteFriendSDK screen = Robolectric.buildActivity(InviteFriendSDK.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        // Facebook's friend list (what /me/invitable_friends answers)
        JSONArray friends = new JSONArray();
        // Six friends, one more than the five clicked below.
        for (int i = 1; i <= 6; i++) {
            friends.put(new JSONObject().put("id", "f" + i).put("name", "Friend " + i)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", server.baseUrl() + "seed/f" + i + ".png"))));
        }
        // Runs the screen's own request task with the friend list passed in directly; the send
        // button turning visible shows the answer has been applied to the screen.
        screen.new CallWebServerFriendAmount(InviteFriendSDK.getJsonFriendAmount("takeme", "TH", "fb@4242"), friends).execute();
        await(() -> screen.findViewById(R.id.mBtSendInvitation).getVisibility() == View.VISIBLE);

        GridView grid = (GridView) screen.findViewById(R.id.mGvFriend);
        // Each click goes to a freshly built row from the adapter, so the selection has to live in
        // the adapter's data, not in the row view.
        for (int i = 0; i < 5; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        screen.findViewById(R.id.mBtSendInvitation).performClick();
        // Facebook's request dialog ends on its redirect with the request id
        WebView dialogWeb = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Calling the client with the success redirect stands in for the dialog loading it; 777 is
        // the request id the redirect carries.
        shadowOf(dialogWeb).getWebViewClient().shouldOverrideUrlLoading(dialogWeb, "fbconnect://success?request=777");

        // The invite record is keyed by app and inviter joined with |, here takeme|acc100004. It
        // is read once, so the await below needs the store to update this same object in place.
        JsonObject invites = server.store().object("invites").getAsJsonObject("takeme|acc100004");
        await(() -> invites.getAsJsonArray("claimed").size() == 1);
        // Only the five clicked friends are recorded, in grid order, and five invites claim
        // gift_5.
        assertEquals(5, invites.getAsJsonArray("friends").size());
        assertEquals("Friend 1", invites.getAsJsonArray("friends").get(0).getAsString());
        assertEquals("gift_5", invites.getAsJsonArray("claimed").get(0).getAsString());
        await(() -> ((TextView) screen.findViewById(R.id.mTvInvitedFriend)).getText().toString().endsWith(" 5"));
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mBtOk) != null);
        LinearLayout given = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.mLlRoot);
        // The first row of the gift dialog shows its reward text in the row's second child.
        assertEquals("1.Coupons 50", ((TextView) ((ViewGroup) given.getChildAt(0)).getChildAt(1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtClose).performClick();

        screen.findViewById(R.id.mIvGift5).performClick();
        // The gift icon opens the rewards screen, built here from the intent it started.
        ShowGiftActivity rewards = Robolectric.buildActivity(ShowGiftActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        final LinearLayout tier5 = (LinearLayout) rewards.findViewById(R.id.mLlGift5);
        // The tier's rows are added only after the reward request answers, so the test waits for
        // the first one.
        await(() -> tier5.getChildCount() > 0);
        TextView item = (TextView) ((ViewGroup) tier5.getChildAt(0)).getChildAt(0);
        assertEquals("1.Coupons 50", item.getText().toString());

        // a reward server that cannot answer is reported once, not asked again and again
        ConstsInvite.URL_GET_GIFT_REWARD = server.baseUrl() + "no-such-page";
        screen.findViewById(R.id.mIvGift5).performClick();
        Robolectric.buildActivity(ShowGiftActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // The message is compared exactly, double space included.
        await(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "Connection  to server failed.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Up to 500 rounds of idling and a 10 ms sleep, about 5 s of real time; idle() runs only
     * messages already due and does not move the looper clock, unlike Device.step.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
