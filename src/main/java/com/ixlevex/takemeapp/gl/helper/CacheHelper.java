/*
 * Keeps a recent-search list of at most five words, stored as JSON under the "search_history"
 * cache key. getSearchHistory decodes it, addHistoryWord prepends a new word and writes the list
 * back, and each cache call builds a cache from CacheManager's shared builder.
 */
package com.ixlevex.takemeapp.gl.helper;

import android.text.TextUtils;

import com.ixlevex.http.cache.CacheManager;
import com.ixlevex.takemeapp.gl.bean.SearchHistoryBean;
import com.ixlevex.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存相关的工具类
 */
public class CacheHelper {

    /**
     * Never returns null: a missing or empty entry, or JSON that decodes to null, yields an empty
     * list.
     */
    public static List<SearchHistoryBean> getSearchHistory() {
        String text = load(String.class, "search_history");
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        List<SearchHistoryBean> data = JsonUtil.toBean(text,
                JsonUtil.type(List.class, SearchHistoryBean.class));
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static void addHistoryWord(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<SearchHistoryBean> data = getSearchHistory();
        if (null == data) {
            data = new ArrayList<>();
        }
        // true while the word is not yet in the history
        boolean isHave = true;
        for (SearchHistoryBean searchHistoryBean : data) {
            if (searchHistoryBean.getName().equals(name)) {
                isHave = false;
                break;
            }
        }
        // A word already present leaves the list unchanged and unsaved, so it is not moved to the
        // front.
        if (isHave) {
            SearchHistoryBean searchHistoryBean = new SearchHistoryBean(name);
            data.add(0, searchHistoryBean);
            // Drops the oldest entry: five saved words plus a new one make six, and index 5 is
            // removed, keeping five.
            if (data.size() > 5) {
                data.remove(data.size() - 1);
            }
            save("search_history", JsonUtil.toJson(data));
        }
    }

    private static void save(String key, String data) {
        CacheManager.getInstance().getRxCacheBuilder().build().saveCache(key, data);
    }

    private static <T> T load(Type type, String key) {
        return CacheManager.getInstance().getRxCacheBuilder().build().loadCache(type, key);
    }

    /**
     * Removes any key given, not just the search history.
     */
    public static void clear(String key) {
        CacheManager.getInstance().getRxCacheBuilder().build().removeCache(key);
    }
}
