/*
 * Sends one blocking HTTP request per `send` call and hands the result to a registered listener.
 * The setters configure timeouts, method, content type, body and listener, and every later `send`
 * uses them. `send` opens the connection, writes the body if there is one, and reads the status
 * and message. It reads the response body only on 200. One `CommandResponse` is reused across
 * calls, so a caller must finish with it before the next `send` on the same instance.
 */
package com.pridelix.StreamPusher.command;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class CommandSender {
    private final String tag = CommandSender.class.getSimpleName();

    private int readTimeout = 0;
    private int connectTimeout = 0;
    private String method = "GET";
    private String contentType = "application/json";
    private HttpURLConnection connection = null;
    /**
     * Created once in the constructor and reset at the start of each `send`. The listener
     * therefore always receives this same object.
     */
    private CommandResponse response = null;
    private ResponseListener listener = null;
    private final Object lock = new Object();
    private volatile boolean cancelled = false;

    private HashMap<String, String> headers = new HashMap<>();
    private RequestBody2 body = null;

    public CommandSender() {
        response = new CommandResponse();
    }

    public void setReadTimeout(int ms) {
        this.readTimeout = ms;
    }

    public void setConnectTimeout(int ms) {
        this.connectTimeout = ms;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(RequestBody2 body) {
        this.body = body;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void send(String uri, int what) {
        send(uri, what, null);
    }

    public void send(String urlString, int what, Object customObj) {
        // An empty or null URL returns before the `try`, so the listener is not called at all.
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        this.cancelled = false;
        response.reset();
        InputStream inputStream;
        // Stays -1 when no response code was read, for example on a malformed URL, an early cancel
        // or a connect failure.
        int statusCode = -1;
        String message = null;

        OutputStreamWriter outputStreamWriter = null;
        try {
            URL url = new URL(urlString);
            try {
                synchronized (lock) {
                    if (cancelled) {
                        // the finally block reports the cancelled request
                        return;
                    }
                    // Opening under `lock` keeps the cancelled check and the assignment of
                    // `connection` together as one step.
                    connection = (HttpURLConnection) url.openConnection();
                }

                // A value of 0 or less leaves the connection's own timeout unchanged.
                if (connectTimeout > 0) {
                    connection.setConnectTimeout(connectTimeout);
                }
                if (readTimeout > 0) {
                    connection.setReadTimeout(readTimeout);
                }

                if (!TextUtils.isEmpty(method)) {
                    connection.setRequestMethod(method);
                }
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-Type", contentType);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                // Custom headers are applied after the defaults, and `addRequestProperty` adds
                // values rather than replacing them.
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }

                if (null != body) {
                    outputStreamWriter = new OutputStreamWriter(
                            connection.getOutputStream());
                    outputStreamWriter.write(body.getContent());
                    outputStreamWriter.flush();
                }

                // Reading the message first means a status line that arrived is still kept if a
                // later step throws. The catch blocks only fill `message` while it is null.
                message = connection.getResponseMessage();
                statusCode = connection.getResponseCode();

                // Only a 200 status reads the body; any other code leaves the body empty after
                // this reset.
                response.reset();
                if (statusCode == 200) {
                    inputStream = connection.getInputStream();
                    response.readBody(inputStream);
                }
            } catch (IOException e) {
                if (message == null) {
                    message = e.getMessage();
                }
                e.printStackTrace();
            } catch (Exception e) {
                if (message == null) {
                    message = e.getMessage();
                }
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            // This runs on success, on any caught failure and on the cancelled return. The
            // listener sees the response before the writer is closed and the connection is
            // disconnected.
            response.setStatusCode(statusCode);
            response.setMessage(message);
            response.setCustomObject(customObj);
            if (listener != null) {
                listener.onResponse(what, response);
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    public interface ResponseListener {
        void onResponse(int what, CommandResponse response);
    }
}
