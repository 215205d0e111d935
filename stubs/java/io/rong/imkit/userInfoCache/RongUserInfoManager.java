/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.userInfoCache.RongUserInfoManager (not served): the
 * user-info cache. A miss asks the app's UserInfoProvider once per id; whatever arrives later
 * through RongIM.refreshUserInfoCache is cached and posted as a UserInfo event on RongContext's bus.
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private final Set<String> asked = ConcurrentHashMap.newKeySet();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = cache.get(userId);
        RongContext context = RongContext.getInstance();
        if (info != null || context == null || context.getUserInfoProvider() == null || !asked.add(userId)) {
            return info;
        }
        RongIM.UserInfoProvider provider = context.getUserInfoProvider();
        // The stub calls the provider on the caller's thread and returns its answer at once. The
        // real manager asks the provider on a worker thread and returns null on a cache miss.
        info = provider.getUserInfo(userId);
        if (info != null && context.isCacheUserInfo()) {
            cache.put(userId, info);
        }
        return info;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        cache.put(userInfo.getUserId(), userInfo);
        asked.remove(userInfo.getUserId());
        RongContext context = RongContext.getInstance();
        if (context != null) context.getEventBus().post(userInfo);
    }
}
