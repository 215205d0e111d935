/*
 * Holds only a nested callback type: decrypt wraps a stored stream, returns a stream of plain
 * bytes and may throw IOException.
 */
package com.pridelix.StreamPusher.filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Filter resources (zipped shaders and lookup images) may be stored encrypted; a decrypter turns
 * the stored stream into the plain zip stream.
 */
public interface FilterResource {

    interface StreamDecrypter {
        InputStream decrypt(InputStream in) throws IOException;
    }
}
