package com.ixlevex.takemeapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.EditPersonInfoActivity;
import com.ixlevex.takemeapp.gl.activity.FeedBackActivity;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.ReportActivity;
import com.ixlevex.takemeapp.gl.activity.SetLanguageActivity;
import com.ixlevex.takemeapp.gl.activity.SettingActivity;
import com.ixlevex.takemeapp.gl.activity.UserListActivity;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.fragment.HomeNewFragment;
import com.ixlevex.takemeapp.gl.view.SuperRecyclerView;
import com.ixlevex.takemeapp.testsupport.ShadowTaskStackBuilder;
import com.ixlevex.util.language.LanguagesManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The me tab, the user page, the edit screens, the lists, report, feedback and settings, on the
 * stand-in server, for the signed-in user Tom (100004), who follows Mali and Yui.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    @Before
    public void setUp() throws Exception {
        signInAndOpenHome("100004");
    }

    /** Opens a host's page from the 1-to-1 tab of the home feed. */
    PersonHomePageActivity openFromFeed(String name) throws Exception {
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = ((HomeNewFragment) feed).getChildFragmentManager().getFragments().get(0);
        device.until(() -> tab.getView() != null && rowOf(tab.getView().findViewById(R.id.rv_home), name) >= 0);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_home);
        click(rv, rowOf(rv, name), 0);
        return loaded(device.until(PersonHomePageActivity.class));
    }

    PersonHomePageActivity loaded(PersonHomePageActivity page) throws Exception {
        device.until(() -> !text(page, R.id.tv_user_name).isEmpty());
        return page;
    }

    /** The user list a row of the me tab opens, once it shows this text. */
    RecyclerView openList(int row, String shown) throws Exception {
        meTab().findViewById(row).performClick();
        UserListActivity list = device.until(UserListActivity.class);
        RecyclerView rv = ((SuperRecyclerView) list.findViewById(R.id.super_recycler_view)).getRecyclerView();
        device.until(() -> rowOf(rv, shown) >= 0);
        return rv;
    }

    /** The "more" menu of a user page, and one of its rows. */
    void more(PersonHomePageActivity page, int row) {
        page.findViewById(R.id.iv_right).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(row).performClick();
    }

    boolean follows(String userId, String targetId) {
        return server.store().follows(server.store().user(userId)).contains(new JsonPrimitive(targetId));
    }

    @Test
    public void followShowsInTheFollowListAndUnfollowRemovesIt() throws Exception {
        PersonHomePageActivity page = openFromFeed("Ploy");
        page.findViewById(R.id.tv_concern).performClick();
        device.until(() -> follows("100004", "100002"));
        page.onBackPressed();

        RecyclerView rv = openList(R.id.ll_concern, "Ploy");
        assertTrue(rowOf(rv, "Mali") >= 0);
        click(rv, rowOf(rv, "Ploy"), R.id.tv_operate);
        device.until(() -> !follows("100004", "100002"));
        assertEquals(-1, rowOf(rv, "Ploy"));
        assertTrue(follows("100004", "100001"));
    }

    @Test
    public void nicknameEditShowsOnTheUserPageAndAnEmptyOneIsNotSent() throws Exception {
        meTab().findViewById(R.id.tv_check_home_page).performClick();
        PersonHomePageActivity page = loaded(device.until(PersonHomePageActivity.class));
        page.findViewById(R.id.iv_right).performClick();
        EditPersonInfoActivity edit = device.until(EditPersonInfoActivity.class);

        edit.findViewById(R.id.cip_user_nick).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("Tommy");
        dialog().findViewById(R.id.commit).performClick();
        device.until(() -> "Tommy".equals(server.store().user("100004").get("user_name").getAsString()));

        edit.findViewById(R.id.cip_user_nick).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("   ");
        dialog().findViewById(R.id.commit).performClick();
        device.run(500);
        assertEquals("Tommy", server.store().user("100004").get("user_name").getAsString());

        edit.onBackPressed();
        ((SmartRefreshLayout) page.findViewById(R.id.srl_refresh)).autoRefresh();
        device.until(() -> "Tommy".equals(text(page, R.id.tv_user_name)));
    }

    @Test
    public void reportWithAReasonAndAPictureIsStored() throws Exception {
        more(openFromFeed("Mali"), R.id.ll_report);
        ReportActivity report = device.until(ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_report);
        device.until(() -> rowOf(reasons, "Harassment") >= 0);
        click(reasons, rowOf(reasons, "Harassment"), 0);
        report.findViewById(R.id.iv_report_add).performClick();
        pickPicture(report);
        device.until(() -> !server.store().files.isEmpty());
        device.run(300);

        report.findViewById(R.id.tv_report).performClick();
        device.until(report::isFinishing);
        JsonArray reports = server.store().array("reports");
        assertEquals(1, reports.size());
        JsonObject stored = reports.get(0).getAsJsonObject();
        assertEquals("100001", stored.get("target_id").getAsString());
        assertEquals(2, stored.get("complaint_type").getAsInt());
        assertTrue(stored.get("pic").getAsString().startsWith(server.baseUrl() + "upload/files/"));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        meTab().findViewById(R.id.cip_feed_back).performClick();
        FeedBackActivity feedback = device.until(FeedBackActivity.class);
        feedback.findViewById(R.id.btn_commit).performClick();
        device.run(300);
        assertEquals(0, server.store().array("feedbacks").size());

        ((EditText) feedback.findViewById(R.id.et_feed_back)).setText("Calls drop after a minute");
        feedback.findViewById(R.id.btn_commit).performClick();
        device.until(feedback::isFinishing);
        JsonObject stored = server.store().array("feedbacks").get(0).getAsJsonObject();
        assertEquals("Calls drop after a minute", stored.get("content").getAsString());
        assertEquals("100004", stored.get("user_id").getAsString());
    }

    @Test
    public void blacklistedUserShowsInTheBlacklist() throws Exception {
        PersonHomePageActivity page = openFromFeed("Yui");
        more(page, R.id.ll_add_black);
        device.until(() -> server.store().object("blacklists").has("100004"));
        page.onBackPressed();

        RecyclerView rv = openList(R.id.cip_black, "Yui");
        click(rv, rowOf(rv, "Yui"), R.id.tv_operate);
        device.until(() -> server.store().object("blacklists").getAsJsonArray("100004").size() == 0);
    }

    @Test
    @Config(shadows = ShadowTaskStackBuilder.class)
    public void languageSwitchRestartsIntoHomeInTheNewLocale() throws Exception {
        meTab().findViewById(R.id.cip_setting).performClick();
        device.until(SettingActivity.class).findViewById(R.id.cip_language_set).performClick();
        SetLanguageActivity language = device.until(SetLanguageActivity.class);
        RecyclerView rv = language.findViewById(R.id.rv_language);
        device.until(() -> rowOf(rv, "ไทย") >= 0 || rowOf(rv, "Thai") >= 0);
        click(rv, 0, 0);

        device.until(() -> device.top() instanceof HomeActivity && device.top() != home);
        assertEquals("th", LanguagesManager.getAppLanguage(device.top()).getLanguage());
        device.until(() -> server.store().user("100004").get("language").getAsInt() == 1);
    }

    @Test
    public void logoutReturnsToTheSignInScreen() throws Exception {
        meTab().findViewById(R.id.cip_setting).performClick();
        device.until(SettingActivity.class).findViewById(R.id.btn_logout).performClick();
        device.until(LandActivity.class);
        assertFalse(User.isLogin());
    }
}
