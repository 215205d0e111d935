/*
 * Drives the live-watching screens end to end under Robolectric, against a backend server that is
 * reset before each test. goLive has an anchor open a room through the gateway and registers a
 * playable stream at each viewer's pull URL. openRoom signs a viewer in and taps the first row of
 * the home feed. Each test then acts in the room and checks both the views and the server's store.
 * A create listener records every MediaPlayer in players, and the helper reads of the store hold
 * its monitor and return copies.
 */
package com.ixlevex.takemeapp.live;

import static com.ixlevex.takemeapp.live.LiveTestSupport.gateway;
import static com.ixlevex.takemeapp.live.LiveTestSupport.home;
import static com.ixlevex.takemeapp.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.UserListLiveActivity;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/**
 * Watching live: a viewer opens a room of the live feed, unlocks a locked room, sends a
 * bullet and a gift, sees who is in the room, and is put out by a kick or a maintenance notice.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    /**
     * Reassigned in setUp to the server returned by Backend.reset, so each test starts from the
     * same store contents.
     */
    BackendServer server;
    final Device device = new Device();
    /**
     * Shadows of the MediaPlayers the app creates, in creation order; an empty list means no
     * stream was started.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = Backend.reset();
        // The listener is set before any room opens, so the first player a room creates is at
        // index 0 of players.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @Test
    public void openingARoomEntersItAndPlaysItsStream() throws Exception {
        // goLive returns the pull URL ending in an underscore, so appending the viewer id gives
        // the exact data source registered for viewer 100004.
        String url = goLive("100001", 0) + "100004";
        PullStreamActivity room = openRoom("100004");
        // Opening the room must add the viewer on the server: host 100001 then lists exactly one
        // viewer.
        device.until(() -> viewers("100001").size() == 1);
        assertEquals("100004", viewers("100001").get(0).getAsString());
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        // goLive schedules a rendering-start info 100 ms into each stream, and the cover is
        // expected hidden once the room is entered.
        assertEquals(View.GONE, room.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void swipingToTheNextRoomLeavesOneAndEntersTheOther() throws Exception {
        goLive("100001", 0);
        goLive("100002", 0);
        PullStreamActivity room = openRoom("100004");
        // The feed order of the two rooms is not fixed here, so the test finds which host the
        // first row entered and takes the other as the next.
        device.until(() -> viewers("100001").size() + viewers("100002").size() == 1);
        String first = viewers("100001").size() == 1 ? "100001" : "100002";
        String next = first.equals("100001") ? "100002" : "100001";
        ((RecyclerView) room.findViewById(R.id.rv_pull_stream)).smoothScrollToPosition(1);
        // The next host counts the viewer and the first host's list is empty, which shows the room
        // was both left and entered.
        device.until(() -> viewers(next).size() == 1);
        assertEquals(0, viewers(first).size());
    }

    @Test
    public void lockedRoomAsksItsPriceAndOpensAfterPaying() throws Exception {
        String url = goLive("100001", 60) + "100004";
        openRoom("100004");
        // A locked room shows a confirm dialog with its per-minute price before any player is
        // created.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("60 Coupon/min", ((TextView) ask.findViewById(R.id.tv_stream_price)).getText().toString());
        assertTrue(players.isEmpty());
        ask.findViewById(R.id.btn_confirm).performClick();
        device.until(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        // Confirming charges one minute's price: 5000 - 60 leaves 4940 coupons.
        assertEquals(5000 - 60, server.store().user("100004").get("coupon").getAsInt());
    }

    @Test
    public void aPoliceWatchesALockedRoomWithoutPaying() throws Exception {
        // Viewer 100005 confirms no dialog here; the stream still plays and the balance stays 0.
        String url = goLive("100001", 60) + "100005";
        openRoom("100005");
        device.until(() -> !players.isEmpty());
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(0, server.store().user("100005").get("coupon").getAsInt());
    }

    @Test
    public void lockedRoomRefusesAViewerWithoutCoupons() throws Exception {
        goLive("100001", 60);
        // Viewer 100002 starts with 0 coupons, so confirming gives the refusal toast, no player,
        // and no change in the store.
        openRoom("100002");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        device.until(() -> "Not enough coupons to watch this room".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(players.isEmpty());
        assertEquals(0, server.store().user("100002").get("coupon").getAsInt());
    }

    @Test
    public void aBulletIsSentAndShowsInTheRoom() throws Exception {
        // The VIP level is set in the store before the viewer signs in in openRoom.
        server.store().user("100004").addProperty("user_vip", 4);
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100004");
        // Opens the message bar, turns the bullet switch on, and sends the text.
        room.findViewById(R.id.iv_message).performClick();
        ((Switch) room.findViewById(R.id.st_bullet)).setChecked(true);
        ((EditText) room.findViewById(R.id.input_editor)).setText("Hello host");
        room.findViewById(R.id.iv_send_msg).performClick();
        View danmaku = room.findViewById(R.id.d_view);
        // The bullet appears in the danmaku view prefixed with the sender's display name.
        device.until(() -> !texts(danmaku, "Hello host").isEmpty());
        assertEquals("Tom: Hello host", texts(danmaku, "Hello host").get(0).getText().toString());
        // The same text also reaches the chat list.
        device.until(() -> !texts(room.findViewById(R.id.lv_chat), "Hello host").isEmpty());
        ((EditText) room.findViewById(R.id.input_editor)).setText("Again");
        room.findViewById(R.id.iv_send_msg).performClick();
        // A second send right after the first is refused with the ten-second rate toast.
        device.until(() -> "One bullet message every 10 seconds".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRollTextRunsAcrossTheRoomOnItsBand() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100004");
        // frames follow the clock, so the 10 s run across the room is not over within one step
        ShadowChoreographer.setPaused(true);
        // A type 6 status message carries its text in three language fields, all equal here, so
        // the shown text does not depend on the device language.
        String text = "Ploy sent a rocket to Mali";
        stub.server.ImServer.sendToRoom(server.store(), "system", "room_100001", stub.server.ImServer.THROUGH,
                stub.server.ImServer.STATUS, stub.server.Store.obj("type", 6, "content",
                        stub.server.Store.obj("msg", text, "msg_cn", text, "msg_th", text).toString()).toString());
        // The roll text is added as a window of its own, so it is looked for among the window
        // manager's views, not inside the activity.
        ShadowWindowManagerImpl windows = Shadow.extract(room.getSystemService(Context.WINDOW_SERVICE));
        // A width above 0 means the window has been laid out, so the positions read below are
        // real.
        device.until(() -> roll(windows) != null && roll(windows).getWidth() > 0);
        View roll = roll(windows);
        TextView shown = roll.findViewById(R.id.text);
        assertEquals(text, shown.getText().toString());
        View band = roll.findViewById(R.id.text_bg);
        // The text sits at the band's top-left corner, and the band itself has a positive left
        // offset.
        assertEquals(band.getLeft(), shown.getLeft());
        assertEquals(band.getTop(), shown.getTop());
        assertTrue(band.getLeft() > 0);
    }

    /**
     * Returns the first window view that holds R.id.text_bg, or null while no roll text is
     * showing.
     */
    private static View roll(ShadowWindowManagerImpl windows) {
        for (View v : windows.getViews()) {
            if (v.findViewById(R.id.text_bg) != null) return v;
        }
        return null;
    }

    @Test
    public void aGiftLowersTheCouponsByItsPrice() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100004");
        Dialog gifts = openGifts(room);
        gifts.findViewById(R.id.tv_send).performClick();
        device.until(() -> "Gift sent".equals(ShadowToast.getTextOfLatestToast()));
        // openGifts picks the first gift, whose price of 10 comes off the 5000 coupons both in the
        // store and on the dialog's balance.
        assertEquals(5000 - 10, server.store().user("100004").get("coupon").getAsInt());
        assertEquals("4990", ((TextView) gifts.findViewById(R.id.tv_coupon)).getText().toString());
        // The first entry of the gift log is addressed to the room's host.
        JsonObject sent = server.store().array("gift_log").get(0).getAsJsonObject();
        assertEquals("100001", sent.get("to_id").getAsString());
        // a second tap on the chosen gift moves it to its next count (x10)
        RecyclerView page = (RecyclerView) ((ViewPager) gifts.findViewById(R.id.gift_viewpager)).getChildAt(0);
        page.getChildAt(0).performClick();
        assertEquals("x10", ((TextView) page.getChildAt(0).findViewById(R.id.gift_num)).getText().toString());
        gifts.findViewById(R.id.tv_send).performClick();
        // Ten of the same gift cost 100, so the balance ends at 5000 - 10 - 100 = 4890.
        device.until(() -> server.store().user("100004").get("coupon").getAsInt() == 5000 - 10 - 100);
    }

    @Test
    public void aGiftWithoutEnoughCouponsEndsInTheMessage() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100002");
        openGifts(room).findViewById(R.id.tv_send).performClick();
        // Viewer 100002 has 0 coupons, so the send ends in a toast and leaves both the balance and
        // the gift log untouched.
        device.until(() -> "Not enough coupons for this gift".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().user("100002").get("coupon").getAsInt());
        assertEquals(0, server.store().array("gift_log").size());
    }

    @Test
    public void followingTheHostFromTheRoomHidesTheFollowButton() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100005");
        room.findViewById(R.id.iv_follow).performClick();
        // The follow button goes away once the follow succeeds, and the store's follow list for
        // 100005 then holds the host id.
        device.until(() -> room.findViewById(R.id.iv_follow).getVisibility() == View.GONE);
        assertTrue(server.store().follows(server.store().user("100005")).contains(new com.google.gson.JsonPrimitive("100001")));
    }

    @Test
    public void theViewerListShowsWhoEntered() throws Exception {
        goLive("100001", 0);
        // A code 90 call naming host 100001 puts 100002 among the viewers without its app, so the
        // list holds two once 100004 has entered.
        gateway(server, "100002", 90, target("100001"));
        PullStreamActivity room = openRoom("100004");
        device.until(() -> viewers("100001").size() == 2);
        room.findViewById(R.id.iv_number).performClick();
        UserListLiveActivity list = device.until(UserListLiveActivity.class);
        // The list screen loads from the server and shows both viewers by display name.
        device.until(() -> !texts(list.findViewById(R.id.rv_user_list), "Ploy").isEmpty());
        assertFalse(texts(list.findViewById(R.id.rv_user_list), "Tom").isEmpty());
    }

    @Test
    public void aKickFromTheServerClosesTheRoom() throws Exception {
        goLive("100001", 0);
        gateway(server, "100005", 90, target("100001"));
        PullStreamActivity room = openRoom("100004");
        device.until(() -> viewers("100001").size() == 2);
        // The code 106 body sent by 100005 names 100004 and carries lock_type 3 and lock_time 180
        // as given.
        JsonObject kick = target("100004");
        kick.addProperty("lock_type", 3);
        kick.addProperty("lock_time", 180);
        gateway(server, "100005", 106, kick);
        // The room switches to its end panel, and the host's viewer list drops back to one.
        device.until(() -> room.findViewById(R.id.ll_end_live).getVisibility() == View.VISIBLE);
        assertEquals("The live stream has ended", ((TextView) room.findViewById(R.id.tv_end_title)).getText().toString());
        assertEquals(1, viewers("100001").size());
        // A later code 101 call by 100004 for the same host returns ret 1005, so the kick also
        // holds on the server.
        JsonObject again = gateway(server, "100004", 101, target("100001"));
        assertEquals(1005, again.get("ret").getAsInt());
    }

    @Test
    public void onlyTheServiceAccountsMaintenanceNoticeSignsTheViewerOut() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100004");
        // A plain text message whose extra field is server_maintenance; its content is what the
        // toast shows when the notice takes effect.
        String notice = stub.server.Store.obj("content", "Back at 10:00", "extra", "server_maintenance").toString();
        // Sent first by an ordinary user, 100002, so the notice must be ignored.
        stub.server.ImServer.sendToRoom(server.store(), "100002", "room_100001", "RC:TxtMsg", stub.server.ImServer.COUNTED, notice);
        // a chat line sent after it shows once the notice has come
        stub.server.ImServer.sendToRoom(server.store(), "100002", "room_100001", "TM:ChatRoom:Text", stub.server.ImServer.COUNTED,
                stub.server.Store.obj("user_id", "100002", "user_name", "Ploy", "content", "Hi all").toString());
        device.until(() -> !texts(room.findViewById(R.id.lv_chat), "Hi all").isEmpty());
        // The viewer is still signed in after the ordinary user's notice.
        assertTrue(User.isLogin());

        // The same notice from AppData.SERVICE_ID signs the viewer out: the app lands on
        // LandActivity and toasts the notice's content.
        stub.server.ImServer.sendToRoom(server.store(), AppData.SERVICE_ID, "room_100001", "RC:TxtMsg", stub.server.ImServer.COUNTED, notice);
        device.until(LandActivity.class);
        assertFalse(User.isLogin());
        assertEquals("Back at 10:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHostsCardShowsThemAndUnfollows() throws Exception {
        goLive("100001", 0);
        PullStreamActivity room = openRoom("100004");
        room.findViewById(R.id.iv_user_logo).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        TextView follow = card.findViewById(R.id.tv_follow);
        // The card's follow label settles on Unfollow because 100004 follows 100001 in the reset
        // data.
        device.until(() -> "Unfollow".equals(follow.getText().toString()));
        assertEquals("Mali", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        card.findViewById(R.id.ll_follow).performClick();
        device.until(() -> "Follow".equals(follow.getText().toString()));
        // Tapping the label unfollows: it reads Follow and the store no longer lists the host.
        assertFalse(server.store().follows(server.store().user("100004")).contains(new com.google.gson.JsonPrimitive("100001")));
    }

    @Test
    public void aRoomManagerKicksAViewerFromTheirCard() throws Exception {
        goLive("100001", 0);
        // 100004 enters by code 90, so 100005 has a member to pick; the first member row is
        // 100004's.
        gateway(server, "100004", 90, target("100001"));
        PullStreamActivity room = openRoom("100005");
        RecyclerView members = room.findViewById(R.id.gv_room_member);
        device.until(() -> members.getChildCount() > 0);
        members.getChildAt(0).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        device.until(() -> "Tom".equals(((TextView) card.findViewById(R.id.tv_user_name)).getText().toString()));
        // More on the card opens the operation list, which fills once loaded.
        card.findViewById(R.id.tv_more).performClick();
        Dialog operate = ShadowDialog.getLatestDialog();
        RecyclerView items = operate.findViewById(R.id.rv_operate);
        device.until(() -> !texts(items, "Kick").isEmpty());
        // the ban from going live and the blacklist read apart
        assertEquals(1, texts(items, "Block").size());
        assertEquals(1, texts(items, room.getString(R.string.text_add_black)).size());
        ((View) texts(items, "Kick").get(0).getParent()).performClick();
        device.until(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        // After the Done toast, 100004 has left the viewers and a code 101 call returns ret 1005.
        assertFalse(viewers("100001").contains(new com.google.gson.JsonPrimitive("100004")));
        assertEquals(1005, gateway(server, "100004", 101, target("100001")).get("ret").getAsInt());
    }

    @Test
    public void watchingALockedRoomStopsWhenTheCouponsRunOut() throws Exception {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        // Schedulers.computation() now returns this test clock, so timed work runs only when the
        // test triggers or advances it; the finally block resets the plugins.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // 60 coupons buy exactly one minute at price 60.
            server.store().user("100004").addProperty("coupon", 60);
            goLive("100001", 60);
            PullStreamActivity room = openRoom("100004");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            device.until(() -> !players.isEmpty() && room.findViewById(R.id.iv_cover).getVisibility() == View.GONE);
            // Runs the actions already due at time zero; after them the app's balance reads 0 and
            // the low-balance notice shows.
            clock.triggerActions();
            device.until(() -> "0".equals(com.ixlevex.takemeapp.gl.data.User.getUserCoupon()));
            assertEquals(View.VISIBLE, room.findViewById(R.id.ll_money_not_enough).getVisibility());
            synchronized (server.store()) {
                JsonObject paid = stub.server.LiveCodes.current(server.store(), "100001").getAsJsonObject("paid").getAsJsonObject("100004");
                // Moves the paid-since time of 100004 back 61 seconds, under the store's lock, so
                // more than a minute counts as watched without waiting.
                paid.addProperty("since", paid.get("since").getAsLong() - 61);
            }
            // Advancing 30 seconds lets the timed work run again; the room then shows its end
            // panel with the coupon message.
            clock.advanceTimeBy(30, java.util.concurrent.TimeUnit.SECONDS);
            device.until(() -> room.findViewById(R.id.ll_end_live).getVisibility() == View.VISIBLE);
            assertEquals("Not enough coupons to watch", ((TextView) room.findViewById(R.id.tv_end_title)).getText().toString());
            assertEquals(0, server.store().user("100004").get("coupon").getAsInt());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    // ------------------------------------------------------------------

    /** The anchor's device opens a room (locked at `price` when above 0); the pull URL less the viewer id. */
    private String goLive(String anchorId, int price) throws Exception {
        JsonObject data = new JsonObject();
        // is_lock is 1 only when the price is above 0; the price is sent as a string.
        data.addProperty("is_lock", price > 0 ? 1 : 0);
        data.addProperty("price", String.valueOf(price));
        // Gateway code 100 from the anchor returns the live_id that the pull key is built from.
        String liveId = gateway(server, anchorId, 100, data).get("live_id").getAsString();
        String url = "rtmp://127.0.0.1/live/" + anchorId + "?pull_key=" + liveId + "_";
        // Each of the three viewer ids used here gets a 600000 ms stream that reports rendering
        // start at 100 ms, so any of them finds media at its own URL.
        for (String viewer : new String[]{"100002", "100004", "100005"}) {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
            media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + viewer), media);
        }
        return url;
    }

    /** Signs in as `viewerId` and opens the first room of the home screen's live feed. */
    private PullStreamActivity openRoom(String viewerId) throws Exception {
        HomeActivity home = home(device, server, viewerId);
        // Selects the Live tab, then reaches the rows through the second child fragment of the
        // first top fragment.
        texts(home.findViewById(R.id.stl_top), "Live").get(0).performClick();
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = feed.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_home);
        // Returns only after the room activity is up and the viewer's app has joined a chat room
        // in the store.
        device.until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        PullStreamActivity room = device.until(PullStreamActivity.class);
        device.until(() -> inRoom(viewerId));
        return room;
    }

    private Dialog openGifts(PullStreamActivity room) throws Exception {
        room.findViewById(R.id.iv_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        ViewPager pages = gifts.findViewById(R.id.gift_viewpager);
        // The pager and its first page fill asynchronously; the first gift is then selected so a
        // send has a gift.
        device.until(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 0);
        RecyclerView first = (RecyclerView) pages.getChildAt(0);
        first.getChildAt(0).performClick();
        return gifts;
    }

    /** The viewer's app has joined the room's chat. */
    private boolean inRoom(String viewerId) {
        synchronized (server.store()) {
            // A missing rooms object counts as no rooms; otherwise each room's member list is
            // searched for the viewer id.
            JsonObject rooms = server.store().object("im").getAsJsonObject("rooms");
            for (String room : rooms == null ? new java.util.HashSet<String>() : rooms.keySet()) {
                if (rooms.getAsJsonArray(room).contains(new com.google.gson.JsonPrimitive(viewerId))) return true;
            }
            return false;
        }
    }

    private JsonArray viewers(String anchorId) {
        synchronized (server.store()) {
            // deepCopy returns a snapshot taken under the lock, so callers can size and search it
            // after the lock is released.
            return stub.server.LiveCodes.current(server.store(), anchorId).getAsJsonArray("viewers").deepCopy();
        }
    }

    /**
     * Builds the {target_id: id} body used by the code 90, 101 and 106 calls.
     */
    private static JsonObject target(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("target_id", id);
        return o;
    }
}
