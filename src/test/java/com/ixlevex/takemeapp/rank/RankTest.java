/*
 * Checks the global and live-room rank screens against gifts fed into the test backend, either
 * sent through its gateway as other users or added straight to the store's gift_log and lives.
 * Every test signs in through signedInAs, builds its data in the store, and only then launches
 * HomeActivity so the first reads see it. Rank pages are the fragments of a FragmentAdapter in a
 * ViewPager; the helpers reach their views and read the three names at the top. Results arrive
 * asynchronously, so every check polls with device.until.
 */
package com.ixlevex.takemeapp.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.RankActivity;
import com.ixlevex.takemeapp.gl.activity.RankLiveActivity;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.fragment.RankItemFragment;
import com.ixlevex.takemeapp.gl.view.RankTopView;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stub.server.BackendServer;
import stub.server.Store;

/**
 * The global ranks from the home feed's rank icon, and a live room's ranks from its overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    BackendServer server;
    Device device = new Device();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a reset backend and a signed-in user.
        server = signedInAs("100004");
    }

    /** Resets the stand-in server and signs in as a user of its seed, as a previous sign-in would have. */
    public static BackendServer signedInAs(String userId) {
        BackendServer server = Backend.reset();
        // Granted up front so no permission prompt stops the launched screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The token is written into the store as well as into User, so the backend accepts the
        // app's requests as this user.
        server.store().user(userId).addProperty("token", "token" + userId);
        User.setUser_id(userId);
        User.setUser_uid("uid" + userId);
        User.setToken("token" + userId);
        return server;
    }

    /** What another user's app sends: a gateway request as that user; returns the reply's data. */
    static JsonObject send(BackendServer server, String userId, int code, Object... keyValues) throws Exception {
        // keyValues are taken as alternating keys and values; user_id is added last, so a user_id
        // among them is overwritten.
        JsonObject data = Store.obj(keyValues);
        data.addProperty("user_id", userId);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "router/gateway").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Sends a form body: proc_id picks the gateway action and data carries the URL-encoded
            // JSON.
            out.write(("proc_id=" + code + "&data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        // Returns only the reply's data object; this is how a started live's live_id is read.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
    }

    void gift(String from, String to, String giftId, int count, int scene, String sceneId) throws Exception {
        // Gateway action 2 sends a gift; give_scene 0 with an empty scene_id is used for gifts
        // outside a room, and 2 with the live id for gifts in a room.
        send(server, from, 2, "target_id", to, "gift_id", giftId, "count", count, "give_scene", scene, "scene_id", sceneId);
    }

    /** The top three names shown on a rank page. */
    static String top(View page) {
        // An empty slot reads as empty text, so a page with two ranked users gives a string such
        // as "Lek,Tom,".
        return ((TextView) page.findViewById(R.id.tv_first_name)).getText() + ","
                + ((TextView) page.findViewById(R.id.tv_second_name)).getText() + ","
                + ((TextView) page.findViewById(R.id.tv_third_name)).getText();
    }

    @Test
    public void globalRankListsHostsByTheGiftsTheyReceivedAndWeeklyAsksForTheWeek() throws Exception {
        // All three gifts count for today; the added gift_log entry three days back counts only
        // for the week, and it moves Yui from third on the day to first on the week.
        gift("100004", "100002", "4", 1, 0, "");
        gift("100004", "100001", "3", 3, 0, "");
        gift("100004", "100003", "1", 5, 0, "");
        server.store().array("gift_log").add(Store.obj("from_id", "100004", "to_id", "100003", "gift_id", "5",
                "num", 1, "time", Store.now() - 3 * 86400));

        View hosts = ranks().getView();
        ViewPager periods = hosts.findViewById(R.id.vp_rank_item);
        device.until(() -> page(periods, 0) != null && "Ploy,Mali,Yui".equals(top(page(periods, 0))));
        // Ploy's day total is shown as 2000.
        assertEquals("2000", ((TextView) page(periods, 0).findViewById(R.id.tv_first_value)).getText().toString());
        tab(hosts.findViewById(R.id.stl_rank_item), 1);
        device.until(() -> page(periods, 1) != null && "Yui,Ploy,Mali".equals(top(page(periods, 1))));
    }

    /** Opens the ranks from the home feed's rank icon; returns the list shown first. */
    RankItemFragment ranks() throws Exception {
        HomeActivity home = (HomeActivity) device.launch(HomeActivity.class).top();
        // The rank icon is tapped only once the app has read the rank config, because the rank
        // screen depends on it.
        device.until(() -> home.findViewById(R.id.iv_rank) != null && AppConfig.rankConfigResp != null);
        home.findViewById(R.id.iv_rank).performClick();
        RankActivity rank = device.until(RankActivity.class);
        device.until(() -> !rank.getSupportFragmentManager().getFragments().isEmpty());
        // The first fragment of the rank screen is the list shown first, which here is the hosts'
        // rank.
        return (RankItemFragment) rank.getSupportFragmentManager().getFragments().get(0);
    }

    /** Taps a tab of a tab strip. */
    static void tab(View strip, int index) {
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index).performClick();
    }

    /** The view of a page of a rank pager. */
    static View page(ViewPager periods, int index) {
        // The adapter's fragment may not have created its view yet, so callers check for null
        // before using it.
        return ((FragmentAdapter) periods.getAdapter()).getItem(index).getView();
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.my_super_recycler);
    }

    /** The server's switch leaves only the givers' rank; a day without gifts; one or two givers. */
    @Test
    public void richRankShowsAloneWhenSwitchedSoAndAViewersTapOpensNothing() throws Exception {
        // With vj_rank_switch off, the rank screen must show a single tab for the givers' rank.
        server.store().object("rank_config").addProperty("vj_rank_switch", 0);
        for (String[] g : new String[][]{{"100005", "4"}, {"100004", "3"}}) {
            // Both gifts are three days old, so the daily page is empty and only the weekly page
            // ranks the givers Lek and Tom.
            server.store().array("gift_log").add(Store.obj("from_id", g[0], "to_id", "100001", "gift_id", g[1],
                    "num", 1, "time", Store.now() - 3 * 86400));
        }
        RankItemFragment givers = ranks();
        assertEquals(1, ((CommonTabLayout) device.top().findViewById(R.id.stl_rank)).getTabCount());
        ViewPager periods = givers.getView().findViewById(R.id.vp_rank_item);
        // An empty day shows one row that is not the RankTopView header.
        device.until(() -> page(periods, 0) != null && list(page(periods, 0)).getChildCount() == 1
                && !(list(page(periods, 0)).getChildAt(0) instanceof RankTopView));
        tab(givers.getView().findViewById(R.id.stl_rank_item), 1);
        device.until(() -> page(periods, 1) != null && "Lek,Tom,".equals(top(page(periods, 1))));
        page(periods, 1).findViewById(R.id.iv_first_logo).performClick();
        // Tapping a viewer must open nothing, so after 300 ms the rank screen is still on top.
        device.run(300);
        assertTrue(device.top() instanceof RankActivity);
    }

    @Test
    public void hostRankPagesBeyondTheFirstPageAndATapOpensTheHostsPage() throws Exception {
        JsonObject mali = server.store().user("100001");
        // Adds 23 hosts H0 to H22 with ids "3000" + i (30000 to 300022), copied from Mali's
        // record. Their gifts fall from 30 for H0 down to 8 for H22, so H0, H1 and H2 lead.
        for (int i = 0; i < 23; i++) {
            JsonObject host = mali.deepCopy();
            host.addProperty("user_id", "3000" + i);
            host.addProperty("user_name", "H" + i);
            server.store().array("users").add(host);
            server.store().array("gift_log").add(Store.obj("from_id", "100004", "to_id", "3000" + i, "gift_id", "1",
                    "num", 30 - i, "time", Store.now()));
        }
        View daily = page(ranks().getView().findViewById(R.id.vp_rank_item), 0);
        // The first page shows 18 items and the second load brings the count to 21.
        device.until(() -> "H0,H1,H2".equals(top(daily)) && list(daily).getAdapter().getItemCount() == 18);
        ((SmartRefreshLayout) daily.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        device.until(() -> list(daily).getAdapter().getItemCount() == 21);
        // Position 0 holds the top-three header, so position 1 is the fourth host, H3 with id
        // 30003.
        list(daily).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("30003", device.until(PersonHomePageActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void liveRoomRankListsTheRoomsSendersAndTheDaysLives() throws Exception {
        // Every source gets an empty MediaInfo, so the room's stream player can prepare whatever
        // it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Action 100 starts a live as Mali (100001), free and unlocked; its live_id ties the gifts
        // below to that room.
        String liveId = send(server, "100001", 100, "is_lock", 0, "price", "0").get("live_id").getAsString();
        // The coupon balance lets Lek (100005) pay for the gift it sends next.
        server.store().user("100005").addProperty("coupon", 100);
        gift("100005", "100001", "1", 5, 2, liveId);
        gift("100004", "100001", "3", 2, 2, liveId);
        // An extra live of Mali's today, in which Ploy (100002) sent 5000, counts only for the
        // day's ranking, so Ploy leads that tab but not the current room.
        server.store().array("lives").add(Store.obj("user_id", "100001", "state", 0, "start", Store.now(),
                "senders", Store.obj("100002", 5000)));

        HomeActivity home = (HomeActivity) device.launch(HomeActivity.class).top();
        device.until(() -> home.findViewById(R.id.vp_fragment) != null);
        ViewPager feeds = home.findViewById(R.id.vp_fragment);
        // Page 1 of the home pager is the live feed; its first row opens the live that was just
        // started.
        feeds.setCurrentItem(1);
        Fragment live = ((FragmentAdapter) feeds.getAdapter()).getItem(1);
        device.until(() -> live.getView() != null
                && ((RecyclerView) live.getView().findViewById(R.id.rv_home)).getChildCount() > 0);
        ((RecyclerView) live.getView().findViewById(R.id.rv_home)).getChildAt(0).performClick();
        PullStreamActivity room = device.until(PullStreamActivity.class);
        // The rank icon in the room overlay is tapped only once it is shown.
        device.until(() -> room.findViewById(R.id.iv_user_rank) != null && room.findViewById(R.id.iv_user_rank).isShown());
        room.findViewById(R.id.iv_user_rank).performClick();

        RankLiveActivity rank = device.until(RankLiveActivity.class);
        ViewPager periods = rank.findViewById(R.id.vp_rank_item);
        Fragment now = ((FragmentAdapter) periods.getAdapter()).getItem(0);
        // In the current room Tom's two gifts rank above Lek's five, and there is no third sender.
        device.until(() -> now.getView() != null && "Tom,Lek,".equals(top(now.getView())));
        tab(rank.findViewById(R.id.stl_rank_item), 1);
        device.until(() -> page(periods, 1) != null && "Ploy,Tom,Lek".equals(top(page(periods, 1))));
        // Tapping the first sender opens a dialog with that user's card, so the check waits for
        // Tom's name in it.
        now.getView().findViewById(R.id.iv_first_logo).performClick();
        device.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Tom".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_name)).getText().toString()));
    }
}
