/*
 * Drives the app under Robolectric for the call and chat tests by wrapping a Device. signedInAs
 * must run first, because it sets the session, launches HomeActivity and stores it in home, and
 * every later navigation method reads home. The open methods tap through the home feed or the
 * message tab, then wait on a view that shows only once that screen's data has arrived, so the
 * caller gets a screen that is ready to use. The until and run methods hand waits to Device and
 * return this so calls can be chained.
 */
package com.ixlevex.takemeapp.call;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.testsupport.Device;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;

/**
 * The app on the test device for the call and chat tests: a signed-in seed user at the home
 * screen with the IM connected, the screens reached from there, and closing it all again.
 */
final class CallApp {
    /**
     * Device holds the launched activities, and every wait and every lookup of the top activity
     * goes through it.
     */
    private final Device device = new Device();
    /**
     * Set by signedInAs and null before that, so tapInFeed, openMessages and the open methods need
     * signedInAs called first.
     */
    HomeActivity home;

    CallApp() {
        // The phone's ring and notification sounds, and the live streams, play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Every media source gets the same info: 600,000 ms long with no preparation delay, so
            // no player ends during a test.
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
            // The info event for video rendering start fires 100 ms into playback, so listeners
            // for it run shortly after a stream begins.
            media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return media;
        });
    }

    /** Signed in as this seed user (what the sign-in screen leaves), at the home screen. */
    Peer signedInAs(String userId) throws Exception {
        // The session is set before HomeActivity launches, so the activity starts already signed
        // in.
        Peer me = Peer.signIn(userId).useInApp();
        home = (HomeActivity) device.launch(HomeActivity.class).top();
        // Returns only once the IM client reports this user as its current user.
        until(() -> userId.equals(RongIMClient.getInstance().getCurrentUserId()));
        return me;
    }

    /** Taps the user's row in a tab of the home feed (0: 1-to-1, 1: live). */
    void tapInFeed(int tab, String userId) throws Exception {
        // The home activity's first fragment is taken as the feed, and the feed's child at index
        // tab as that tab's page; both indexes follow the order in which the fragments were added.
        Fragment feed = home.getSupportFragmentManager().getFragments().get(0);
        Fragment page = feed.getChildFragmentManager().getFragments().get(tab);
        ((ViewPager) feed.getView().findViewById(R.id.vp_fragment)).setCurrentItem(tab);
        // The page's view and rows appear only after the tab is selected and its data loads, so
        // this waits for at least one row before it reads the adapter.
        until(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.rv_home)).getChildCount() > 0);
        RecyclerView rows = page.getView().findViewById(R.id.rv_home);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        // Searches the adapter's items by user_id rather than the visible rows, and clicks the row
        // of the first match.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (userId.equals(((HomeDataResp.HomeDtaItem) adapter.getItem(i)).user_id)) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Reached only when no item in the adapter has this user id.
        throw new AssertionError(userId + " not in the feed");
    }

    /** The user page of a host, opened from the home feed. */
    PersonHomePageActivity openUserPage(String userId) throws Exception {
        tapInFeed(0, userId);
        PersonHomePageActivity page = until(PersonHomePageActivity.class);
        // The price text shows only once the user page has loaded its data.
        until(() -> page.findViewById(R.id.tv_price).isShown());
        return page;
    }

    /** The live room of a host, opened from the home feed's live tab, once its data is in. */
    PullStreamActivity openLiveRoom(String userId) throws Exception {
        tapInFeed(1, userId);
        PullStreamActivity room = until(PullStreamActivity.class);
        until(() -> room.findViewById(R.id.iv_call).isShown());
        return room;
    }

    /** The conversation list of the message tab. */
    RecyclerView openMessages() throws Exception {
        home.findViewById(R.id.tab_message).performClick();
        // The recycler does not exist until the message tab's content is added, so the wait comes
        // before the lookup.
        until(() -> home.findViewById(R.id.my_super_recycler) != null);
        return home.findViewById(R.id.my_super_recycler);
    }

    Activity top() {
        return device.top();
    }

    CallApp until(Callable<Boolean> condition) throws Exception {
        device.until(condition);
        return this;
    }

    <T extends Activity> T until(Class<T> activity) throws Exception {
        return device.until(activity);
    }

    CallApp run(long millis) throws Exception {
        device.run(millis);
        return this;
    }
}
