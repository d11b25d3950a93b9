// Stand-in for RongCloud IMKit (io.rong.imkit.utils): which app Activity shows a conversation.
package io.rong.imkit.utils;

import android.app.Activity;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {
    public enum RongActivityType { ConversationActivity }

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    public static Class<? extends Activity> getActivity(RongActivityType type) {
        return ACTIVITIES.get(type);
    }
}
