// Stand-in for RongCloud IMKit (io.rong.imkit): no IM server; connecting accepts the token as the user, private chats are recorded in memory and open the registered conversation Activity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final Map<String, String> conversations = new LinkedHashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** No IM server to set up. */
    public static void init(Context context, String appKey) {
    }

    /** Without an IM server the token stands for the connected user: it is answered back as the user id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onError(-1);
        } else {
            callback.onSuccess(token);
        }
    }

    public void logout() {
        conversations.clear();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        conversations.put(targetId, title);
        Class<? extends Activity> page = RouteUtils.getActivity(RouteUtils.RongActivityType.ConversationActivity);
        if (page == null) return;
        Intent intent = new Intent(context, page).putExtra("targetId", targetId).putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Conversations opened since login: target id → title. */
    public Map<String, String> getConversations() {
        return conversations;
    }
}
