/*
 * Stand-in for the app's backend, which cannot be had here: the gateway `<base>router/gateway`
 * with the request codes of gl/http/HttpConstant, and the raw paths of the fixed hosts the app
 * names (server check, upload, ...; the app maps those hosts to this server and keeps the path).
 * One small HTTP server on loopback, state in memory (Store, seeded from seed.json).
 *
 * Each area registers its request codes in a class of its own (StartCodes, ...), with one line in
 * the constructor below. Test helper: com.ixlevex.takemeapp.testsupport.Backend.
 * Command line: see README, "Stand-in server".
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class BackendServer {
    public static final int SUCCESS = 1001;

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<Integer, Handler> codes = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        route("/router/gateway", this::gateway);
        // One line per area:
        StartCodes.register(this);
        HomeCodes.register(this);
        ImServer.register(this);
        LoginSdkCodes.register(this);
        CallCodes.register(this);
        ProfileCodes.register(this);
        QosCodes.register(this);
        LiveCodes.register(this);
        MoneyCodes.register(this);
        OrderCodes.register(this);
        RankCodes.register(this);
        ReportCodes.register(this);
        store.reset(baseUrl());
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Back to the seed (users, lists, files, server status). */
    public void reset() {
        synchronized (store) {
            store.reset(baseUrl());
        }
    }

    /** What the server check answers from now on: "online", or another status with a message. */
    public void setServerStatus(String status, String message) {
        synchronized (store) {
            store.serverStatus = status;
            store.serverMessage = message;
        }
    }

    /** A gateway request code; its handler's return value is the envelope's data. */
    public void code(int code, Handler handler) {
        codes.put(code, handler);
    }

    /** A raw path (e.g. "/ma/checkma"); a path ending in "*" takes every path it begins. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler routeFor(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))
                    && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Handler h = routeFor(ex.getRequestURI().getPath());
            if (h == null) {
                reply = Reply.notFound();
            } else {
                Object out;
                synchronized (store) {
                    out = h.handle(new Req(this, ex));
                }
                reply = out instanceof Reply ? (Reply) out : Reply.json(Store.GSON.toJson(out == null ? new JsonObject() : out));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** router/gateway: proc_id (or code), checksum (or chksum; not verified), data (JSON). */
    private Object gateway(Req req) {
        String code = req.param("proc_id", "code");
        JsonObject env = Store.obj("ret", SUCCESS, "code", code == null ? "" : code, "time", Store.now(),
                "errorcode", "", "type", 0);
        Handler h = null;
        try {
            h = codes.get(Integer.valueOf(code.trim()));
        } catch (RuntimeException e) {
            // no code, or not a number: answered as an unknown code
        }
        try {
            if (h == null) throw new Fail("UNKNOWN_CODE");
            Object data = h.handle(req);
            env.add("data", data == null ? new JsonObject()
                    : data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("ret", f.ret);
            env.addProperty("errorcode", f.errorcode);
            if (f.time != 0) env.addProperty("time", f.time);
            env.addProperty("type", f.type);
            env.add("data", new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("ret", Fail.FAIL);
            env.addProperty("errorcode", "SERVER_ERROR");
            env.add("data", new JsonObject());
        }
        return env;
    }

    /** Starts the server (port from the first argument, else a free one) and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }
}
