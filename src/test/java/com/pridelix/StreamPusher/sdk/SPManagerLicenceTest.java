/*
 * Checks that the push SDK, started with placeholder credentials and a local RTMP address, reports
 * an authentication failure and never reaches the pushing state. The test grants the camera
 * permission and registers an error listener that queues codes from whatever thread reports them.
 * It then configures and initialises SPManager and starts the push. startPushStream returning true
 * only means the start was accepted; the refusal arrives later through the listener.
 */
package com.pridelix.StreamPusher.sdk;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPManagerLicenceTest {

    @Test
    public void startingThePushIsRefusedByTheLicenceCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A blocking queue, because errors may be reported on another thread and poll has to wait
        // for them.
        final BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        });

        SPConfig config = SPManager.getConfig();
        config.setAppIdAndAuthKey("app", "key");
        config.setRtmpUrl("rtmp://localhost/live/test");
        config.setSurfaceView(new SPSurfaceView(app));
        SPManager.init(app, config);
        SPManager.onResume();

        assertTrue(SPManager.startPushStream());
        Integer code;
        // Skips other error codes that arrive first; the loop ends on the auth failure, or on 5 s
        // with no new error, which leaves code null and fails the assertion below.
        do {
            code = errors.poll(5, TimeUnit.SECONDS);
        } while (code != null && code != SPManager.ERROR_AUTH_FAILED);
        assertEquals(Integer.valueOf(SPManager.ERROR_AUTH_FAILED), code);
        assertFalse(SPManager.getPushState().isPushing);
    }
}
