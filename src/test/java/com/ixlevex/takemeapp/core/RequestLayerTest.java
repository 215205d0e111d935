package com.ixlevex.takemeapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlevex.http.back.CallBack;
import com.ixlevex.http.model.BackData;
import com.ixlevex.http.request.Request;
import com.ixlevex.takemeapp.gl.bean.http.UpdateResp;
import com.ixlevex.takemeapp.gl.manager.ServiceManager;
import com.ixlevex.takemeapp.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.BackendServer;
import stub.server.Fail;
import stub.server.Reply;

/**
 * How a gateway reply reaches the callback (the path TakeMeHttp.request sends on): ret 1001 is
 * onSuccess, another ret onFail(ret, BackData), a request that fails on the way onFail(code,
 * message); only failures to connect are sent again, as often as the retry count says.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private static final int FAILING_CODE = 9100;
    private BackendServer server;

    static class Recorder<T> extends CallBack<T> {
        T success;
        int failCode;
        String message;
        BackData backData;
        boolean finished;

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onSuccess(T t) {
            success = t;
        }

        @Override
        public void onFail(int code, String message) {
            failCode = code;
            this.message = message;
        }

        @Override
        public void onFail(int code, BackData backData) {
            failCode = code;
            this.backData = backData;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        Recorder<T> send(String base, int code, int retry) {
            Request.request(ServiceManager.getApiStores().loadNetDataV2(base + "router/gateway", code, "checksum", "{}"))
                    .retryCount(retry).execute(this);
            long end = System.currentTimeMillis() + 20000;
            while (!finished && success == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return this;
                }
            }
            return this;
        }
    }

    @Before
    public void setUp() {
        server = Backend.reset();
    }

    @Test
    public void retOfTheReplyPicksTheCallback() {
        Recorder<UpdateResp> ok = new Recorder<UpdateResp>() {
        }.send(server.baseUrl(), 3, 0);
        assertNotNull(ok.success);
        assertEquals(server.baseUrl(), ok.success.url.getServer_url());

        for (final int ret : new int[]{1002, 1003, 1004, 1005, 1006, 1007, 1009, 9999}) {
            server.code(FAILING_CODE, req -> {
                throw new Fail(ret, "error " + ret).at(7200, 2);
            });
            Recorder<Void> failed = new Recorder<Void>() {
            }.send(server.baseUrl(), FAILING_CODE, 0);
            assertEquals(ret, failed.failCode);
            assertEquals("error " + ret, failed.backData.errorCode);
            assertEquals(2, failed.backData.type);
            assertEquals("7200", failed.backData.time);
        }
    }

    @Test
    public void aBrokenReplyAndNoServerReachOnFailWithAMessage() throws IOException {
        server.route("/broken/router/gateway", req -> new Reply(200, "text/html", "<html>down</html>".getBytes(StandardCharsets.UTF_8)));
        Recorder<Void> broken = new Recorder<Void>() {
        }.send(server.baseUrl() + "broken/", 107, 0);
        assertEquals(1001, broken.failCode);
        assertNull(broken.backData);
        assertNotNull(broken.message);

        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Recorder<Void> offline = new Recorder<Void>() {
        }.send("http://127.0.0.1:" + port + "/", 107, 0);
        assertEquals(1002, offline.failCode);
        assertNull(offline.backData);
        assertNotNull(offline.message);
    }

    @Test
    public void onlyConnectionFailuresAreRetriedAsOftenAsAsked() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        server.code(FAILING_CODE, req -> {
            calls.incrementAndGet();
            throw new Fail(1002, "NO");
        });
        new Recorder<Void>() {
        }.send(server.baseUrl(), FAILING_CODE, 2);
        assertEquals(1, calls.get());

        // a server that takes each connection and closes it at once
        final AtomicInteger connections = new AtomicInteger();
        final ServerSocket dropping = new ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = dropping.accept();
                    connections.incrementAndGet();
                    s.close();
                }
            } catch (IOException closed) {
                // test over
            }
        }).start();
        Recorder<Void> dropped = new Recorder<Void>() {
        }.send("http://127.0.0.1:" + dropping.getLocalPort() + "/", FAILING_CODE, 2);
        dropping.close();
        assertEquals(1002, dropped.failCode);
        assertEquals(3, connections.get());
    }
}
