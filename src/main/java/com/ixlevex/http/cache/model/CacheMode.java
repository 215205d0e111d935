package com.ixlevex.http.cache.model;

/**
 * <p>描述：请求的缓存方式</p>
 */
public enum CacheMode {
    /**
     * Always from the network, nothing is kept.
     */
    NO_CACHE
}
