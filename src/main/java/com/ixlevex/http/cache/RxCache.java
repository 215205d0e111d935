/*
 * Stores and reads text under string keys as UTF-8 files, and offers a transformer that marks
 * network results as not coming from the cache. Files are written whole and read whole, and
 * loadCache parses the text with Gson unless a String is wanted. The transformer and the file
 * methods are independent: nothing the transformer passes through is saved.
 */
package com.ixlevex.http.cache;

import com.google.gson.Gson;
import com.ixlevex.http.cache.model.CacheMode;
import com.ixlevex.http.cache.model.CacheResult;
import com.ixlevex.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * <p>描述：文本缓存</p>
 * Texts kept by key, one file each under the app's cache folder "http_cache".
 */
public class RxCache {

    public static class Builder {
        /**
         * The texts are kept by the key each call names, so the request's key is not needed.
         */
        public Builder cacheKey(String cacheKey) {
            // The argument is ignored; the builder holds no state.
            return this;
        }

        public RxCache build() {
            return new RxCache();
        }
    }

    /**
     * Wraps each network result in a CacheResult (NO_CACHE: from the network, nothing kept).
     */
    public <T> ObservableTransformer<T, CacheResult<T>> transformer(CacheMode cacheMode, Type type) {
        return new ObservableTransformer<T, CacheResult<T>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(@NonNull Observable<T> upstream) {
                return upstream.map(new Function<T, CacheResult<T>>() {
                    @Override
                    public CacheResult<T> apply(@NonNull T t) {
                        // Each item passes through unchanged, only wrapped; map leaves errors and
                        // completion as they are.
                        return new CacheResult<>(false, t);
                    }
                });
            }
        };
    }

    /**
     * The file name joins the key's hash in hex with the key after every character other than a
     * letter, digit or underscore becomes '_'. Keys such as "a/b" and "a.b" clean up to the same
     * text but still get different names unless their hashes collide. The folder is created on
     * first use.
     */
    private static File file(String key) {
        File dir = new File(AppUtil.getApp().getCacheDir(), "http_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public boolean saveCache(String key, String value) {
        // Replaces any earlier text for the key; returns false on any write error.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return the text kept under key (parsed into type unless that is String), null when none
     */
    @SuppressWarnings("unchecked")
    public <T> T loadCache(Type type, String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length. The loop repeats because read can return fewer
        // bytes than asked for, and it stops early at the end of the file.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        return type == String.class ? (T) text : (T) new Gson().fromJson(text, type);
    }

    public boolean removeCache(String key) {
        return file(key).delete();
    }
}
