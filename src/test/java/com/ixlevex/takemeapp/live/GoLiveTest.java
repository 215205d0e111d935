/*
 * Drives the broadcaster screen, PushStreamActivity, under Robolectric. Each test resets the
 * backend, signs in as host 100001 through openBroadcaster and acts on the screen's views and
 * dialogs. It then checks either the streaming SDK's push state read from SPManager or the live
 * record the backend stored. lives() reads that record as a copy taken under the store's lock.
 * Most checks wait with device.until rather than asserting at once, because their results appear
 * only after the device runs further.
 */
package com.ixlevex.takemeapp.live;

import static com.ixlevex.takemeapp.live.LiveTestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.activity.PushStreamActivity;
import com.ixlevex.takemeapp.gl.utils.LiveHelper;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

/**
 * Going live: the broadcaster screen, its lock price, beauty, mic and camera, and the
 * push that the streaming SDK's licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    /**
     * Taken fresh from Backend.reset before every test.
     */
    BackendServer server;
    final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        server = Backend.reset();
    }

    @Test
    public void theBroadcasterScreenOpensWithAPreviewAndStartingOpensTheRoom() throws Exception {
        PushStreamActivity screen = openBroadcaster();
        ViewGroup preview = screen.findViewById(R.id.surface_group);
        // The SDK's preview view is already the first child of surface_group when the screen
        // opens, before any start tap.
        assertTrue(preview.getChildAt(0) instanceof SPSurfaceView);
        screen.findViewById(R.id.tv_start_live).performClick();
        // Starting writes one record into the store's lives array, whose room id is "room_" plus
        // the host id, e.g. room_100001.
        device.until(() -> lives().size() == 1);
        JsonObject live = lives().get(0).getAsJsonObject();
        assertEquals("100001", live.get("user_id").getAsString());
        assertEquals("room_100001", live.get("room_id").getAsString());
    }

    @Test
    public void aLockedRoomTakesThePriceSet() throws Exception {
        PushStreamActivity screen = openBroadcaster();
        ((CompoundButton) screen.findViewById(R.id.st_status_time)).setChecked(true);
        screen.findViewById(R.id.tv_price_set).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("501");
        price.findViewById(R.id.tv_confirm).performClick();
        device.until(() -> "The price must be between 10 and 500".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(price.isShowing());
        ((EditText) price.findViewById(R.id.et_price)).setText("80");
        price.findViewById(R.id.tv_confirm).performClick();
        screen.findViewById(R.id.tv_start_live).performClick();
        device.until(() -> lives().size() == 1);
        JsonObject live = lives().get(0).getAsJsonObject();
        assertEquals(1, live.get("is_lock").getAsInt());
        assertEquals("80", live.get("price").getAsString());
    }

    @Test
    public void beautyMicAndCameraReachTheStreamingSdk() throws Exception {
        PushStreamActivity screen = openBroadcaster();
        screen.findViewById(R.id.iv_face).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.skb_face)).setProgress(7);
        assertEquals(SPManager.FilterType.BEAUTYG1, SPManager.getPushState().filter);
        assertEquals(7, SPManager.getPushState().filter.getLevel());

        screen.findViewById(R.id.iv_sound).performClick();
        // The mic tap mutes the push; the state is polled because it need not change within the
        // click itself.
        device.until(() -> SPManager.getPushState().isMute);

        // the flash works on the back camera only, and the SDK's push state follows it
        LiveHelper.sCurrentCameraId = 1;
        ImageView flash = screen.findViewById(R.id.iv_flash);
        flash.performClick();
        // With camera id 1 the flash tap leaves the icon off and the SDK reports no flash support.
        // After the camera tap the id is 0 and flash becomes supported, so the next two taps turn
        // flashing on and then off.
        assertNotEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertFalse(SPManager.getPushState().isSupportFlash);
        screen.findViewById(R.id.iv_camera).performClick();
        assertEquals(0, LiveHelper.sCurrentCameraId);
        device.until(() -> SPManager.getPushState().isSupportFlash);
        flash.performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        device.until(() -> SPManager.getPushState().isFlashing);
        flash.performClick();
        device.until(() -> !SPManager.getPushState().isFlashing);
    }

    @Test
    public void startingThePushIsRefusedByTheLicenceAndTheLiveEnds() throws Exception {
        PushStreamActivity screen = openBroadcaster();
        screen.findViewById(R.id.tv_start_live).performClick();
        // The start tap ends the screen with the toast. A record is still written, and it ends
        // with state 0 and end_type 1.
        device.until(screen::isFinishing);
        assertEquals("Could not start the live stream", ShadowToast.getTextOfLatestToast());
        JsonObject live = lives().get(0).getAsJsonObject();
        assertEquals(0, live.get("state").getAsInt());
        assertEquals(1, live.get("end_type").getAsInt());
    }

    // ------------------------------------------------------------------

    /** Signs in as the host 100001 and taps "go live" on the "me" tab. */
    private PushStreamActivity openBroadcaster() throws Exception {
        // home grants permissions and waits for the IM sign-in. The me tab fills its content
        // later, so iv_start_live is awaited before the tap.
        HomeActivity home = home(device, server, "100001");
        home.findViewById(R.id.tab_person).performClick();
        device.until(() -> home.findViewById(R.id.iv_start_live) != null);
        home.findViewById(R.id.iv_start_live).performClick();
        return device.until(PushStreamActivity.class);
    }

    private com.google.gson.JsonArray lives() {
        // Locking the store and deep-copying the array keeps callers off the store's own array
        // while asserting on it.
        synchronized (server.store()) {
            return server.store().array("lives").deepCopy();
        }
    }
}
