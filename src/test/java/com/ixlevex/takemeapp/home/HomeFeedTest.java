package com.ixlevex.takemeapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.GameActivity;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.LotteryDrawActivity;
import com.ixlevex.takemeapp.gl.activity.SearchActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.fragment.HomeItemFragment;
import com.ixlevex.takemeapp.gl.fragment.HomeNewFragment;
import com.ixlevex.takemeapp.gl.utils.JS2AndroidUtil;
import com.ixlevex.takemeapp.testsupport.Backend;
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
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = ((HomeNewFragment) feed).getChildFragmentManager().getFragments().get(0);
        device.until(() -> tab.getView() != null && rows(tab.getView()) > 0);
        return tab.getView();
    }

    static int rows(View tab) {
        RecyclerView rv = tab.findViewById(R.id.rv_home);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void feedListsTheHostsAndLoadsTheNextPage() throws Exception {
        JsonObject mali = server.store().user("100001");
        for (int i = 0; i < 12; i++) {
            JsonObject host = mali.deepCopy();
            host.addProperty("user_id", "2000" + i);
            host.addProperty("user_name", "Host" + i);
            server.store().array("users").add(host);
        }
        openHome();
        View tab = oneToOneTab();
        assertEquals(10, rows(tab));
        ((SmartRefreshLayout) tab.findViewById(R.id.srl_refresh)).autoLoadMore();
        device.until(() -> rows(tab) == 15);
    }

    @Test
    public void bannerTapOpensItsPageAndThePageClosesItself() throws Exception {
        openHome();
        View tab = oneToOneTab();
        ViewGroup banner = tab.findViewById(R.id.home_index_banner);
        device.until(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();

        WebActivity web = device.until(WebActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "web/welcome.html?user_id=100004"));
        ((JS2AndroidUtil) shadowOf(view).getJavascriptInterface("android")).closeGame();
        device.until(() -> web.isFinishing());
    }

    @Test
    public void searchFindsAUserByNameAndIgnoresAnEmptyQuery() throws Exception {
        openHome();
        device.until(() -> home.findViewById(R.id.iv_search) != null);
        home.findViewById(R.id.iv_search).performClick();
        SearchActivity search = device.until(SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search_result);

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.run(500);
        assertTrue(results.getVisibility() != View.VISIBLE);

        field.setText("mal");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.ll_recommend).getVisibility());
    }

    @Test
    public void gameTabLoadsTheGameAndOpensAGameFullScreen() throws Exception {
        openHome();
        home.findViewById(R.id.tab_game).performClick();
        device.until(() -> home.findViewById(R.id.web_view) != null);
        WebView lobby = home.findViewById(R.id.web_view);
        assertEquals(Url.gameUrl + User.getGameParam(), shadowOf(lobby).getLastLoadedUrl());
        assertTrue(Url.gameUrl.startsWith(server.baseUrl() + "game/"));

        String play = server.baseUrl() + "game/play?game=1";
        shadowOf(lobby).getWebViewClient().shouldOverrideUrlLoading(lobby, play);
        GameActivity game = device.until(GameActivity.class);
        assertEquals(play, shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void lotteryDrawsWhenTheCentreIsTapped() throws Exception {
        LotteryDrawActivity lottery = (LotteryDrawActivity) device.launch(LotteryDrawActivity.class).top();
        GridView grid = lottery.findViewById(R.id.gridview);
        device.until(() -> grid.getChildCount() == 9);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        device.until(() -> lottery.isFinishing());
        assertEquals("奖品：1", ShadowToast.getTextOfLatestToast());
    }
}
