// Stand-in for RongCloud IMKit (io.rong.imkit) and the IM server behind it: the whole process shares one in-memory store
// of private conversations, as the server would between two phones. The IM token that the stand-in backend issues
// ("im<user id>-<random>") names the connected user.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Pattern TOKEN = Pattern.compile("im(\\d+)-.+");

    /** A text message of a private conversation. */
    public static class TextMessage {
        public final String senderId;
        public final String text;

        TextMessage(String senderId, String text) {
            this.senderId = senderId;
            this.text = text;
        }
    }

    /** Conversations by their two user ids ("a:b", in string order), in the order they began. */
    private final Map<String, List<TextMessage>> conversations = new LinkedHashMap<>();
    /** "conversation/user" → how many of its messages that user has seen; "user/other" → the title the user sees. */
    private final Map<String, Integer> seen = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    private final List<UnReadMessageManager.IUnReadMessageObserver> observers = new ArrayList<>();
    private String currentUserId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** No IM server to set up. */
    public static void init(Context context, String appKey) {
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        Matcher m = TOKEN.matcher(token == null ? "" : token);
        if (!m.matches()) {
            callback.onError(-1);
            return;
        }
        INSTANCE.currentUserId = m.group(1);
        INSTANCE.notifyUnread();
        callback.onSuccess(INSTANCE.currentUserId);
    }

    public void logout() {
        currentUserId = null;
        notifyUnread();
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        conversation(targetId);
        titles.put(currentUserId + "/" + targetId, title);
        Class<? extends Activity> page = RouteUtils.getActivity(RouteUtils.RongActivityType.ConversationActivity);
        if (page == null) return;
        Intent intent = new Intent(context, page).putExtra("targetId", targetId).putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The connected user's conversations: other user id → the title the user sees. */
    public Map<String, String> getConversations() {
        Map<String, String> mine = new LinkedHashMap<>();
        for (String key : conversations.keySet()) {
            String other = other(key);
            if (other != null) mine.put(other, titles.getOrDefault(currentUserId + "/" + other, other));
        }
        return mine;
    }

    /** The messages of the connected user's conversation with targetId, which now count as read. */
    public List<TextMessage> readMessages(String targetId) {
        List<TextMessage> messages = conversation(targetId);
        seen.put(key(targetId) + "/" + currentUserId, messages.size());
        notifyUnread();
        return messages;
    }

    /** Sends a text from the connected user; the receiver sees the sender's name as the conversation's title. */
    public void sendText(String targetId, String text) {
        List<TextMessage> messages = conversation(targetId);
        messages.add(new TextMessage(currentUserId, text));
        seen.put(key(targetId) + "/" + currentUserId, messages.size());
        UserInfo me = RongUserInfoManager.getInstance().getUserInfo(currentUserId);
        titles.putIfAbsent(targetId + "/" + currentUserId, me != null ? me.getName() : currentUserId);
        notifyUnread();
    }

    /** Observers hear the connected user's unread count at once and on each change (private conversations only here). */
    public void addUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.add(observer);
        observer.onCountChanged(unreadCount());
    }

    public void removeUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    private int unreadCount() {
        int count = 0;
        for (Map.Entry<String, List<TextMessage>> c : conversations.entrySet()) {
            List<TextMessage> messages = c.getValue();
            if (other(c.getKey()) == null) continue;
            for (int i = seen.getOrDefault(c.getKey() + "/" + currentUserId, 0); i < messages.size(); i++) {
                if (!messages.get(i).senderId.equals(currentUserId)) count++;
            }
        }
        return count;
    }

    private void notifyUnread() {
        int count = unreadCount();
        for (UnReadMessageManager.IUnReadMessageObserver observer : new ArrayList<>(observers)) observer.onCountChanged(count);
    }

    private String key(String targetId) {
        String me = String.valueOf(currentUserId);
        return targetId.compareTo(me) < 0 ? targetId + ":" + me : me + ":" + targetId;
    }

    /** The other user of a conversation the connected user takes part in, else null. */
    private String other(String key) {
        String[] ids = key.split(":");
        return ids[0].equals(currentUserId) ? ids[1] : ids[1].equals(currentUserId) ? ids[0] : null;
    }

    private List<TextMessage> conversation(String targetId) {
        return conversations.computeIfAbsent(key(targetId), k -> new ArrayList<>());
    }
}
