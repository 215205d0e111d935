/*
 * Drives TakeMeHttp against the BackendServer that Backend.reset() gives each test, with both base
 * URLs in Url pointed at it, and captures results through Recorder, a subclass of AppHttpCallBack.
 * Results are delivered on the main looper, so Recorder.await keeps idling Robolectric's main
 * looper until onFinish or onSuccess, for at most 20 seconds. Failures are produced by registering
 * a handler for FAILING_CODE that throws a Fail with a chosen ret, error code, time and type. The
 * tests then check which callback ran, the toast, the back_error bus value and any activity
 * started.
 */
package com.ixlevex.takemeapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;

import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.bean.http.UpdateResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.BackendServer;
import stub.server.Fail;
import stub.server.Reply;

/**
 * How a reply reaches the callback: ret 1001 is onSuccess, another ret is onFail(ret, BackData)
 * with AppHttpCallBack's handling of it, a request that fails on the way is onFail(code,
 * message); only failures to connect are sent again, as often as the retry count says.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * Request code whose server handler the tests replace through answer or server.code; other
     * codes keep the server's usual handlers.
     */
    private static final int FAILING_CODE = 9100;
    private BackendServer server;

    /** Records what the request layer hands over, after AppHttpCallBack's own handling. */
    static class Recorder<T> extends AppHttpCallBack<T> {
        /**
         * Each override calls super first, so AppHttpCallBack's own reactions (toasts, the bus,
         * opening sign-in) still happen and can be asserted next to the recorded fields.
         */
        T success;
        int failCode;
        String message;
        BackData backData;
        boolean finished;

        @Override
        public void onSuccess(T t) {
            success = t;
        }

        @Override
        public void onFail(int code, String message) {
            super.onFail(code, message);
            failCode = code;
            this.message = message;
        }

        @Override
        public void onFail(int code, BackData backData) {
            super.onFail(code, backData);
            failCode = code;
            this.backData = backData;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * Sends the request with the given code and then waits, returning this so a test can
         * create, send and wait in one expression.
         */
        Recorder<T> await0(int code) {
            TakeMeHttp.request(code, this);
            return await();
        }

        Recorder<T> await() {
            long end = System.currentTimeMillis() + 20000;
            // The wait also ends on success alone, so a reply that sets success without calling
            // onFinish does not run into the 20 second limit; the short sleep lets the request
            // thread progress between idles.
            while (!finished && success == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // On interruption it returns early with whatever has been recorded so far.
                    return this;
                }
            }
            // A last idle runs anything the main looper received after the stopping condition
            // became true, before the test asserts.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Before
    public void setUp() {
        server = Backend.reset();
        // Both bases point at the server, so requests reach it whichever base the request layer
        // picks.
        Url.releaseBaseUrl = Url.base_Url = server.baseUrl();
    }

    @After
    public void tearDown() {
        // Puts base_Url back after tests that moved it to the broken/ prefix or to a port with no
        // listener.
        Url.releaseBaseUrl = Url.base_Url = server.baseUrl();
    }

    /**
     * Makes every FAILING_CODE request fail with this ret and error code; time and type travel
     * with the Fail through at(), and the ban case relies on them.
     */
    private void answer(final int ret, final String errorcode, final long time, final int type) {
        server.code(FAILING_CODE, req -> {
            throw new Fail(ret, errorcode).at(time, type);
        });
    }

    @Test
    public void successReachesOnSuccessWithTheParsedData() {
        Recorder<UpdateResp> rec = new Recorder<UpdateResp>() {
        };
        // Request code 3 is parsed into UpdateResp, whose server_url the test expects to equal the
        // server's base URL.
        TakeMeHttp.request(3, rec);
        rec.await();
        assertNotNull(rec.success);
        assertEquals(server.baseUrl(), rec.success.url.getServer_url());
    }

    @Test
    public void failingRetsReachTheirBranches() {
        final AtomicInteger backError = new AtomicInteger();
        // The sticky observer keeps the last back_error value, so each round of the loop checks
        // the ret it just caused.
        LiveDataBus.get().with("back_error", Integer.class, true).observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(Integer v) {
                backError.set(v);
            }
        });
        // For each ret from 1002 to 1006 the error code must land in backData, be shown as a toast
        // and be posted on back_error.
        for (int ret : new int[]{1002, 1003, 1004, 1005, 1006}) {
            answer(ret, "error " + ret, 0, 0);
            Recorder<Void> rec = new Recorder<Void>() {
            }.await0(FAILING_CODE);
            assertEquals(ret, rec.failCode);
            assertEquals("error " + ret, rec.backData.errorCode);
            assertEquals("error " + ret, ShadowToast.getTextOfLatestToast());
            assertEquals(ret, backError.get());
        }

        // A 7200 second ban of type 1: the expected toast reads 2 hours, that is 7200 / 3600;
        // whitespace is collapsed before comparing.
        answer(9999, "LOCKED", 7200, 1);
        Recorder<Void> locked = new Recorder<Void>() {
        }.await0(FAILING_CODE);
        assertEquals(1, locked.backData.type);
        assertEquals("Your account has been banned 2 hours", ShadowToast.getTextOfLatestToast().replaceAll("\\s+", " "));

        for (int ret : new int[]{1007, 1009}) {
            answer(ret, "", 0, 0);
            // Clearing the queue first makes the next started activity the one this request
            // opened, which must be LandActivity for both 1007 and 1009.
            shadowOf(AppUtil.getApp()).clearNextStartedActivities();
            new Recorder<Void>() {
            }.await0(FAILING_CODE);
            Intent next = shadowOf(AppUtil.getApp()).getNextStartedActivity();
            assertEquals(LandActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aBrokenReplyAndNoServerReachOnFailWithAMessage() throws IOException {
        // With the base moved under broken/, request 107 reaches this route and receives an HTML
        // page with status 200 instead of a normal reply.
        server.route("/broken/router/gateway", req -> new Reply(200, "text/html", "<html>down</html>".getBytes(StandardCharsets.UTF_8)));
        Url.base_Url = server.baseUrl() + "broken/";
        Recorder<Void> broken = new Recorder<Void>() {
        }.await0(107);
        // A reply that cannot be read arrives as onFail(code, message) with 1001, no BackData, and
        // the message as the toast.
        assertEquals(1001, broken.failCode);
        assertNull(broken.backData);
        assertEquals(broken.message, ShadowToast.getTextOfLatestToast());

        int port;
        // Binding port 0 and closing the socket yields a port that now has no listener, so the
        // request cannot connect and ends as 1002 with a non-empty message.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Url.base_Url = "http://127.0.0.1:" + port + "/";
        Recorder<Void> offline = new Recorder<Void>() {
        }.await0(107);
        assertEquals(1002, offline.failCode);
        assertNull(offline.backData);
        assertTrue(offline.message.length() > 0);
    }

    @Test
    public void onlyConnectionFailuresAreRetriedAsOftenAsAsked() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        // The handler counts calls and always answers with a 1002 from the server; because this is
        // a server answer and not a connection failure, retry count 2 is not used and calls stays
        // 1.
        server.code(FAILING_CODE, req -> {
            calls.incrementAndGet();
            throw new Fail(1002, "NO");
        });
        Recorder<Void> serverSaidNo = new Recorder<>();
        TakeMeHttp.request(FAILING_CODE, 2, serverSaidNo);
        serverSaidNo.await();
        assertEquals(1, calls.get());

        // a server that takes the connection and closes it at once
        final AtomicInteger connections = new AtomicInteger();
        // Every accepted connection is counted and closed at once, so each attempt fails to
        // connect; one try plus 2 retries gives the 3 connections asserted below.
        final ServerSocket dropping = new ServerSocket(0);
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket s = dropping.accept();
                    connections.incrementAndGet();
                    s.close();
                }
            } catch (IOException closed) {
                // test over
            }
        });
        acceptor.start();
        Url.base_Url = "http://127.0.0.1:" + dropping.getLocalPort() + "/";
        Recorder<Void> dropped = new Recorder<Void>() {
        };
        TakeMeHttp.request(FAILING_CODE, 2, dropped);
        dropped.await();
        // Closing the socket makes accept throw, which ends the acceptor thread.
        dropping.close();
        assertEquals(1002, dropped.failCode);
        assertEquals(3, connections.get());
    }
}
