/*
 * Holds a single instance, created when the class loads, that returns a new RxCache builder on
 * every call.
 */
package com.ixlevex.http.cache;

/**
 * <p>描述：缓存入口</p>
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public RxCache.Builder getRxCacheBuilder() {
        return new RxCache.Builder();
    }
}
