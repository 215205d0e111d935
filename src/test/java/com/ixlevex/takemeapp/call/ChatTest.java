/*
 * Exercises chat and IM end to end. The app is driven through CallApp, the other user is a Peer
 * that talks to the same server over HTTP, and results are checked both in the UI and in the
 * server's store. Each test starts from Backend.reset, so the store and its arrays hold only what
 * that test created. The usual order is to connect the Peer's IM, sign the app in, act in the app,
 * and then wait on the Peer's poll or on the list before asserting.
 */
package com.ixlevex.takemeapp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.CallRecordActivity;
import com.ixlevex.takemeapp.gl.activity.ConversationActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.VideoCallActivity;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stub.server.BackendServer;
import stub.server.ImServer;

/**
 * Chat and IM on the IM stand-in: private chat, the word filter, the conversation list
 * and its delete mode, call records.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    BackendServer server;
    CallApp app = new CallApp();

    @Before
    public void setUp() {
        // The store is fresh for each test, so an index such as get(0) on gift_log or orders
        // refers to an entry this test made.
        server = Backend.reset();
    }

    /** Opens the chat with a user from their page and sends a text from its input bar. */
    ConversationActivity sendFromChat(String userId, String text) throws Exception {
        // Opens the chat from the user page's message button, then waits for the input bar, which
        // appears only after the activity does.
        app.openUserPage(userId).findViewById(R.id.tv_message).performClick();
        ConversationActivity chat = app.until(ConversationActivity.class);
        app.until(() -> chat.findViewById(R.id.rc_edit_text) != null);
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText(text);
        chat.findViewById(R.id.rc_send_toggle).performClick();
        return chat;
    }

    /** The conversation rows (the list's header is not one). */
    static int rows(RecyclerView list) {
        // The adapter counts the header as an item, so a list holding one conversation has a count
        // of 2 and this returns 1.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void aTextFromTheChatScreenReachesTheOtherUserAndBothLists() throws Exception {
        // Mali's IM is connected before the app sends, so the text is waiting in her poll.
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        sendFromChat("100001", "Hello Mali");

        // texts joins every text received, so equality also proves that nothing else arrived.
        app.until(() -> mali.poll().texts().equals("Hello Mali"));
        // Conversations are keyed by type and then the other user's id, and Mali's copy has one
        // unread message.
        JsonObject malis = ImServer.conversations(server.store(), "100001").getAsJsonObject("PRIVATE:100004");
        assertTrue(malis.getAsJsonObject("latest").get("content").getAsString().contains("Hello Mali"));
        assertEquals(1, malis.get("unread").getAsInt());

        RecyclerView list = app.openMessages();
        // Two children means the header plus one row, so the row is child 1.
        app.until(() -> rows(list) == 1 && list.getChildCount() == 2
                && "Mali".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.name)).getText()));
        assertEquals("Hello Mali", ((TextView) list.getChildAt(1).findViewById(R.id.last_message)).getText().toString());
    }

    @Test
    public void aMessageFromJustBeforeLocalMidnightIsYesterdays() throws Exception {
        app.signedInAs("100004");
        long now = System.currentTimeMillis();
        long day = 24 * 60 * 60 * 1000L;
        // a zone where it is one second past midnight, whatever the hour in UTC
        TimeZone zone = TimeZone.getDefault();
        // The offset is floorMod(1000 - now + day/2, day) - day/2, which is congruent to 1000 -
        // now modulo a day and lies within ±12 hours, so local time is 00:00:01. For example, at
        // 15:00:00.000 UTC, (1000 - 54,000,000 + 43,200,000) floorMod 86,400,000 is 75,601,000,
        // and subtracting 43,200,000 gives 32,401,000 ms, which is +9:00:01 and makes the local
        // time 00:00:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(1000 - now + day / 2, day) - day / 2), "local"));
        try {
            String yesterday = RuntimeEnvironment.getApplication().getString(R.string.rc_yesterday_format, "23:59");
            // Two seconds earlier is 23:59:59 on the previous day, which must be formatted as
            // yesterday with the minutes only.
            assertEquals(yesterday, TimeUtils.formatTimeLocal(now - 2000));
        } finally {
            // The zone is restored so later code does not run in the made-up zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aBlockedWordIsMaskedBeforeItIsSent() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        sendFromChat("100001", "Add my WeChat tom88");

        // Waits for any text, then compares all of it: the blocked word is replaced by asterisks
        // and the rest is kept.
        app.until(() -> mali.poll().texts().length() > 0);
        assertEquals("Add my ****** tom88", mali.texts());
    }

    @Test
    public void theCallRecordsShowACallTheServerRecorded() throws Exception {
        // signedInAs returns the app user's own Peer, so tom's requests act as the app's session
        // user.
        Peer tom = app.signedInAs("100004");
        Peer mali = Peer.signIn("100001");
        // The call is created, answered and ended through the gateway alone, so the app sees it
        // only through the records screen.
        String callId = tom.request(1001, "target_id", "100001").getAsJsonObject("data").get("call_id").getAsString();
        mali.request(1003, "call_id", callId);
        tom.request(1006, "call_id", callId, "end_type", 1);

        RecyclerView messages = app.openMessages();
        app.until(() -> messages.getChildCount() > 0);
        // Child 0 is the list header, which holds the button that opens the call records.
        messages.getChildAt(0).findViewById(R.id.near).performClick();
        CallRecordActivity records = app.until(CallRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.my_super_recycler);
        app.until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Mali", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(records.getString(R.string.text_call_yes), ((TextView) row.findViewById(R.id.tv_call_status)).getText().toString());
    }

    @Test
    public void deletingAConversationRemovesItFromTheList() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        RecyclerView list = app.openMessages();
        mali.sendText("100004", "Are you there?");
        app.until(() -> rows(list) == 1 && list.getChildCount() == 2);

        View edit = app.top().findViewById(R.id.title_bar);
        // The title bar's right text toggles delete mode: the first click shows checkboxes, and
        // the second click deletes the checked rows.
        TextView right = ((com.ixlevex.takemeapp.gl.view.TitleBar) edit).getRightText();
        right.performClick();
        app.until(() -> list.getChildAt(1).findViewById(R.id.checkbox).isShown());
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        right.performClick();

        app.until(() -> rows(list) == 0);
        // The delete must also reach the server, not just the list.
        app.until(() -> !ImServer.conversations(server.store(), "100004").has("PRIVATE:100001"));
        // With no rows left, the edit text is hidden.
        assertFalse(right.isShown());
    }

    @Test
    public void theChatBoardSendsAGiftAndPlacesACall() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        ConversationActivity chat = sendFromChat("100001", "Can we talk?");
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        ViewGroup board = chat.findViewById(R.id.rc_plugin_board);
        // The plugin board holds exactly two entries: index 0 opens the gift dialog and index 1
        // places a call.
        assertEquals(2, board.getChildCount());

        board.getChildAt(0).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        ViewPager pages = gifts.findViewById(R.id.gift_viewpager);
        // Gift pages fill in after the dialog shows, so the first gift is tapped only once a page
        // has children.
        app.until(() -> pages.getChildCount() > 0 && ((ViewGroup) pages.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick();
        gifts.findViewById(R.id.tv_send).performClick();
        app.until(() -> "Gift sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.store().array("gift_log").get(0).getAsJsonObject();
        assertEquals("100001", sent.get("to_id").getAsString());
        gifts.dismiss();

        board.getChildAt(1).performClick();
        app.until(VideoCallActivity.class);
        // The call invite reaches Mali as one through-message of type 1 with action 1, the same
        // form the call tests check.
        app.until(() -> mali.poll().through(1).size() == 1);
        assertEquals(1, mali.through(1).get(0).get("action").getAsInt());
    }

    @Test
    public void aViewerTheHostBlacklistsIsPutOutOfTheRoom() throws Exception {
        Peer ploy = Peer.signIn("100002");
        // Request 100 is made before the app signs in, so the host's row is already in the live
        // tab when openLiveRoom searches for it.
        ploy.request(100, "is_lock", 0, "price", 0);
        app.signedInAs("100004");
        PullStreamActivity room = app.openLiveRoom("100002");
        // Request 27 targets the app user, and the room must then close and show the blacklist tip
        // as a toast.
        ploy.request(27, "target_id", "100004", "send_message", 1);
        app.until(room::isFinishing);
        assertEquals(room.getString(R.string.text_vj_black_user_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderNoticeShowsInTheListAsWhoDidWhat() throws Exception {
        Peer tom = app.signedInAs("100004");
        // Creates an order as the app user; since the store was reset, its id is at orders index
        // 0.
        tom.request(74, "content", "Dinner", "city", "[1,1,1]", "datetime", 1, "meettime", 3600);
        String id = server.store().array("orders").get(0).getAsJsonObject().get("order_id").getAsString();
        RecyclerView list = app.openMessages();
        // A request from another user on that order puts a notice in the app user's conversation
        // list.
        Peer.signIn("100001").request(76, "order_id", id, "gift_id", "3", "gift_count", 1);

        app.until(() -> list.getChildCount() == 2);
        // The expected text is the acting user's name, then the order id, then what happened.
        assertEquals("Mali Order " + id + " accepted", ((TextView) list.getChildAt(1).findViewById(R.id.last_message)).getText().toString());
    }

    @Test
    public void theConnectBarShowsOnceTheImLinkIsDownFor30Seconds() throws Exception {
        app.signedInAs("100004");
        View bar = app.home.findViewById(R.id.cl_im_connect);
        // Resetting the server during the session is what takes the IM link down in this test.
        server.reset();
        // After 29 s the bar is still hidden; the until then waits past the 30 s mark for it to
        // show.
        app.run(29000);
        assertFalse(bar.isShown());
        app.until(bar::isShown);
    }

    @Test
    public void aServiceMessageShowsInTheHeaderNotAsARow() throws Exception {
        app.signedInAs("100004");
        RecyclerView list = app.openMessages();
        // A counted text from the service account, which goes to the header's unread count and
        // preview instead of becoming a row.
        ImServer.sendPrivate(server.store(), AppData.SERVICE_ID, "100004", "RC:TxtMsg", ImServer.COUNTED, "{\"content\":\"How can we help?\"}");

        TextView unread = app.home.findViewById(R.id.service_num);
        app.until(() -> unread.isShown() && "1".contentEquals(unread.getText()));
        assertEquals("How can we help?", ((TextView) app.home.findViewById(R.id.tv_service_content)).getText().toString());
        assertEquals(0, rows(list));
    }

    @Test
    public void aRowOpensTheChatAndAPortraitThereTheUsersPage() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        RecyclerView list = app.openMessages();
        mali.sendText("100004", "Hi Tom");
        app.until(() -> rows(list) == 1 && list.getChildCount() == 2
                && "Mali".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.name)).getText()));

        // Clicking the row opens that conversation; its portrait is added after the activity,
        // which is why the code waits for it.
        list.getChildAt(1).performClick();
        ConversationActivity chat = app.until(ConversationActivity.class);
        app.until(() -> chat.findViewById(R.id.rc_portrait) != null);
        chat.findViewById(R.id.rc_portrait).performClick();
        // The user page must belong to the sender, whose id is passed as the uid extra.
        assertEquals("100001", app.until(PersonHomePageActivity.class).getIntent().getStringExtra("uid"));
    }
}
