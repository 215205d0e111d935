/*
 * Unwraps each CacheResult emitted by the cache layer into its data field for subscribers.
 */
package com.ixlevex.http.func;

import com.ixlevex.http.cache.model.CacheResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * <p>描述：返回缓存数据</p>
 */
public class CacheResultFunc<T> implements Function<CacheResult<T>, T> {
    @Override
    public T apply(@NonNull CacheResult<T> tCacheResult) throws Exception {
        return tCacheResult.data;
    }
}
