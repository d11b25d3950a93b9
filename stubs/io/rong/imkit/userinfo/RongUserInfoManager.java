// Stand-in for RongCloud IMKit (io.rong.imkit.userinfo): an in-memory cache of chat users' info.
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return cache.get(userId);
    }

    /**
     * A missing id gives null here; IMKit also asks its UserInfoProvider.
     */
    public void refreshUserInfoCache(UserInfo info) {
        cache.put(info.getUserId(), info);
    }
}
