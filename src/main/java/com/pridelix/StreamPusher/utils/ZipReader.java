/*
 * Reads a whole ZIP stream into memory and maps each file entry's name to its uncompressed bytes.
 * readZipEntries walks the entries with ZipInputStream and copies each one through a single reused
 * ByteArrayOutputStream. closeAll then closes both streams in every case; closing the
 * ZipInputStream also closes the caller's input stream.
 */
package com.pridelix.StreamPusher.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipReader {

    /**
     * Null input is rejected, and any IOException is rethrown as a RuntimeException. If two
     * entries share a name, the later one replaces the earlier one in the map.
     */
    public static Map<String, byte[]> readZipEntries(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("param must not be null");
        }

        Map<String, byte[]> zipMap = new HashMap<String, byte[]>();
        ZipInputStream zipInput = null;
        ByteArrayOutputStream zipOutput = null;

        try {
            zipInput = new ZipInputStream(in);
            zipOutput = new ByteArrayOutputStream();

            for (ZipEntry entry; (entry = zipInput.getNextEntry()) != null; ) {
                // directory entries are skipped
                if (entry.isDirectory()) {
                    continue;
                }

                byte[] input = new byte[1024 * 10];
                // read returns -1 at the end of the current entry, not the archive, so this loop
                // copies exactly one entry in 10 KiB chunks.
                for (int bytesRead; (bytesRead = zipInput.read(input, 0, input.length)) != -1; ) {
                    zipOutput.write(input, 0, bytesRead);
                }
                zipOutput.flush();

                zipMap.put(entry.getName(), zipOutput.toByteArray());
                // Resetting empties the shared buffer so the next entry does not start with this
                // entry's bytes.
                zipOutput.reset();
            }
            zipInput.closeEntry();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeAll(zipInput, zipOutput);
        }

        return zipMap;
    }

    /**
     * Null arrays and null elements are skipped. A close failure is swallowed so cleanup does not
     * replace the method's own result or exception.
     */
    private static void closeAll(Closeable... closeables) {
        try {
            if (closeables != null) {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        closeable.close();
                    }
                }
            }
        } catch (IOException e) {
            // do nothing
        }
    }
}
