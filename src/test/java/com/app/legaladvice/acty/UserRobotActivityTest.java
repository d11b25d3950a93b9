/*
 * Seeds eleven question rows into the server's qa table, pages through the common-questions
 * screen, searches for the text those rows share, pages the search results, and opens the last
 * result to check its question and answer. The rows are added and removed inside synchronized
 * blocks on the server state, so other code locking that state sees the table before or after the
 * whole batch. The finally block removes exactly the rows added, even when an assertion fails.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.fragment.UserMainFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J27: the common questions from the person's home: page on, search, page on, read an answer. */
@RunWith(RobolectricTestRunner.class)
public class UserRobotActivityTest extends ConsultTestSupport {

    @Test
    public void searchPagesFromTheStartAndOpensAnAnswer() {
        StubServer.State state = StubServer.start().state;
        JsonArray qa = state.table("qa");
        List<JsonObject> added = new ArrayList<>();
        synchronized (state) {
            // Eleven rows is one more than the ten-row pages the waits below expect, so a search
            // matching all of them needs a second page holding exactly one row (10 + 1 = 11).
            for (int i = 0; i < 11; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", 900 + i);
                row.addProperty("question", "测试合同纠纷第" + i + "问");
                row.addProperty("answer", "第" + i + "答");
                qa.add(row);
                added.add(row);
            }
        }
        try {
            UserMainActivity home = home("13800000001");
            fragment(home, UserMainFragment.class).getView().findViewById(R.id.common_question).performClick();
            UserRobotActivity robot = open(UserRobotActivity.class, nextStarted(home));
            ListView list = robot.findViewById(R.id.recyclerView);
            waitUntil(() -> list.getCount() == 10);
            SmartRefreshLayout refresh = robot.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            // One unfiltered load-more adds five rows here, taking the list from 10 to 15.
            waitUntil(() -> list.getCount() == 15);

            EditText search = robot.findViewById(R.id.type);
            search.setText("测试合同纠纷");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The search restarts from the first page, so the count falls back to 10 instead of
            // adding to the 15 already shown.
            waitUntil(() -> list.getCount() == 10);
            refresh.autoLoadMore();
            waitUntil(() -> list.getCount() == 11);

            // Position 10 is the only row of the second search page, so it must be the row
            // numbered 10 when results come back in insertion order.
            shadowOf(list).performItemClick(10);
            UserRobotDetialActivity detail = open(UserRobotDetialActivity.class, nextStarted(robot));
            assertEquals("测试合同纠纷第10问", ((TextView) detail.findViewById(R.id.question)).getText().toString());
            assertEquals("第10答", ((TextView) detail.findViewById(R.id.answer)).getText().toString());
        } finally {
            // JsonArray.remove matches by equals, and these are the same JsonObject instances that
            // were added, so each seeded row is taken out.
            synchronized (state) {
                added.forEach(qa::remove);
            }
        }
    }
}
