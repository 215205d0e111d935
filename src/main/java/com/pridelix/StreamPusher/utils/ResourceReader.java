package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.StreamPusher.filter.FilterResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ResourceReader {

    public static Map<String, byte[]> readResource(String source, FilterResource.StreamDecrypter decrypter, Context context) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (context == null) {
            return null;
        }

        InputStream is = null;
        Map<String, byte[]> result = null;
        try {
            if (source.startsWith("assets://")) {
                source = source.substring("assets://".length());
                is = context.getAssets().open(source);
            } else if (source.startsWith("file://")) {
                source = source.substring("file://".length());

                File file = new File(source);
                if(!file.isFile()){
                    return null;
                }

                boolean fileExist = file.exists();
                if (fileExist) {
                    is = new FileInputStream(source);
                } else {
                    return null;
                }
            } else {
                return null;
            }

            // The decrypter replaces the stream, so ZipReader reads the decrypted bytes.
            if(null != decrypter){
                is = decrypter.decrypt(is);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                is = null;
            }
        }

        // Also reached after a FileNotFoundException, since the stream was then never assigned.
        if (is == null) {
            return null;
        }

        result = ZipReader.readZipEntries(is);

        // A close error is only printed; the map already read is still returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
