/*
 * Covers the one-to-one video call, with the app on one side and a Peer on the other, both talking
 * to a server whose store is reset for each test. A test places or receives a call through the app
 * or the gateway and moves it on with the Peer's gateway requests. It then checks the call
 * screens, the through-messages the Peer polls and the call's state field in the store. The
 * helpers read a call from the store by id, find the newest id, wait until both video views are
 * attached, and set up a call from a live room.
 */
package com.ixlevex.takemeapp.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.VideoCallActivity;
import com.ixlevex.takemeapp.gl.activity.VideoCommentActivity;
import com.ixlevex.takemeapp.gl.dialog.CallDialog;
import com.ixlevex.takemeapp.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

/**
 * The one-to-one video call on the stand-in server, the other side a seed user's own
 * phone (Peer): place, ring, answer, reject, end and rate, a busy callee, coupons running out.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    BackendServer server;
    CallApp app = new CallApp();

    @Before
    public void setUp() {
        server = Backend.reset();
    }

    JsonObject call(String callId) {
        // Reads the call's record from the store by call id, or null if there is no such call.
        return server.store().object("calls").getAsJsonObject(callId);
    }

    /** The app user calls `userId` from their page; returns the call screen and the call id. */
    VideoCallActivity placeCall(String userId) throws Exception {
        // Only the screen is returned; tests read the call id with lastCallId or from the Peer's
        // invite.
        app.openUserPage(userId).findViewById(R.id.iv_start_video).performClick();
        return app.until(VideoCallActivity.class);
    }

    String lastCallId() {
        // Call ids are numeric strings, so the newest call has the largest value; with no calls,
        // getAsLong throws NoSuchElementException.
        return String.valueOf(server.store().object("calls").keySet().stream().mapToLong(Long::parseLong).max().getAsLong());
    }

    void bothVideosShown(VideoCallActivity screen) throws Exception {
        FrameLayout local = screen.findViewById(R.id.local_video);
        FrameLayout remote = screen.findViewById(R.id.remote_video);
        // Each container gets exactly one child once its video is attached.
        app.until(() -> local.getChildCount() == 1 && remote.getChildCount() == 1);
    }

    @Test
    public void callToAnAnchorRingsThereAndShowsBothVideosOnceAccepted() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        VideoCallActivity screen = placeCall("100001");

        // A single poll after placeCall returns is expected to hold the invite, a type 1
        // through-message from the caller with action 1.
        JsonObject invite = mali.poll().through(1).get(0);
        assertEquals(1, invite.get("action").getAsInt());
        assertEquals("100004", invite.get("from_id").getAsString());
        String callId = invite.get("call_id").getAsString();
        mali.request(1002, "call_id", callId);
        // After request 1002 the stored state is ringing, and after 1003 it is talking.
        assertEquals("ringing", call(callId).get("state").getAsString());
        mali.request(1003, "call_id", callId);

        bothVideosShown(screen);
        app.until(() -> screen.findViewById(R.id.ll_operate).isShown());
        assertEquals("talking", call(callId).get("state").getAsString());
    }

    @Test
    public void anIncomingCallRingsAndIsAnswered() throws Exception {
        Peer tom = Peer.signIn("100004");
        app.signedInAs("100001");
        // The Peer places the call to the app user, and the app must open the call screen on its
        // own.
        String callId = tom.request(1001, "target_id", "100001").getAsJsonObject("data").get("call_id").getAsString();

        VideoCallActivity screen = app.until(VideoCallActivity.class);
        app.until(() -> "ringing".equals(call(callId).get("state").getAsString()));
        assertEquals("Tom", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        screen.findViewById(R.id.iv_answer).performClick();

        bothVideosShown(screen);
        assertEquals("talking", call(callId).get("state").getAsString());
        // Once the call is answered, the answer controls are hidden.
        assertFalse(screen.findViewById(R.id.fl_answer).isShown());
    }

    @Test
    public void aRejectEndsTheCallScreen() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        VideoCallActivity screen = placeCall("100001");
        String callId = mali.poll().through(1).get(0).get("call_id").getAsString();

        // The callee ends the call with end_type 1; the record must then be ended and refused, and
        // no rating screen opens.
        mali.request(1006, "call_id", callId, "end_type", 1);

        app.until(screen::isDestroyed);
        assertEquals("ended", call(callId).get("state").getAsString());
        assertTrue(call(callId).get("refused").getAsBoolean());
        assertFalse(app.top() instanceof VideoCommentActivity);
    }

    @Test
    public void hangingUpEndsTheCallAndTheRatingIsStored() throws Exception {
        // The caller's time is set to 0 before the call, and the coupon text checked later must
        // contain 1200.
        server.store().user("100004").addProperty("time", 0);
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        VideoCallActivity screen = placeCall("100001");
        String callId = lastCallId();
        mali.request(1003, "call_id", callId);
        bothVideosShown(screen);

        screen.findViewById(R.id.iv_hangup).performClick();
        VideoCommentActivity rating = app.until(VideoCommentActivity.class);
        assertEquals("ended", call(callId).get("state").getAsString());
        // The record names the app user as the one who ended the call, and Mali receives a second
        // type 1 through-message, with action 6.
        assertEquals("100004", call(callId).get("ended_by").getAsString());
        app.until(() -> mali.poll().through(1).size() == 2);
        assertEquals(6, mali.through(1).get(1).get("action").getAsInt());

        app.until(() -> rating.findViewById(R.id.tag_group).isShown());
        assertTrue(((TextView) rating.findViewById(R.id.tv_coupon)).getText().toString().contains("1200"));
        View stars = rating.findViewById(R.id.start_bar);
        long now = SystemClock.uptimeMillis();
        // A down event at half the bar's width, which is 2.5 of 5 stars; the test expects 3 to be
        // stored.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 2.5f / 5, 1, 0));
        rating.findViewById(R.id.btn_submit).performClick();

        app.until(rating::isDestroyed);
        assertEquals(3, call(callId).getAsJsonObject("rating").get("star").getAsInt());
    }

    @Test
    public void aCallToABusyUserEndsWithTheBusyMessage() throws Exception {
        // 100002 is already calling 100001, so the app's call to 100001 meets a busy callee.
        Peer.signIn("100002").request(1001, "target_id", "100001");
        app.signedInAs("100004");
        app.openUserPage("100001").findViewById(R.id.iv_start_video).performClick();

        app.until(() -> "The user is on another call, try again later".equals(ShadowToast.getTextOfLatestToast()));
        // 300 ms later the app is still on the user page, and the store holds only the first call.
        app.run(300);
        assertTrue(app.top() instanceof PersonHomePageActivity);
        assertEquals(1, server.store().object("calls").size());
    }

    @Test
    public void aCallerWithoutCouponsCannotCall() throws Exception {
        // Seed user 100005 has too few coupons to call, so no call record is created.
        app.signedInAs("100005");
        app.openUserPage("100001").findViewById(R.id.iv_start_video).performClick();

        app.until(() -> "Not enough coupons for this call".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().object("calls").size());
    }

    @Test
    public void couponsRunningOutCountDownAndABorrowStopsIt() throws Exception {
        // The 1200 coupons given to 100005 run out during the call: the bar shows and the balance
        // is 0.
        server.store().user("100005").addProperty("coupon", 1200);
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100005");
        VideoCallActivity screen = placeCall("100001");
        mali.request(1003, "call_id", lastCallId());
        bothVideosShown(screen);

        View moneyNotEnough = screen.findViewById(R.id.ll_money_not_enough);
        app.until(moneyNotEnough::isShown);
        assertEquals(0, server.store().user("100005").get("coupon").getAsInt());
        // 30 s later an alert is showing and the countdown is visible.
        app.run(30000);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(screen.findViewById(R.id.tv_count_down).isShown());

        // To borrow, the bar opens a dialog with a borrow button, which leads to a confirmation;
        // after confirming, the bar and countdown hide and both balance and debit are 100.
        moneyNotEnough.performClick();
        app.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_borrow) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_borrow).performClick();
        app.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        app.until(() -> !moneyNotEnough.isShown());
        assertFalse(screen.findViewById(R.id.tv_count_down).isShown());
        assertEquals(100, server.store().user("100005").get("coupon").getAsInt());
        assertEquals(100, server.store().user("100005").get("debit").getAsInt());
    }

    @Test
    public void aCallReachingALiveRoomIsAnsweredFromItsPrompt() throws Exception {
        Peer.signIn("100002").request(100, "is_lock", 0, "price", 0);
        app.signedInAs("100004");
        PullStreamActivity room = app.openLiveRoom("100002");
        // The call from 100001 reaches the app while it is in the room, so it appears as a
        // CallDialog prompt.
        Peer.signIn("100001").request(1001, "target_id", "100004");

        app.until(() -> ShadowDialog.getLatestDialog() instanceof CallDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Mali", ((TextView) prompt.findViewById(R.id.tv_user_name)).getText().toString());
        prompt.findViewById(R.id.tv_confirm).performClick();

        VideoCallActivity screen = app.until(VideoCallActivity.class);
        bothVideosShown(screen);
        // Answering leaves the room and destroys it.
        assertTrue(room.isDestroyed());
        assertEquals("talking", call(lastCallId()).get("state").getAsString());
    }

    /** The app user, watching the live host 100002, calls them from the room; the prompt waits. */
    Dialog callFromLiveRoom() throws Exception {
        Peer.signIn("100002").request(100, "is_lock", 0, "price", 0);
        app.signedInAs("100004");
        // The room's call button opens a prompt; confirming places the call, and the prompt stays
        // open with its confirm button hidden and a waiting title.
        app.openLiveRoom("100002").findViewById(R.id.iv_call).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_confirm).performClick();
        app.until(() -> !prompt.findViewById(R.id.tv_confirm).isShown());
        assertEquals(prompt.getContext().getString(R.string.text_call_wait),
                ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        return prompt;
    }

    @Test
    public void aCallFromALiveRoomOpensTheCallScreenOnceTheHostAccepts() throws Exception {
        Dialog prompt = callFromLiveRoom();
        // The host answers the newest call with 1003, which is the call the prompt placed.
        Peer.signIn("100002").request(1003, "call_id", lastCallId());

        bothVideosShown(app.until(VideoCallActivity.class));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aCallFromALiveRoomLeftUnansweredEndsAfterThirtySeconds() throws Exception {
        Dialog prompt = callFromLiveRoom();
        // At 29 s the prompt still shows; the wait then runs until it closes and the call is
        // ended, leaving the app in the room.
        app.run(29000);
        assertTrue(prompt.isShowing());
        app.until(() -> !prompt.isShowing() && "ended".equals(call(lastCallId()).get("state").getAsString()));
        assertTrue(app.top() instanceof PullStreamActivity);
    }

    @Test
    public void inCallTextsAndTheBlurReachTheOtherSide() throws Exception {
        Peer mali = Peer.signIn("100001").connectIm();
        app.signedInAs("100004");
        VideoCallActivity screen = placeCall("100001");
        String callId = lastCallId();
        mali.request(1003, "call_id", callId);
        bothVideosShown(screen);

        screen.findViewById(R.id.iv_message).performClick();
        ((EditText) screen.findViewById(R.id.input_editor)).setText("Hi there");
        screen.findViewById(R.id.iv_send_msg).performClick();
        // The blur button sends a through-message of type 3 with toggle 1.
        screen.findViewById(R.id.iv_blur).performClick();
        mali.sendText("100004", "Hello Tom");

        // Mali must receive only the sent text and exactly one blur message.
        app.until(() -> mali.poll().texts().equals("Hi there") && mali.through(3).size() == 1);
        assertEquals(1, mali.through(3).get(0).get("toggle").getAsInt());
        ListView chat = screen.findViewById(R.id.lv_chat);
        // The in-call chat list must show both the sent text and the one from Mali.
        app.until(() -> chat.getAdapter().getCount() == 2);
    }
}
