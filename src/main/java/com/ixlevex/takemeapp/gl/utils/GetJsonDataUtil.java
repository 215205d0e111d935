/*
 * Reads a whole asset file into a string, decoding the bytes as UTF-8 only after all are read, so
 * multi-byte characters split across buffer reads stay intact.
 */
package com.ixlevex.takemeapp.gl.utils;

import com.ixlevex.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file of the app's assets.
 */
public class GetJsonDataUtil {

    /**
     * @return the file's text, "" when it cannot be read
     */
    public static String getJson(String path) {
        try (InputStream in = AppUtil.getApp().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or a read error gives "" rather than an exception.
            return "";
        }
    }
}
