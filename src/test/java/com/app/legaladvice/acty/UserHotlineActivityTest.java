package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.app.legaladvice.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** J26: the assistance hotlines (no screen of a person's leads here, so it is opened directly): dial, page on, come back. */
@RunWith(RobolectricTestRunner.class)
public class UserHotlineActivityTest extends ConsultTestSupport {

    @Test
    public void aPersonDialsAndPagingRestartsOnReturn() {
        StubServer.State state = StubServer.start().state;
        JsonArray hotlines = state.table("hotlines");
        List<JsonObject> added = new ArrayList<>();
        synchronized (state) {
            for (int i = 0; i < 7; i++) {
                JsonObject line = new JsonObject();
                line.addProperty("id", 900 + i);
                line.addProperty("title", "测试热线" + i);
                line.addProperty("tel", "9000" + i);
                hotlines.add(line);
                added.add(line);
            }
        }
        try {
            UserMainActivity home = home("13800000001");
            ActivityController<UserHotlineActivity> controller =
                    Robolectric.buildActivity(UserHotlineActivity.class, new Intent(home, UserHotlineActivity.class)).setup();
            UserHotlineActivity hotline = controller.get();
            ListView list = hotline.findViewById(R.id.recyclerView);
            waitUntil(() -> list.getCount() == 10);
            list.getAdapter().getView(0, null, list).findViewById(R.id.call).performClick();
            Intent dial = shadowOf(hotline).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:12348", dial.getDataString());

            SmartRefreshLayout refresh = hotline.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            waitUntil(() -> list.getCount() == 11);
            controller.pause().resume();
            waitUntil(() -> list.getCount() == 10);
            refresh.autoLoadMore();
            waitUntil(() -> list.getCount() == 11);
            controller.pause().stop().destroy();
        } finally {
            synchronized (state) {
                added.forEach(hotlines::remove);
            }
        }
    }
}
