/*
 * Holds the fields of one reply; statusCode starts at -1, and reset returns every field to that
 * empty state so the object can serve another request. readBody fills body from the response
 * stream, and the setters fill the rest.
 */
package com.pridelix.StreamPusher.command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The result of one request of CommandSender: status code, message, body, and the object the
 * caller attached to the request.
 */
public class CommandResponse {
    /**
     * -1 means that no status has been set yet.
     */
    private int statusCode = -1;
    private String message;
    private String body;
    private Object customObject;

    public void reset() {
        statusCode = -1;
        message = null;
        body = null;
        customObject = null;
    }

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public void readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Loops until read signals end of stream; the stream is not closed here.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Decoded once at the end, so a multi-byte character split across two reads stays intact.
        body = out.toString("UTF-8");
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCustomObject(Object customObject) {
        this.customObject = customObject;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
