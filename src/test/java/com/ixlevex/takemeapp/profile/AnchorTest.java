/*
 * Tests the host pages of the me tab through the helpers of Screens, which signs accounts in and
 * picks pictures. Account 100001 is a verified host and opens the host centre; 100005 and 100004
 * stand for accounts that are not hosts. Each test works through the screens and then checks the
 * server store: identify states, price, album and video lists, covers and gift logs. Gift records
 * are seeded straight into the store after the centre is open, so the come-in pages read them when
 * they load.
 */
package com.ixlevex.takemeapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.AnchorCenterActivity;
import com.ixlevex.takemeapp.gl.activity.AuthAgreementActivity;
import com.ixlevex.takemeapp.gl.activity.AuthAnchorActivity;
import com.ixlevex.takemeapp.gl.activity.ComeInActivity;
import com.ixlevex.takemeapp.gl.activity.GiftListCollActivity;
import com.ixlevex.takemeapp.gl.activity.PhotoAttestationActivity;
import com.ixlevex.takemeapp.gl.activity.UserMaterialActivity;
import com.ixlevex.takemeapp.gl.adapter.MaterialAdapter;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.server.Store;

/**
 * The host pages reached from the me tab: certification, the host centre's price, photos and the
 * gift records, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest extends Screens {

    /** The host centre of Mali (100001), a verified host. */
    AnchorCenterActivity anchorCenter() throws Exception {
        // Signs 100001 in; for this verified host the me tab's certification row opens the host
        // centre.
        signInAndOpenHome("100001");
        meTab().findViewById(R.id.cip_auth_anchor).performClick();
        return device.until(AnchorCenterActivity.class);
    }

    /**
     * Reads the describe text, which shows the row's current value.
     */
    static String describe(CustomItemPersonView row) {
        return text(row, R.id.describe);
    }

    @Test
    public void certificationPhotoIsSubmittedAndItsStateReadBack() throws Exception {
        // Account 100005 is not a host: the certification row opens the agreement page, loaded
        // from this server's host_agreement_ pages.
        signInAndOpenHome("100005");
        meTab().findViewById(R.id.cip_auth_anchor).performClick();
        AuthAgreementActivity agreement = device.until(AuthAgreementActivity.class);
        String page = shadowOf((WebView) agreement.findViewById(R.id.agreement_web)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl() + "web/host_agreement_"));
        ViewGroup root = (ViewGroup) agreement.findViewById(R.id.agreement_web).getParent();
        // The agreement's accept control is the second child beside the web view.
        root.getChildAt(1).performClick();

        AuthAnchorActivity auth = device.until(AuthAnchorActivity.class);
        device.until(() -> text(auth, R.id.tv_auth_photo).equals(auth.getString(R.string.text_go_to_auth)));
        auth.findViewById(R.id.auth_photo_layout).performClick();
        PhotoAttestationActivity attestation = device.until(PhotoAttestationActivity.class);
        attestation.findViewById(R.id.btn_take).performClick();
        // The attestation photo goes back to the auth screen, and the picked picture is submitted;
        // the server then stores img_info with state 2.
        returnResult(auth, attestation);
        pickPicture(auth);
        device.until(() -> Store.number(server.store().object("identify").getAsJsonObject("100005")
                .getAsJsonObject("img_info"), "state") == 2);
        // The head photo is submitted the same way and icon_info reaches state 2.
        auth.findViewById(R.id.auth_head_layout).performClick();
        pickPicture(auth);
        device.until(() -> Store.number(server.store().object("identify").getAsJsonObject("100005")
                .getAsJsonObject("icon_info"), "state") == 2);
        auth.onBackPressed();

        meTab().findViewById(R.id.cip_auth_anchor).performClick();
        // Reopening jumps past the agreement; both rows now read as being under review.
        device.until(AuthAgreementActivity.class).onViewClicked(null);
        AuthAnchorActivity again = device.until(AuthAnchorActivity.class);
        device.until(() -> text(again, R.id.tv_auth_photo).equals(again.getString(R.string.text_auth_ing)));
        assertEquals(again.getString(R.string.text_auth_ing), text(again, R.id.tv_auth_head));
    }

    @Test
    public void priceEditShowsInTheCentreAndAPriceOutOfRangeIsRefused() throws Exception {
        AnchorCenterActivity centre = anchorCenter();
        CustomItemPersonView price = centre.findViewById(R.id.cip_price);
        price.performClick();
        // The price dialog's presets load after it opens, so the 1000 row is looked up once it
        // exists.
        RecyclerView presets = dialog().findViewById(R.id.rv_video_price);
        device.until(() -> rowOf(presets, "1000") >= 0);
        click(presets, rowOf(presets, "1000"), 0);
        device.until(() -> describe(price).startsWith("1000"));
        // A preset is saved straight to the server and shown in the row.
        assertEquals(1000, server.store().user("100001").get("price").getAsInt());

        price.performClick();
        // The last preset opens a dialog for a custom price.
        click(presets, presets.getAdapter().getItemCount() - 1, 0);
        Dialog custom = dialog();
        ((EditText) custom.findViewById(R.id.et_video_price)).setText("50");
        custom.findViewById(R.id.tv_confirm).performClick();
        String refused = centre.getString(R.string.error_price_out_of_range);
        device.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A price of 50 is out of range: the dialog stays, and the saved and shown price stay
        // 1000.
        assertTrue(custom.isShowing());
        assertEquals(1000, server.store().user("100001").get("price").getAsInt());
        assertTrue(describe(price).startsWith("1000"));
    }

    @Test
    public void photoIsAddedThenDeleted() throws Exception {
        anchorCenter().findViewById(R.id.cip_photo).performClick();
        UserMaterialActivity photos = device.until(UserMaterialActivity.class);
        RecyclerView grid = photos.findViewById(R.id.rv_upload);
        // The grid shows one item per photo plus an add slot: two photos give three items.
        device.until(() -> grid.getAdapter().getItemCount() == 3);

        // Row 2 is the add slot; after the pick there are three photos and four items.
        click(grid, 2, R.id.pic);
        pickPicture(photos);
        device.until(() -> server.store().user("100001").getAsJsonArray("album_list").size() == 3);
        device.until(() -> grid.getAdapter().getItemCount() == 4);

        // Closing row 2 deletes the photo just added, so there are two photos and three items.
        click(grid, 2, R.id.close);
        device.until(() -> server.store().user("100001").getAsJsonArray("album_list").size() == 2);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void videoIsUploadedWithItsFirstFrameAndOneWithoutAFrameIsNot() throws Exception {
        anchorCenter().findViewById(R.id.cip_video).performClick();
        UserMaterialActivity videos = device.until(UserMaterialActivity.class);
        RecyclerView grid = videos.findViewById(R.id.rv_upload);
        // One video plus the add slot gives two items. The clip is 64 zero bytes, so no frame can
        // be read from it.
        device.until(() -> grid.getAdapter().getItemCount() == 2);
        File clip = new File(videos.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[64]);

        click(grid, 1, R.id.pic);
        pick(videos, clip);
        // Without a frame the upload fails with the toast "fail" and the grid is unchanged.
        device.until(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));

        // Registering a frame at time 0 lets the upload go on, and the video and its frame image
        // are both stored under this server's upload/files/.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, bitmap());
        click(grid, 1, R.id.pic);
        pick(videos, clip);
        device.until(() -> grid.getAdapter().getItemCount() == 3);
        JsonArray list = server.store().user("100001").getAsJsonArray("video_list");
        assertEquals(2, list.size());
        assertTrue(list.get(1).getAsJsonObject().get("video").getAsString().startsWith(server.baseUrl() + "upload/files/"));
        assertTrue(list.get(1).getAsJsonObject().get("img").getAsString().startsWith(server.baseUrl() + "upload/files/"));
    }

    @Test
    public void aUserWhoIsNoHostHasTwoCoversAtMost() throws Exception {
        // Account 100004 is not a host; a second cover is added to its stored list before the
        // cover page opens.
        signInAndOpenHome("100004");
        JsonArray mine = server.store().user("100004").getAsJsonArray("cover_list");
        mine.add(Store.obj("id", "90", "img", server.baseUrl() + "seed/tom.png", "state", 1));
        openEdit().findViewById(R.id.cip_user_cover).performClick();
        UserMaterialActivity covers = device.until(UserMaterialActivity.class);
        RecyclerView.Adapter grid = ((RecyclerView) covers.findViewById(R.id.rv_upload)).getAdapter();
        // Two covers fill the grid: two items, both pictures, with no add slot.
        device.until(() -> grid.getItemCount() == 2 && grid.getItemViewType(0) == MaterialAdapter.TYPE_PICTURE);
        // Picking into row 1 keeps two covers and two items; the row stays a picture and no add
        // slot appears.
        click(covers.findViewById(R.id.rv_upload), 1, R.id.pic);
        pickPicture(covers);
        device.until(() -> mine.size() == 2 && grid.getItemViewType(1) == MaterialAdapter.TYPE_PICTURE);
        assertEquals(2, grid.getItemCount());
    }

    @Test
    public void giftRecordsListTheGiftsTheServerRecorded() throws Exception {
        AnchorCenterActivity centre = anchorCenter();
        // Three gift logs at the current time: two received by 100001 (3 + 1 = 4 gifts) and one
        // sent by 100001.
        long now = Store.now();
        server.store().array("gift_log").add(Store.obj("from_id", "100004", "to_id", "100001", "gift_id", "1", "num", 3, "time", now));
        server.store().array("gift_log").add(Store.obj("from_id", "100002", "to_id", "100001", "gift_id", "3", "num", 1, "time", now));
        server.store().array("gift_log").add(Store.obj("from_id", "100001", "to_id", "100003", "gift_id", "2", "num", 2, "time", now));

        centre.findViewById(R.id.cip_come_in).performClick();
        ComeInActivity comeIn = device.until(ComeInActivity.class);
        // The come-in page counts the 4 gifts received and shows 130 coupons for them.
        device.until(() -> "4".equals(text(comeIn, R.id.tv_gift_number)));
        assertEquals("130", text(comeIn, R.id.tv_coupon));

        comeIn.findViewById(R.id.cip_collect).performClick();
        GiftListCollActivity records = device.until(GiftListCollActivity.class);
        RecyclerView rv = records.findViewById(R.id.rv_gift);
        // The received records list Rose with its 3 and Heart, but not Kiss, the gift 100001 sent.
        device.until(() -> rowOf(rv, "Rose") >= 0 && rowOf(rv, "Heart") >= 0);
        assertTrue(text(rv.findViewHolderForAdapterPosition(rowOf(rv, "Rose")).itemView, R.id.gift_num).startsWith("3"));
        assertEquals(-1, rowOf(rv, "Kiss"));

        // The sent tab lists Kiss and no longer lists Rose.
        records.findViewById(R.id.tv_sent).performClick();
        device.until(() -> rowOf(rv, "Kiss") >= 0 && rowOf(rv, "Rose") < 0);
    }
}
