/*
 * Tests the hotline list opened from the seat screen. Seven rows are added to the stub server's
 * hotlines table and removed again in a finally block. The test checks the first page, checks that
 * the call button on the seat starts no activity, and checks that pausing and resuming the screen
 * restarts paging from the first page.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.app.legaladvice.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** J26: the assistance hotlines from the telephone seat's home (the seat dials none): page on, come back. */
@RunWith(RobolectricTestRunner.class)
public class UserHotlineActivityTest extends ConsultTestSupport {

    @Test
    public void theSeatListsTheHotlinesAndPagingRestartsOnReturn() {
        StubServer.State state = StubServer.start().state;
        JsonArray hotlines = state.table("hotlines");
        List<JsonObject> added = new ArrayList<>();
        synchronized (state) {
            // These rows get ids 900 to 906 and phone numbers 90000 to 90006.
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
            TelephoneActivity seat = open(TelephoneActivity.class, logIn("13800000008", "12345678"));
            tap(seat.findViewById(R.id.hotline));
            UserHotlineActivity hotline = open(UserHotlineActivity.class, nextStarted(seat));
            // The controller keeps a handle on the screen's lifecycle so it can be paused and
            // resumed later.
            ActivityController<UserHotlineActivity> controller = controller(hotline);
            ListView list = hotline.findViewById(R.id.recyclerView);
            waitUntil(() -> list.getCount() == 10);
            // Row 0 is built afresh with getView, and its own call button is clicked.
            list.getAdapter().getView(0, null, list).findViewById(R.id.call).performClick();
            assertNull(shadowOf(hotline).getNextStartedActivity()); // only a person's phone dials

            SmartRefreshLayout refresh = hotline.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            // Pages hold 10 rows. Load more adds exactly one row, so with the seven rows added the
            // table holds 11.
            waitUntil(() -> list.getCount() == 11);
            controller.pause().resume();
            // After pause and resume the list drops back to 10, so resuming reloads page one. A
            // second load more then reaches 11 again.
            waitUntil(() -> list.getCount() == 10);
            refresh.autoLoadMore();
            waitUntil(() -> list.getCount() == 11);
        } finally {
            synchronized (state) {
                // The rows are removed under the same lock they were added under, whatever the
                // outcome of the test.
                added.forEach(hotlines::remove);
            }
        }
    }
}
