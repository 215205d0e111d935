/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongUserCacheListener (not served): the app asks it
 * for a user's info (after an avatar failed to load), which goes to the user-info cache, and so to
 * the app's UserInfoProvider when the cache has none.
 */
package io.rong.imkit;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class RongUserCacheListener {

    public UserInfo getUserInfo(String userId) {
        return RongUserInfoManager.getInstance().getUserInfo(userId);
    }
}
