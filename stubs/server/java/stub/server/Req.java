/*
 * Stand-in for the app's backend (see BackendServer): one HTTP request, its query, form fields
 * (url-encoded, multipart or a JSON object body) and, for the gateway, its `data` JSON.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final BackendServer server;
    public final Store store;
    public final String method;
    public final String path;
    public final String remoteIp;
    public final HttpExchange exchange;
    public final byte[] body;
    /** Query and form fields (the text parts of a multipart body too). */
    public final Map<String, String> params = new HashMap<>();
    /** Files of a multipart body, by part name. */
    public final Map<String, Upload> files = new HashMap<>();
    private JsonObject data;

    public static class Upload {
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    Req(BackendServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store();
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        this.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                    JsonElement v = m.getValue();
                    params.put(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    /** A query or form field, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first present of several field names (aliases), or null. */
    public String param(String... names) {
        for (String n : names) {
            if (params.containsKey(n)) return params.get(n);
        }
        return null;
    }

    /** The gateway's `data` field as JSON ({} when absent). */
    public JsonObject data() {
        if (data == null) {
            String s = param("data");
            if (s == null || s.trim().isEmpty()) {
                data = new JsonObject();
            } else {
                try {
                    data = JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("DATA_INVALID");
                }
            }
        }
        return data;
    }

    /** A value of `data` as text, else the form field of that name, else null. */
    public String str(String key) {
        JsonElement e = data().get(key);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return param(key);
    }

    /** A value of `data` (or the form) that must be present and not empty; else a 1002 reply. */
    public String need(String key) {
        String s = str(key);
        if (s == null || s.isEmpty()) throw new Fail(key.toUpperCase() + "_EMPTY");
        return s;
    }

    public int integer(String key, int def) {
        String s = str(key);
        try {
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(key.toUpperCase() + "_INVALID");
        }
    }

    public double number(String key, double def) {
        String s = str(key);
        try {
            return s == null || s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(key.toUpperCase() + "_INVALID");
        }
    }

    /** The asking user (by `user_id`, else `user_uid`); a 1007 reply when there is none. */
    public JsonObject me() {
        JsonObject u = store.user(str("user_id"));
        if (u == null) u = store.userByUid(str("user_uid"));
        if (u == null) throw new Fail(Fail.USER_NOT_EXIST, "ERROR_USER_NOT_EXIST");
        return u;
    }

    /** The asking user, or null when the request names none. */
    public JsonObject meOrNull() {
        JsonObject u = store.user(str("user_id"));
        return u != null ? u : store.userByUid(str("user_uid"));
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void parseMultipart(String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                Upload u = new Upload();
                u.filename = filename;
                u.bytes = content;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) u.contentType = line.substring(13).trim();
                }
                files.put(name, u);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) i = head.indexOf(";" + key + "=\"") ;
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
