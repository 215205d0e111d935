/*
 * Runs the home screen and the screens it opens through Device, which launches activities and runs
 * the main looper until a condition holds, against a BackendServer whose store tests edit before
 * opening a screen. Each test begins from Backend.reset(), granted permissions and user 100004
 * signed in through StartFlowTest's helpers, then calls openHome. The helpers reach into the
 * fragment tree: the activity's first fragment is a HomeNewFragment, its child fragments are the
 * feed tabs, and rows counts the adapter items of a tab's rv_home list. guide finds the overlay on
 * top of the window and touch sends a tap to it.
 */
package com.ixlevex.takemeapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.GameActivity;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.LotteryDrawActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.SearchActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.bean.FristOpenBean;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.FristShowDialog;
import com.ixlevex.takemeapp.gl.fragment.HomeNewFragment;
import com.ixlevex.takemeapp.gl.utils.JS2AndroidUtil;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.takemeapp.testsupport.Device;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

/**
 * The home screen's feed, banner, search, web page, game tab and the lottery, on the stand-in
 * server, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    BackendServer server;
    Device device = new Device();
    /**
     * Set by openHome; the tab and search helpers read it, so they need openHome to run first.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = Backend.reset();
        StartFlowTest.grantPermissions();
        StartFlowTest.signedInAs("100004");
    }

    void openHome() throws Exception {
        home = (HomeActivity) device.launch(HomeActivity.class).top();
    }

    /** The 1-to-1 tab of the home feed once its first page is shown. */
    View oneToOneTab() throws Exception {
        // The activity's first fragment is the feed and its first child is the 1-to-1 tab; the
        // wait ends only once that tab has a view and at least one row.
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = ((HomeNewFragment) feed).getChildFragmentManager().getFragments().get(0);
        device.until(() -> tab.getView() != null && rows(tab.getView()) > 0);
        return tab.getView();
    }

    static int rows(View tab) {
        RecyclerView rv = tab.findViewById(R.id.rv_home);
        // A list without an adapter counts as zero rows, so waits can poll before the list is set
        // up.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void feedListsTheHostsAndLoadsTheNextPage() throws Exception {
        JsonObject mali = server.store().user("100001");
        // Adds twelve copies of user 100001 with ids 20000 to 200011 and names Host0 to Host11,
        // enough to need more than one page.
        for (int i = 0; i < 12; i++) {
            JsonObject host = mali.deepCopy();
            host.addProperty("user_id", "2000" + i);
            host.addProperty("user_name", "Host" + i);
            server.store().array("users").add(host);
        }
        openHome();
        View tab = oneToOneTab();
        // The first page shows 10 rows.
        assertEquals(10, rows(tab));
        // A user who becomes a host meanwhile moves the next page on by one: its first row is
        // already shown and the 1-to-1 tab drops it.
        server.store().user("100005").addProperty("user_flag", 1);
        ((SmartRefreshLayout) tab.findViewById(R.id.srl_refresh)).autoLoadMore();
        // Loading more grows the list to 15 rows.
        device.until(() -> rows(tab) == 15);
    }

    /** The tab of the home feed at this position once the user picked it and its rows are shown. */
    View feedTab(int position, int rowCount) throws Exception {
        // The tab strip's first child holds one view per tab; clicking the one at this position
        // selects the tab before its fragment is looked up.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.stl_top)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = ((HomeNewFragment) feed).getChildFragmentManager().getFragments().get(position);
        // Waits for exactly rowCount rows rather than any rows.
        device.until(() -> tab.getView() != null && rows(tab.getView()) == rowCount);
        return tab.getView();
    }

    @Test
    public void liveTabListsTheRoomsLiveNowAndFollowTabTheFollowedUsers() throws Exception {
        // One room of user 100001 with state 1, the form the server lists as live.
        JsonObject live = new JsonObject();
        live.addProperty("live_id", "9001");
        live.addProperty("room_id", "9001");
        live.addProperty("user_id", "100001");
        live.addProperty("state", 1);
        server.store().array("lives").add(live);
        openHome();
        // The tab at 2 shows 2 followed users and the tab at 1 shows the one live room; tapping
        // that room opens PullStreamActivity.
        assertEquals(2, rows(feedTab(2, 2)));
        RecyclerView rooms = feedTab(1, 1).findViewById(R.id.rv_home);
        rooms.getChildAt(0).performClick();
        device.until(PullStreamActivity.class);
    }

    /** The first-use guide shown over this screen, or null. */
    static View guide(android.app.Activity screen) {
        // The decor view's last child is the topmost view; it counts as the guide only when its
        // class name ends with MaskView.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top.getClass().getName().endsWith("MaskView") ? top : null;
    }

    static void touch(View v) {
        // A down then an up at (1, 1), both with time 0, so the view handles a whole tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void firstUseGuidesShowOnceAndLeadOnToTheNext() throws Exception {
        openHome();
        View tab = oneToOneTab();
        // The home guide appears once the tab is shown and one touch removes it.
        device.until(() -> guide(home) != null);
        touch(guide(home));
        assertEquals(null, guide(home));
        ((RecyclerView) tab.findViewById(R.id.rv_home)).getChildAt(0).performClick();
        PersonHomePageActivity page = device.until(PersonHomePageActivity.class);
        // The person page shows its three guides in turn; each touch must set that step's SPUtils
        // flag before the next guide is awaited.
        for (String step : new String[]{"guide_state", "guide_concern", "guide_operate"}) {
            device.until(() -> guide(page) != null);
            touch(guide(page));
            assertTrue(step, (boolean) SPUtils.get(step, false));
        }
        // A second of running shows no fourth guide comes, and the home guide's flag is stored as
        // well.
        device.run(1000);
        assertEquals(null, guide(page));
        assertTrue((boolean) SPUtils.get("guide_home", false));
    }

    @Test
    public void bannerTapOpensItsPageAndThePageClosesItself() throws Exception {
        openHome();
        View tab = oneToOneTab();
        ViewGroup banner = tab.findViewById(R.id.home_index_banner);
        // The banner's first child holds its pages; waiting for a child means the banner data has
        // arrived.
        device.until(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();

        WebActivity web = device.until(WebActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The opened page carries the signed-in user's id, 100004, in its URL.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "web/welcome.html?user_id=100004"));
        String next = server.baseUrl() + "banner/2.html";
        // Calling the WebViewClient directly shows that another link stays in the same WebView.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
        assertEquals(next, shadowOf(view).getLastLoadedUrl());
        ((JS2AndroidUtil) shadowOf(view).getJavascriptInterface("android")).closeGame();
        device.until(() -> web.isFinishing());
    }

    @Test
    public void searchFindsAUserByNameAndIgnoresAnEmptyQuery() throws Exception {
        openHome();
        SearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search_result);

        // Searching with an empty field shows no results even after 500 ms.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.run(500);
        assertTrue(results.getVisibility() != View.VISIBLE);

        field.setText("mal");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The text mal matches one user of the seed, and the recommendations are hidden while
        // results show.
        device.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.ll_recommend).getVisibility());
    }

    SearchActivity openSearch() throws Exception {
        // Waits for the search icon to exist before clicking it.
        device.until(() -> home.findViewById(R.id.iv_search) != null);
        home.findViewById(R.id.iv_search).performClick();
        return device.until(SearchActivity.class);
    }

    @Test
    public void searchWordsAreKeptAsHistoryToTapUntilCleared() throws Exception {
        openHome();
        SearchActivity search = openSearch();
        // Before any search, the no-history hint is visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_history).getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("mal");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel returns to home; the searched word stays stored for the next time search opens.
        search.findViewById(R.id.tv_cancel).performClick();
        device.until(HomeActivity.class);

        SearchActivity again = openSearch();
        ViewGroup tags = again.findViewById(R.id.fl_tag);
        // The first history tag is the word searched before, and tapping it runs that search
        // again.
        assertEquals("mal", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        RecyclerView results = again.findViewById(R.id.rv_search_result);
        device.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        // Clearing history shows the hint again and hides the tag group.
        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_history).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tag_group).getVisibility());
    }

    @Test
    public void firstOpenPictureShowsItsImageAndATapClosesIt() throws Exception {
        openHome();
        // The bean is built from JSON holding one image served by the server, and the dialog is
        // created directly with it.
        FristOpenBean bean = JsonUtil.toBean("{\"data\":[{\"img_url\":\"" + server.baseUrl() + "seed/banner1.png\"}]}", FristOpenBean.class);
        FristShowDialog dialog = new FristShowDialog(home, bean);
        dialog.show();
        ImageView image = dialog.findViewById(R.id.show_img);
        // Waits for the image to load; one tap on it closes the dialog.
        device.until(() -> image.getDrawable() != null);
        image.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gameTabLoadsTheGameAndOpensAGameFullScreen() throws Exception {
        openHome();
        home.findViewById(R.id.tab_game).performClick();
        // The tab's WebView exists only once the game tab has been set up.
        device.until(() -> home.findViewById(R.id.web_view) != null);
        WebView lobby = home.findViewById(R.id.web_view);
        // The lobby URL is Url.gameUrl with User.getGameParam() appended, and gameUrl lies under
        // the server's game/ path.
        assertEquals(Url.gameUrl + User.getGameParam(), shadowOf(lobby).getLastLoadedUrl());
        assertTrue(Url.gameUrl.startsWith(server.baseUrl() + "game/"));

        String play = server.baseUrl() + "game/play?game=1";
        // A link followed in the lobby opens GameActivity, which loads that same URL full screen.
        shadowOf(lobby).getWebViewClient().shouldOverrideUrlLoading(lobby, play);
        GameActivity game = device.until(GameActivity.class);
        assertEquals(play, shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void lotteryDrawsWhenTheCentreIsTapped() throws Exception {
        // The lottery is launched on its own and shows nine cells once its data has arrived.
        LotteryDrawActivity lottery = (LotteryDrawActivity) device.launch(LotteryDrawActivity.class).top();
        GridView grid = lottery.findViewById(R.id.gridview);
        device.until(() -> grid.getChildCount() == 9);
        // Position 4 of the nine cells is the one tapped as the centre; the draw finishes the
        // activity and shows the prize as the last toast.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        device.until(() -> lottery.isFinishing());
        assertEquals("奖品：1", ShadowToast.getTextOfLatestToast());
    }
}
