/*
 * Pairs a result with a flag that says whether it came from the cache rather than the network.
 */
package com.ixlevex.http.cache.model;

/**
 * <p>描述：数据及其来源</p>
 */
public class CacheResult<T> {
    public boolean isFromCache;
    public T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }
}
