/*
 * Checks that a lawyer's service-record screen pages in tens, and that after a stop and resume it
 * reloads from the first page, so paging on again shows the same rows in the same order.
 * Twenty-five paid orders for one user and counselor are inserted under a lock on the server state
 * before the lawyer logs in.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawyerServiceRecordBean;
import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J18: service records, opened from the lawyer's "me" page (the only caller in the tree), page by page; back on the screen, paging starts again from page 1. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceRecordActivityTest extends CounselorTestSupport {

    /**
     * Collects the id of every row the adapter holds, in list order, so that two loads can be
     * compared as sequences.
     */
    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((LawyerServiceRecordBean) list.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    @Test
    public void serviceRecordsPageOnAfterComingBack() {
        StubServer.State state = StubServer.start().state;
        synchronized (state) {
            // Ids start at 100000 plus the table's current size. For example, a table of 40 orders
            // gives ids 100040 to 100064.
            int first = 100000 + state.table("orders").size();
            // Twenty-five rows are enough for two full pages of ten and a partial third.
            for (int i = 0; i < 25; i++) {
                JsonObject order = new JsonObject();
                order.addProperty("order_id", first + i);
                order.addProperty("user_id", 1);
                order.addProperty("counselor_id", 2);
                order.addProperty("document_id", 0);
                order.addProperty("amount", 30);
                order.addProperty("is_pay", 1);
                state.table("orders").add(order);
            }
        }
        LawyerMainActivity main = open(LawyerMainActivity.class, logIn("13800000002", "12345678"));
        fragment(main, LawyerPersonalCenterFragment.class).getView().findViewById(R.id.service_record_lay).performClick();
        UserServiceRecordActivity records = open(UserServiceRecordActivity.class, nextStarted(main));
        ListView list = records.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("张明", ((LawyerServiceRecordBean) list.getAdapter().getItem(0)).user_name);
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 20);
        List<Integer> twoPages = ids(list);

        // Runs the activity through pause, stop, start and resume. The list must drop back to 10
        // rows, which shows the screen reloads from page 1 on return.
        controller(records).pause().stop().start().resume();
        waitUntil(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        // Waits for any growth past 10, then requires all 20 ids to equal those of the first pass,
        // so a load-more that skipped or repeated a page fails here.
        waitUntil(() -> list.getAdapter().getCount() > 10);
        assertEquals(twoPages, ids(list));
    }
}
