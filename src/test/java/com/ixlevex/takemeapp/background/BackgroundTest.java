/*
 * Robolectric tests of the background work done for a signed-in user. setUp signs in user 100004
 * on a server from RankTest.signedInAs. Each test launches HomeActivity on a Device and polls with
 * device.until until the server's Store shows the effect. The first test seeds GPS and network
 * country, then checks the stored location, country and active time, and checks that
 * KeepAliveService runs in the foreground and answers a binder call. The second sends a message
 * from 100001 through ImServer, then checks that a zip was uploaded and the local zip deleted.
 */
package com.ixlevex.takemeapp.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.ixlevex.takemeapp.KeepAliveService;
import com.ixlevex.takemeapp.ProcessService;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.rank.RankTest;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.rong.imlib.RongIMClient;
import stub.server.BackendServer;
import stub.server.ImServer;
import stub.server.Store;

/**
 * What runs in the background once signed in: the keep-alive service, the location report, the
 * heartbeat, and the log upload the server asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * The backend holding the signed-in state. Its store() is where the tests look for effects.
     */
    BackendServer server;
    Device device = new Device();

    @Before
    public void setUp() {
        // Each test signs in as 100004, the id the assertions below read back.
        server = RankTest.signedInAs("100004");
    }

    @Test
    public void signedInAppKeepsItsServiceAndReportsWhereItIs() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.79);
        here.setLongitude(98.98);
        here.setTime(System.currentTimeMillis());
        // The provider must be enabled and have a last known location, so the report can carry
        // 18.79 and 98.98 without a live GPS update.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The network country "th" is expected back upper-cased as "TH" in user_country.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("th");
        // Clearing the started services first makes getNextStartedService return the service
        // started by this launch and not an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        device.launch(HomeActivity.class);
        JsonObject me = server.store().user("100004");
        // The coordinates come back as text, and polling waits for the asynchronous report to
        // arrive.
        device.until(() -> Store.text(me, "latitude").equals("18.79"));
        assertEquals("98.98", Store.text(me, "longitude"));
        device.until(() -> "TH".equals(Store.text(me, "user_country")));
        device.until(() -> me.has("active_time"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent the app sent and taken through create and
        // startCommand, so its start-up path, including going to the foreground, runs.
        Service service = Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // This is a raw binder call with ProcessService's name as the interface token. The reply
        // holds the exception status first, then a string that must be the service's class name.
        Parcel call = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        call.writeInterfaceToken(ProcessService.class.getName());
        service.onBind(started).transact(IBinder.FIRST_CALL_TRANSACTION, call, reply, 0);
        // readException rethrows any exception the service wrote, so a failed call fails the test
        // here.
        reply.readException();
        assertEquals(KeepAliveService.class.getName(), reply.readString());
    }

    @Test
    public void logUploadMessageUploadsTheLogZip() throws Exception {
        device.launch(HomeActivity.class);
        // Waits until the IM client reports 100004 as its current user, so the message sent below
        // reaches this user.
        device.until(() -> "100004".equals(RongIMClient.getInstance().getCurrentUserId()));
        // Writes a log line so there is something to zip and upload.
        WriteLogUtil.write("call heart beat fail-->timeout");

        ImServer.sendThrough(server.store(), "100001", "100004", 9, "");
        device.until(() -> server.store().array("log_records").size() == 1);
        String url = Store.text(server.store().array("log_records").get(0).getAsJsonObject(), "file_name");
        // The record's file_name is a full URL, and cutting off the server's base URL gives the
        // key into the stored files.
        byte[] zip = server.store().files.get(url.substring(server.baseUrl().length())).body;
        // A zip begins with the bytes "PK". Reading them as ISO-8859-1 maps each byte to one
        // character.
        assertEquals("PK", new String(zip, 0, 2, "ISO-8859-1"));
        // The local zip is deleted after the upload, and polling waits for that.
        device.until(() -> !new File(WriteLogUtil.getZipPath()).exists());
    }
}
