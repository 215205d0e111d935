/*
 * Drives the profile screens of the running app against the test backend, signed in as user
 * 100004, and checks both what the screens show and what the backend's store holds afterwards.
 * Each test reaches its screen through the me tab, the home feed or the user page. It acts on
 * views directly, then polls with device.until until the store or the views change. The helpers
 * from Screens find rows, dialogs and texts. Picture pickers and results of started activities are
 * answered by hand, because Robolectric does not deliver them.
 */
package com.ixlevex.takemeapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixlevex.takemeapp.R;
import com.bigkoo.pickerview.lib.WheelView;
import com.ixlevex.takemeapp.gl.activity.AboutActivity;
import com.ixlevex.takemeapp.gl.activity.EditActivity;
import com.ixlevex.takemeapp.gl.activity.PhotoActivity;
import com.ixlevex.takemeapp.gl.activity.VideoPlayActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;
import com.ixlevex.takemeapp.gl.activity.EditPersonInfoActivity;
import com.ixlevex.takemeapp.gl.activity.SelectCountryActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stub.server.Store;

/**
 * The me tab, the user page, the edit screens, the lists, report, feedback and settings, on the
 * stand-in server, for the signed-in user Tom (100004), who follows Mali and Yui.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a fresh backend store and a newly
        // launched home screen.
        signInAndOpenHome("100004");
    }

    /** Opens a host's page from the 1-to-1 tab of the home feed. */
    PersonHomePageActivity openFromFeed(String name) throws Exception {
        // The home activity's first fragment is taken to be the HomeNewFragment, and its first
        // child is the 1-to-1 tab; the cast fails if that order changes.
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = ((HomeNewFragment) feed).getChildFragmentManager().getFragments().get(0);
        // Waits both for the tab's view and for a row showing the name, since the feed fills in
        // only after the backend's reply arrives.
        device.until(() -> tab.getView() != null && rowOf(tab.getView().findViewById(R.id.rv_home), name) >= 0);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_home);
        click(rv, rowOf(rv, name), 0);
        // Returns only once the page shows a user name, so callers can tap its buttons right away.
        return loaded(device.until(PersonHomePageActivity.class));
    }


    /** The user list a row of the me tab opens, once it shows this text. */
    RecyclerView openList(int row, String shown) throws Exception {
        // The row id picks the list (follows, blacklist); the text is a name expected in it, so
        // the list is known to have loaded before it is returned.
        meTab().findViewById(row).performClick();
        UserListActivity list = device.until(UserListActivity.class);
        // The list sits inside a SuperRecyclerView, so the inner RecyclerView is unwrapped to use
        // rowOf and click on it.
        RecyclerView rv = ((SuperRecyclerView) list.findViewById(R.id.super_recycler_view)).getRecyclerView();
        device.until(() -> rowOf(rv, shown) >= 0);
        return rv;
    }

    /** The "more" menu of a user page, and one of its rows. */
    void more(PersonHomePageActivity page, int row) {
        // The popup is not part of the activity's view tree, so it is found through the
        // application shadow as the latest popup window.
        page.findViewById(R.id.iv_right).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(row).performClick();
    }

    boolean follows(String userId, String targetId) {
        // Reads the follow list straight from the backend store, so the check does not depend on
        // any screen having refreshed.
        return server.store().follows(server.store().user(userId)).contains(new JsonPrimitive(targetId));
    }

    @Test
    public void followShowsInTheFollowListAndUnfollowRemovesIt() throws Exception {
        // Ploy is user 100002, as the follows checks below show; tv_concern is the follow button
        // on her page.
        PersonHomePageActivity page = openFromFeed("Ploy");
        page.findViewById(R.id.tv_concern).performClick();
        // The follow request is asynchronous, so the test polls the store instead of asserting at
        // once.
        device.until(() -> follows("100004", "100002"));
        page.onBackPressed();

        RecyclerView rv = openList(R.id.ll_concern, "Ploy");
        // Mali (100001) is already followed in the seed, so the list holds two rows before the
        // unfollow.
        assertTrue(rowOf(rv, "Mali") >= 0);
        // tv_operate is the row's own follow-state button; tapping it unfollows without leaving
        // the list.
        click(rv, rowOf(rv, "Ploy"), R.id.tv_operate);
        device.until(() -> !follows("100004", "100002"));
        // The row must leave the list as soon as the store drops the follow, without a manual
        // refresh.
        assertEquals(-1, rowOf(rv, "Ploy"));
        // Unfollowing one user must leave the other follow untouched.
        assertTrue(follows("100004", "100001"));
    }

    JsonObject tom() {
        // Reads the signed-in user's record live from the store each time, so later calls see
        // edits the app has sent.
        return server.store().user("100004");
    }

    @Test
    public void nicknameEditShowsOnTheUserPageAndAnEmptyOneIsNotSent() throws Exception {
        EditPersonInfoActivity edit = openEdit();

        // The nickname row opens a dialog; dialog() returns it only while it is showing.
        edit.findViewById(R.id.cip_user_nick).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("Tommy");
        dialog().findViewById(R.id.commit).performClick();
        device.until(() -> "Tommy".equals(tom().get("user_name").getAsString()));

        edit.findViewById(R.id.cip_user_nick).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("   ");
        dialog().findViewById(R.id.commit).performClick();
        // A fixed wait of 500 ms stands in for a request that must never come, since there is no
        // change to poll for.
        device.run(500);
        assertEquals("Tommy", tom().get("user_name").getAsString());

        edit.onBackPressed();
        PersonHomePageActivity page = device.until(PersonHomePageActivity.class);
        ((SmartRefreshLayout) page.findViewById(R.id.srl_refresh)).autoRefresh();
        device.until(() -> "Tommy".equals(text(page, R.id.tv_user_name)));
    }

    @Test
    public void signatureCountryAgeAndAvatarEditsAreStored() throws Exception {
        EditPersonInfoActivity edit = openEdit();
        // The signature is edited in its own EditActivity, which is started for a result.
        edit.findViewById(R.id.tv_user_sign).performClick();
        EditActivity sign = device.until(EditActivity.class);
        ((EditText) sign.findViewById(R.id.et_sign)).setText("Night owl");
        sign.findViewById(R.id.btn_commit).performClick();
        // The edit screen fills in the signature only from the returned result, so that result is
        // handed back by hand first.
        returnResult(edit, sign);
        assertEquals("Night owl", text(edit, R.id.tv_user_sign));
        assertEquals("Night owl", tom().get("user_describe").getAsString());

        edit.findViewById(R.id.cip_user_country).performClick();
        SelectCountryActivity country = device.until(SelectCountryActivity.class);
        ((EditText) country.findViewById(R.id.et_input)).setText("jap");
        RecyclerView rv = country.findViewById(R.id.rv_country);
        device.until(() -> rv.getChildCount() == 1 && rowOf(rv, "Japan") == 0);
        click(rv, 0, 0);
        returnResult(edit, country);
        assertEquals("Japan", text(edit.findViewById(R.id.cip_user_country), R.id.describe));
        // The screen shows the country name while the store keeps its code, so both are checked.
        assertEquals("JP", tom().get("user_country").getAsString());

        edit.findViewById(R.id.cip_user_age).performClick();
        ((WheelView) dialog().findViewById(R.id.wheel_age)).setValue(5);
        dialog().findViewById(R.id.commit).performClick();
        device.until(() -> Store.age(tom()) == 23);

        edit.findViewById(R.id.rl_user_logo).performClick();
        // Tapping the avatar starts a picker for a result; pickPicture answers it with a generated
        // PNG.
        pickPicture(edit);
        // The avatar counts as stored once user_logo points at a file the backend saved under
        // upload/files/.
        device.until(() -> tom().get("user_logo").getAsString().startsWith(server.baseUrl() + "upload/files/"));
    }

    @Test
    public void sexIsChosenOnceOnly() throws Exception {
        meTab(); // the app config has been read: the home screen asks no longer for the sex
        // Sets user_sex to 3 in the store before the edit screen reads it, so the screen offers
        // the choice; choosing girl below must store 2.
        tom().addProperty("user_sex", 3);
        EditPersonInfoActivity edit = openEdit();
        edit.findViewById(R.id.cip_user_sex).performClick();
        dialog().findViewById(R.id.girl).performClick();
        dialog().findViewById(R.id.commit).performClick();
        device.until(() -> tom().get("user_sex").getAsInt() == 2);

        // Once a sex is set, a second tap shows only a toast and opens no dialog.
        edit.findViewById(R.id.cip_user_sex).performClick();
        String hint = edit.getString(R.string.text_set_sex_hint2);
        device.until(() -> ShadowToast.showedToast(hint));
        assertEquals(null, dialog());
    }

    @Test
    public void hostPhotosOpenInTheViewerAndVideosPlay() throws Exception {
        // Mali's page has two photos and one video, in the first and second tabs of person_pager.
        PersonHomePageActivity page = openFromFeed("Mali");
        List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
        RecyclerView photos = tabs.get(0).getView().findViewById(R.id.rv_person_pic);
        device.until(() -> photos.getChildCount() == 2);
        // Tapping the second photo must open the viewer on that same photo, at index 1 of 2.
        click(photos, 1, 0);
        ViewPager viewer = device.until(PhotoActivity.class).findViewById(R.id.rc_view_pager);
        assertEquals(1, viewer.getCurrentItem());
        assertEquals(2, viewer.getAdapter().getCount());
        // device.top() is the viewer here; backing out of it returns to Mali's page.
        device.top().onBackPressed();

        // A 1000 ms clip ready at once that reports rendering start at 100 ms. It is registered
        // for the exact URL of the video, so the shadow player can play it.
        MediaInfo video = new MediaInfo(1000, 0);
        video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(server.baseUrl() + "seed/mali_v1.mp4")), video);
        ((ViewPager) page.findViewById(R.id.person_pager)).setCurrentItem(1);
        // The video tab's view is looked up only after the pager moves to it, because its fragment
        // may not have created its view before then.
        RecyclerView videos = tabs.get(1).getView().findViewById(R.id.rv_person_pic);
        device.until(() -> videos.getChildCount() == 1);
        click(videos, 0, 0);
        VideoPlayActivity player = device.until(VideoPlayActivity.class);
        // The cover over the player goes away only after playback starts, so its disappearance
        // shows that the clip played.
        device.until(() -> player.findViewById(R.id.iv_cover).getVisibility() == View.GONE);
    }

    @Test
    public void settingsSwitchDoNotDisturbClearTheCacheAndSendTheLog() throws Exception {
        // A 4096-byte file in the cache folder gives clearing something to delete.
        File cached = new File(home.getCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[4096]);
        meTab().findViewById(R.id.cip_setting).performClick();
        SettingActivity settings = device.until(SettingActivity.class);
        CustomItemPersonView cache = settings.findViewById(R.id.cip_clear_cache);
        cache.performClick();
        // Clearing happens on the click itself, so the check needs no wait.
        assertFalse(cached.exists());
        // After clearing, the row reports the cache size as 0.0K.
        assertEquals("0.0K", text(cache, R.id.describe));

        settings.findViewById(R.id.st_status).performClick();
        // The do-not-disturb switch must set state 2 both in the store and in the app's own User
        // state.
        device.until(() -> tom().get("state").getAsInt() == 2 && User.getUserState() == 2);

        settings.findViewById(R.id.cip_send_data).performClick();
        // Sending the log uploads a file and adds exactly one record naming it.
        device.until(() -> server.store().array("log_records").size() == 1);
        String zip = server.store().array("log_records").get(0).getAsJsonObject().get("file_name").getAsString();
        assertTrue(zip, zip.startsWith(server.baseUrl() + "upload/files/"));
    }

    @Test
    public void pushSettingOpensTheSystemPageOnlyWhileNotificationsAreOff() throws Exception {
        meTab().findViewById(R.id.cip_setting).performClick();
        SettingActivity settings = device.until(SettingActivity.class);
        settings.findViewById(R.id.cip_push_set).performClick();
        // Robolectric starts with notifications enabled, so the first tap must start no activity.
        assertEquals(null, shadowOf(settings).peekNextStartedActivity());
        shadowOf(settings.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        settings.findViewById(R.id.cip_push_set).performClick();
        // With notifications off, the tap must start the system's notification settings page for
        // this app's package.
        Intent page = shadowOf(settings).peekNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, page.getAction());
        assertEquals(settings.getPackageName(), page.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aboutOpensTheUserAgreement() throws Exception {
        meTab().findViewById(R.id.cip_setting).performClick();
        device.until(SettingActivity.class).findViewById(R.id.cip_about).performClick();
        device.until(AboutActivity.class).findViewById(R.id.user_agreement).performClick();
        WebView web = device.until(WebActivity.class).findViewById(R.id.web_view);
        // The agreement is loaded from the backend's notice.php into the WebView of a separate
        // WebActivity.
        assertEquals(server.baseUrl() + "notice.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reportWithAReasonAndAPictureIsStored() throws Exception {
        // The report is filed against Mali (100001), through the "more" menu on her page.
        more(openFromFeed("Mali"), R.id.ll_report);
        ReportActivity report = device.until(ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.rv_report);
        device.until(() -> rowOf(reasons, "Harassment") >= 0);
        // Submitting before a reason is chosen must store nothing; 300 ms gives any stray request
        // time to arrive.
        report.findViewById(R.id.tv_report).performClick();
        device.run(300);
        assertEquals(0, server.store().array("reports").size());
        // Harassment is the reason the backend stores as complaint_type 2.
        click(reasons, rowOf(reasons, "Harassment"), 0);
        report.findViewById(R.id.iv_report_add).performClick();
        pickPicture(report);
        // The picture is uploaded as soon as it is picked. The extra 300 ms lets the app receive
        // the file's URL before the report is sent with it.
        device.until(() -> !server.store().files.isEmpty());
        device.run(300);

        report.findViewById(R.id.tv_report).performClick();
        // The report screen closes itself once the backend accepts the report.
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
        // An empty feedback must not be sent, so the first tap stores nothing.
        feedback.findViewById(R.id.btn_commit).performClick();
        device.run(300);
        assertEquals(0, server.store().array("feedbacks").size());

        ((EditText) feedback.findViewById(R.id.et_feed_back)).setText("Calls drop after a minute");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The screen finishes after a successful send, so the stored record can be read right
        // after.
        device.until(feedback::isFinishing);
        JsonObject stored = server.store().array("feedbacks").get(0).getAsJsonObject();
        assertEquals("Calls drop after a minute", stored.get("content").getAsString());
        assertEquals("100004", stored.get("user_id").getAsString());
    }

    @Test
    public void blacklistedUserShowsInTheBlacklist() throws Exception {
        PersonHomePageActivity page = openFromFeed("Yui");
        // Blocking Yui adds her to a list in the blacklists object, kept under the id of the user
        // who blocked her.
        more(page, R.id.ll_add_black);
        device.until(() -> server.store().object("blacklists").has("100004"));
        page.onBackPressed();

        RecyclerView rv = openList(R.id.cip_black, "Yui");
        // Tapping the row's operate button unblocks Yui, so the signed-in user's list becomes
        // empty again.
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
        // The row may read in either language, so both names are accepted before the first row,
        // which this test takes to be Thai, is tapped.
        device.until(() -> rowOf(rv, "ไทย") >= 0 || rowOf(rv, "Thai") >= 0);
        click(rv, 0, 0);

        // The switch must open a new HomeActivity, not keep the one from setUp.
        device.until(() -> device.top() instanceof HomeActivity && device.top() != home);
        assertEquals("th", LanguagesManager.getAppLanguage(device.top()).getLanguage());
        // the restarted home screen takes its tab titles from values-th
        assertEquals("หน้าแรก", text(device.top().findViewById(R.id.tab_home), R.id.tv_item));
        assertEquals("ฉัน", text(device.top().findViewById(R.id.tab_person), R.id.tv_item));
        // The backend keeps the chosen language as the number 1.
        device.until(() -> server.store().user("100004").get("language").getAsInt() == 1);
    }

    @Test
    public void logoutReturnsToTheSignInScreen() throws Exception {
        meTab().findViewById(R.id.cip_setting).performClick();
        device.until(SettingActivity.class).findViewById(R.id.btn_logout).performClick();
        // After logout only the sign-in screen is awaited; User.isLogin must then report no
        // signed-in user.
        device.until(LandActivity.class);
        assertFalse(User.isLogin());
    }
}
