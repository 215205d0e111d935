/*
 * Drives the orders tab end to end on a Robolectric device against the stub backend. It switches
 * between the user and host accounts on one server, so an order placed by one is seen by the
 * other. ordersAs tears down the previous screen and device, signs the next account in and returns
 * the list on one pager page. placeOrder skips the create screen and posts straight to the server,
 * and order() reads the stored order back for assertions. Each test alternates clicks,
 * commitDialog to confirm the popup, and waits on the stored order state or the user's coupon
 * balance.
 */
package com.ixlevex.takemeapp.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.OrderCreateActivity;
import com.ixlevex.takemeapp.gl.activity.OrderDetailActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.dialog.OrderCommentCheckDialog;
import com.ixlevex.takemeapp.gl.view.SuperRecyclerView;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imlib.RongIMClient;
import stub.server.BackendServer;
import stub.server.Store;

/**
 * Meet-up orders from the orders tab: a user places one, a host accepts it, the user chooses the
 * host, they meet, the host completes it and the user comments; a cancel; what creating refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * The account that places orders; the shown tests expect it to start with 5000 coupons.
     */
    static final String USER = "100004";
    /**
     * The account that accepts orders; the user's host list shows it under the name Mali.
     */
    static final String HOST = "100001";
    /**
     * Assigned fresh in setUp and kept for the whole test, so every account switch in ordersAs
     * sees the same stored orders and balances.
     */
    BackendServer server;
    /**
     * Null until the first ordersAs call; after that it holds the home screen of whichever account
     * signed in last.
     */
    HomeActivity home;
    Device device;

    /**
     * Signs the user in before each test; tests that need the host switch accounts through
     * ordersAs.
     */
    @Before
    public void setUp() {
        server = Money.signedInAs(USER);
    }

    /** Opens the orders tab as this user, on the page of this list (0 all, 1 ongoing, 2 finished). */
    RecyclerView ordersAs(String userId, int page) throws Exception {
        // On a second call the previous account's home screen is finished and signed out, so the
        // next account starts without the earlier session's screens or state.
        if (home != null) {
            home.finish();
            Money.signOut(device.run(100));
        }
        // Switches the app's session to the given account on the same server, so the stored orders
        // carry over between accounts.
        Money.as(server, userId);
        // A new Device for each account, so the activities launched by the earlier account do not
        // stay on its stack.
        device = new Device();
        home = (HomeActivity) device.launch(HomeActivity.class).top();
        home.findViewById(R.id.tab_order).performClick();
        // The order pager only exists once the orders tab has been shown, so the wait must come
        // before the lookup.
        device.until(() -> home.findViewById(R.id.vp_order) != null);
        ViewPager pager = home.findViewById(R.id.vp_order);
        pager.setCurrentItem(page);
        // The fragment comes from the adapter and not from the pager, and its view is created
        // later, which is why the next line waits for it.
        Fragment list = ((FragmentAdapter) pager.getAdapter()).getItem(page);
        device.until(() -> list.getView() != null);
        RecyclerView rows = ((SuperRecyclerView) list.getView().findViewById(R.id.super_recycler_view)).getRecyclerView();
        // Gives the list's first load time to arrive; callers still wait on count and child count
        // before they read rows.
        device.run(500);
        return rows;
    }

    /**
     * Places an order as USER.
     */
    String placeOrder(String content) throws Exception {
        return placeOrder(USER, content);
    }

    /**
     * Posts the order to the server as the given account, bypassing OrderCreateActivity. datetime
     * is in seconds, one hour ahead: a clock of 1,700,000,000,000 ms gives 1,700,003,600. The
     * order asks for five gifts.
     */
    String placeOrder(String userId, String content) throws Exception {
        JsonObject reply = Money.send(server, userId, 74, "content", content, "city", "[\"TH\",\"10\",\"1001\"]",
                "datetime", String.valueOf(System.currentTimeMillis() / 1000 + 3600), "meettime", "7200", "gift_count", 5);
        // The reply must carry ret 1001; on any other value the whole reply becomes the failure
        // message.
        assertEquals(reply.toString(), 1001, reply.get("ret").getAsInt());
        // Returns the new order's id, read from the stored order.
        return Store.text(order(), "order_id");
    }

    /**
     * Index 0, the only order in these tests; every test starts from a new server in setUp.
     */
    JsonObject order() {
        return server.store().array("orders").get(0).getAsJsonObject();
    }

    /**
     * Waits until the newest dialog is showing and has a commit button, then lets it settle for
     * 200 ms before clicking. Clicking earlier could hit a dialog that is still being laid out.
     */
    void commitDialog() throws Exception {
        device.until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.commit) != null).run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
    }

    @Test
    public void orderPlacedByAUserShowsInTheHostsList() throws Exception {
        // Creates the order through the real screen: text, photo, city, date, time and meeting
        // length, then confirm.
        ordersAs(USER, 0);
        ((TitleBar) home.findViewById(R.id.title_bar)).getRightText().performClick();
        OrderCreateActivity create = device.until(OrderCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_order_content)).setText("Coffee at the river?");
        ((RecyclerView) create.findViewById(R.id.recycler)).getChildAt(0).performClick();
        device.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.blumBookTextView).performClick();
        // A 40×40 PNG written to the cache dir is returned as the picker's result, so the screen
        // has a real file to upload.
        File photo = new File(create.getCacheDir(), "river.png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Confirms the city picker's default choice; clickText is needed because the picker's
        // button lies over the screen.
        create.findViewById(R.id.layout_city).performClick();
        clickText(create.findViewById(android.R.id.content), create.getString(R.string.text_confirm));
        assertEquals("Bangkok Pathum Wan", ((TextView) create.findViewById(R.id.tv_city)).getText().toString());
        // Accepting the date dialog opens the time dialog, so the short run lets that dialog
        // appear before its button is clicked.
        create.findViewById(R.id.layout_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run(100);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The meeting length is also confirmed at its default, which the server records as 3600,
        // unlike the 7200 that placeOrder sends.
        create.findViewById(R.id.layout_time).performClick();
        commitDialog();
        // The final confirm raises one more dialog, and the create screen finishes only after that
        // dialog is committed.
        create.findViewById(R.id.btn_confirm).performClick();
        commitDialog();
        device.until(() -> create.isFinishing());

        // The city is stored as the same code array that placeOrder sends by hand, and the photo
        // as a URL on this server. Creating cost 100 coupons: 5000 - 100 = 4900.
        assertEquals("[\"TH\",\"10\",\"1001\"]", order().get("city").toString());
        assertEquals("3600", Store.text(order(), "meettime"));
        assertTrue(order().toString(), order().getAsJsonArray("urls").get(0).getAsString().startsWith(server.baseUrl()));
        assertEquals(4900, Store.number(server.store().user(USER), "coupon"));

        // As the host, the user's order shows with an accept button, and tapping the row opens the
        // poster's profile page.
        RecyclerView rows = ordersAs(HOST, 0);
        device.until(() -> count(rows) == 1 && rows.getChildCount() == 1);
        assertEquals("Coffee at the river?", text(rows, R.id.order_date_des));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.btn_order_accept).getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(USER, device.until(PersonHomePageActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void hostsAcceptAndTheUsersChoiceMoveTheOrderToOngoing() throws Exception {
        // The host accepts the user's order for the fewest gifts; the user then picks that host on
        // the detail page and the order moves to ongoing.
        placeOrder("Dinner");
        RecyclerView open = ordersAs(HOST, 0);
        device.until(() -> count(open) == 1 && open.getChildCount() == 1);
        open.getChildAt(0).findViewById(R.id.btn_order_accept).performClick();
        device.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.seekbar) != null);
        SeekBar gifts = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar);
        // Moving to 4 first makes the move to 0 a real change even if the bar starts at 0; a
        // SeekBar only reports a progress that differs from its current one.
        gifts.setProgress(4);
        // the bar's left end offers the configured minimum of one gift
        gifts.setProgress(0);
        commitDialog();
        device.until(() -> order().getAsJsonArray("takes").size() == 1);
        // The stored take records the single gift that the left end of the bar offers.
        assertEquals(1, Store.number(order().getAsJsonArray("takes").get(0).getAsJsonObject(), "gift_count"));

        RecyclerView ongoing = ordersAs(USER, 1);
        device.until(() -> count(ongoing) == 1 && ongoing.getChildCount() == 1);
        ongoing.getChildAt(0).performClick();
        OrderDetailActivity detail = device.until(OrderDetailActivity.class);
        RecyclerView hosts = ((SuperRecyclerView) detail.findViewById(R.id.super_recycler_view)).getRecyclerView();
        device.until(() -> count(hosts) == 1 && hosts.getChildCount() == 1);
        // The host row shows Mali with an empty tv_blank text.
        assertEquals("Mali", text(hosts, R.id.tv_name));
        assertEquals("", text(hosts, R.id.tv_blank));
        hosts.getChildAt(0).findViewById(R.id.btn_order_confirm).performClick();
        commitDialog();
        device.until(() -> detail.isFinishing());

        // Choosing the host sets state 3 and the chosen host as vj_id. The balance is 5000 less
        // two charges of 100: 4800.
        assertEquals(3, Store.number(order(), "state"));
        assertEquals(HOST, Store.text(order(), "vj_id"));
        assertEquals(5000 - 100 - 100, Store.number(server.store().user(USER), "coupon"));
        // Reopening the user's ongoing page shows the confirmed-state label on the order.
        RecyclerView after = ordersAs(USER, 1);
        device.until(() -> count(after) == 1 && after.getChildCount() == 1
                && home.getString(R.string.text_order_state_confirm).equals(text(after, R.id.tv_order_state)));
    }

    @Test
    public void userTakesAHostsOrderForItsGiftsAtOnce() throws Exception {
        // A host's create screen shows the gift section; orderWithoutTextOrCityIsRefused shows the
        // user's screen hides it. The screen is closed and the order is posted directly.
        ordersAs(HOST, 0);
        ((TitleBar) home.findViewById(R.id.title_bar)).getRightText().performClick();
        OrderCreateActivity create = device.until(OrderCreateActivity.class);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_gift).getVisibility());
        create.finish();
        placeOrder(HOST, "Karaoke night");

        // The user accepts the host's order in one step: one dialog commit, and the order reaches
        // state 3 with the user as vj_id.
        RecyclerView open = ordersAs(USER, 0);
        device.until(() -> count(open) == 1 && open.getChildCount() == 1);
        open.getChildAt(0).findViewById(R.id.btn_order_accept).performClick();
        commitDialog();
        device.until(() -> Store.number(order(), "state") == 3);
        assertEquals(USER, Store.text(order(), "vj_id"));
        // The user pays for the order's five gifts at 100 each: 5000 - 500 = 4500.
        assertEquals(5000 - 5 * 100, Store.number(server.store().user(USER), "coupon"));
    }

    @Test
    public void anAcceptByAHostReachesTheUsersListThroughTheImNotice() throws Exception {
        // Checks that the user's list updates through the IM notice the host's request causes,
        // without reopening the list.
        String id = placeOrder("Brunch");
        RecyclerView ongoing = ordersAs(USER, 1);
        // Waits until the IM client is signed in as USER, since a notice sent before that would
        // not reach this session.
        device.until(() -> USER.equals(RongIMClient.getInstance().getCurrentUserId()) && count(ongoing) == 1);
        String going = home.getString(R.string.text_order_state_going);
        assertEquals(going, text(ongoing, R.id.tv_order_state));
        // Request 76 from the host for this order, with one gift; the ongoing label then gains the
        // take count, "(1)".
        Money.send(server, HOST, 76, "order_id", id, "gift_id", "3", "gift_count", "1");
        device.until(() -> (going + "(1)").equals(text(ongoing, R.id.tv_order_state)));
    }

    @Test
    public void anOrderChangeShowsTheOngoingDotUntilThatTabOpens() throws Exception {
        // The all page is shown, and the ongoing page still gets its fragment through the adapter,
        // so it can be checked while hidden.
        String id = placeOrder("Lunch");
        RecyclerView all = ordersAs(USER, 0);
        device.until(() -> USER.equals(RongIMClient.getInstance().getCurrentUserId()) && count(all) == 1);
        Money.send(server, HOST, 76, "order_id", id, "gift_id", "3", "gift_count", "1");
        ViewPager pager = home.findViewById(R.id.vp_order);
        RecyclerView ongoing = ((SuperRecyclerView) ((FragmentAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.super_recycler_view)).getRecyclerView();
        String going = home.getString(R.string.text_order_state_going);
        // Once the ongoing list has the updated label, 500 ms more lets the tab bar's dot catch up
        // before it is checked.
        device.until(() -> count(ongoing) == 1 && (going + "(1)").equals(text(ongoing, R.id.tv_order_state))).run(500);
        CommonTabLayout tabs = home.findViewById(R.id.stl_order);
        assertEquals(View.VISIBLE, tabs.getMsgView(1).getVisibility());
        pager.setCurrentItem(1);
        // Switching to the ongoing page hides its dot.
        assertEquals(View.GONE, tabs.getMsgView(1).getVisibility());
    }

    @Test
    public void meetCompleteAndCommentFinishTheOrderWithTheCommentReadable() throws Exception {
        // The accept (76) and the choice of host (77) are sent directly, leaving the order ongoing
        // with HOST chosen.
        String id = placeOrder("Walk in the park");
        Money.send(server, HOST, 76, "order_id", id, "gift_id", "3", "gift_count", "2");
        Money.send(server, USER, 77, "order_id", id, "vj_id", HOST);

        RecyclerView ongoing = ordersAs(USER, 1);
        device.until(() -> count(ongoing) == 1 && ongoing.getChildCount() == 1);
        // The user's meet confirm moves the order to state 6.
        ongoing.getChildAt(0).findViewById(R.id.btn_order_meet_confirm).performClick();
        commitDialog();
        device.until(() -> Store.number(order(), "state") == 6);

        RecyclerView hostOngoing = ordersAs(HOST, 1);
        device.until(() -> count(hostOngoing) == 1 && hostOngoing.getChildCount() == 1);
        // The host's complete button moves it to state 7, after which it shows on the user's
        // finished page.
        hostOngoing.getChildAt(0).findViewById(R.id.btn_order_complete).performClick();
        commitDialog();
        device.until(() -> Store.number(order(), "state") == 7);

        RecyclerView finished = ordersAs(USER, 2);
        device.until(() -> count(finished) == 1 && finished.getChildCount() == 1);
        finished.getChildAt(0).findViewById(R.id.btn_order_comment).performClick();
        // The comment dialog is committed with its own button and not through commitDialog.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.content)).setText("Lovely evening");
        comment.findViewById(R.id.commit).performClick();
        device.until(() -> Store.number(order(), "state") == 8);
        // Commenting moves the order to state 8. The expected balance is 5000 less 100, 200 and
        // 50: 4650.
        assertEquals(5000 - 100 - 200 - 50, Store.number(server.store().user(USER), "coupon"));

        // The check-comment button appears on the same row once the list refreshes, without
        // reopening the page.
        device.until(() -> finished.getChildAt(0).findViewById(R.id.btn_order_check_comment).getVisibility() == View.VISIBLE);
        finished.getChildAt(0).findViewById(R.id.btn_order_check_comment).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof OrderCommentCheckDialog);
        // The check dialog loads the comment text after it opens, hence the wait and not a plain
        // assert.
        device.until(() -> "Lovely evening".equals(((TextView) check.findViewById(R.id.tv_comment)).getText().toString()));
    }

    @Test
    public void cancelTakesTheOrderOutOfOngoing() throws Exception {
        // The user cancels an ongoing order: state 2, and it leaves the ongoing list without a
        // reload.
        placeOrder("Lunch");
        RecyclerView ongoing = ordersAs(USER, 1);
        device.until(() -> count(ongoing) == 1 && ongoing.getChildCount() == 1);
        ongoing.getChildAt(0).findViewById(R.id.btn_order_cancel).performClick();
        commitDialog();
        device.until(() -> Store.number(order(), "state") == 2 && count(ongoing) == 0);
        // After 500 ms the host's all page is still empty, so a cancelled order is not offered to
        // hosts.
        RecyclerView open = ordersAs(HOST, 0);
        device.run(500);
        assertEquals(0, count(open));
    }

    @Test
    public void orderWithoutTextOrCityIsRefused() throws Exception {
        // Confirming first with no text and then with text but no city: each refusal raises its
        // own hint toast, nothing reaches the server and the screen stays open.
        ordersAs(USER, 0);
        ((TitleBar) home.findViewById(R.id.title_bar)).getRightText().performClick();
        OrderCreateActivity create = device.until(OrderCreateActivity.class);
        assertEquals(View.GONE, create.findViewById(R.id.ll_gift).getVisibility());
        create.findViewById(R.id.btn_confirm).performClick();
        device.until(() -> create.getString(R.string.text_order_new_content_hint).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) create.findViewById(R.id.et_order_content)).setText("Tea?");
        create.findViewById(R.id.btn_confirm).performClick();
        device.until(() -> create.getString(R.string.text_order_new_choose_city_hint).equals(ShadowToast.getTextOfLatestToast()));
        device.run(300);
        assertEquals(0, server.store().array("orders").size());
        assertTrue(!create.isFinishing());
    }

    /**
     * Counts the adapter's data and not the views on screen, since the data can arrive before rows
     * are laid out; tests wait on both.
     */
    static int count(RecyclerView rows) {
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    /**
     * Reads a text from the first visible row only.
     */
    static String text(RecyclerView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Clicks the last view showing this text (the picker's button lies over the screen). */
    static void clickText(View root, String text) {
        // Fails the test with the text named when no view shows it.
        View found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text);
        found.performClick();
    }

    /**
     * Depth first, visiting a group's children from last to first and children before the group
     * itself, so the most recently added and topmost match wins. If a dialog button and a hidden
     * screen label both read Confirm, the one added later is found.
     */
    private static View find(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
    }
}
