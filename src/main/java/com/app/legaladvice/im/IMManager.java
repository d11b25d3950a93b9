/*
 * Holds one eagerly created instance that sets up the RongIM kit with the app key, connects it
 * with a user token, refreshes cached user info, and logs out. init has to run before connecting.
 */
package com.app.legaladvice.im;

import android.content.Context;
import android.net.Uri;

import com.app.legaladvice.acty.ChatActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 的初始化、连接、用户信息与退出
 */
public class IMManager {
    private static final String APP_KEY = "YOUR_RONG_APP_KEY";
    private static final IMManager instance = new IMManager();

    public static IMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        RongIM.init(context, APP_KEY);
        // Conversation screens opened by the IM kit are routed to ChatActivity.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatActivity.class);
    }

    public void connectIM(String token, boolean autoConnect, final ResultCallback<String> callback) {
        // The Rong callback maps one to one onto ResultCallback: the connected user id on success
        // and the error code on failure. callback must not be null.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                callback.onSuccess(userId);
            }

            @Override
            public void onError(int code) {
                callback.onFail(code);
            }
        });
    }

    public void updateUserInfoCache(String id, String name, Uri portrait) {
        // Replaces the kit's cached entry for id, so later lookups of that id get the new name and
        // portrait.
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(id, name, portrait));
    }

    public void logout() {
        RongIM.getInstance().logout();
    }
}
