/*
 * Signs in a new counselor and checks LawyerMainFragment, which lists quick consult orders for the
 * counselor's case types. The first test grabs an order through AnswerDialog and lets its
 * countdown close the dialog. It then changes the case types in ListenSettingActivity and
 * refreshes to see the list follow them. The second test makes three listed orders cancelled,
 * taken and overdue on the server, and checks that each grab is refused with its reason and the
 * row disabled.
 */
package com.app.legaladvice.ui.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.CounselorTestSupport;
import com.app.legaladvice.acty.LawyerMainActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.youth.banner.Banner;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: the listening page: banner, consultations to answer, grabbing one (and its refusals), listen settings. */
@RunWith(RobolectricTestRunner.class)
public class LawyerMainFragmentTest extends CounselorTestSupport {

    @Test
    public void grabAnOrderThenChooseTheCaseTypesTheListFollows() {
        // The argument is the order's case ids; a new counselor's list shows the case 2 order but
        // not the case 5 one.
        JsonObject labour = oneKeyOrder("2"), traffic = oneKeyOrder("5");
        JsonObject lawyer = newCounselor("13800000002");
        LawyerMainActivity main = home(LawyerMainActivity.class, lawyer);
        LawyerMainFragment page = fragment(main, LawyerMainFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> row(list, labour) >= 0);
        assertEquals(-1, row(list, traffic));

        Banner<?, ?> banner = page.requireView().findViewById(R.id.banner);
        // The banner holds one page, and clicking it opens the service agreement.
        waitUntil(() -> banner.getAdapter() != null && banner.getRealCount() == 1);
        banner.getAdapter().getViewHolder().itemView.performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example:81/api/index/serviceAgreement", web.getStringExtra("web_url"));

        // An answer_timeout of 1 makes the dialog's countdown end after a second.
        server().db.getAsJsonObject("conf").addProperty("answer_timeout", 1);
        listen(list, labour);
        waitUntil(() -> page.getChildFragmentManager().findFragmentByTag("listening_dialog") != null);
        AnswerDialog dialog = (AnswerDialog) page.getChildFragmentManager().findFragmentByTag("listening_dialog");
        assertEquals(labour.get("name").getAsString(), ((TextView) dialog.requireDialog().findViewById(R.id.tvName)).getText().toString());
        // Grabbing writes this lawyer's id into the order's counselor_id.
        assertEquals(lawyer.get("id").getAsInt(), labour.get("counselor_id").getAsInt());
        // the countdown closes it once the answer time has passed
        waitUntil(() -> page.getChildFragmentManager().findFragmentByTag("listening_dialog") == null);

        page.requireView().findViewById(R.id.tvSetting).performClick();
        ListenSettingActivity settings = open(ListenSettingActivity.class, nextStarted(main));
        RecyclerView types = settings.findViewById(R.id.recyclerView);
        waitUntil(() -> types.getAdapter().getItemCount() == 6);
        for (int position : new int[]{1, 2, 4}) { // drops 劳动纠纷 and 合同纠纷, takes 交通事故
            rowView(types, position).performClick();
        }
        settings.findViewById(R.id.tvConfirm).performClick();
        waitUntil(settings::isFinishing);
        // The saved case_set is the single id 5 left after the taps.
        assertEquals("5", lawyer.get("case_set").getAsString());

        // Fresh orders made after the setting change; refreshing must now list the case 5 order
        // and leave out the case 2 one.
        JsonObject traffic2 = oneKeyOrder("5"), labour2 = oneKeyOrder("2");
        page.requireView().findViewById(R.id.tvRefresh).performClick();
        waitUntil(() -> row(list, traffic2) >= 0);
        assertEquals(-1, row(list, labour2));
    }

    @Test
    public void refusedGrabsShowWhyAndDisableTheRow() {
        // All three are made with empty case ids, and the test waits only for the last one to be
        // listed.
        JsonObject cancelled = oneKeyOrder(""), taken = oneKeyOrder(""), overdue = oneKeyOrder("");
        LawyerMainActivity main = home(LawyerMainActivity.class, newCounselor("13800000002"));
        LawyerMainFragment page = fragment(main, LawyerMainFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> row(list, overdue) >= 0);
        // The lock on the server object is held while the rows change, so code that locks the same
        // object sees all three changes together.
        synchronized (server()) {
            cancelled.addProperty("status", 2);
            taken.addProperty("status", 1);
            taken.addProperty("counselor_id", 3);
            // created_ms is moved 61 s into the past, which the server answers with the overdue
            // reason.
            overdue.addProperty("created_ms", System.currentTimeMillis() - 61_000);
        }
        String[] why = {"已取消", "已被其他律师接听", "已过期"};
        JsonObject[] orders = {cancelled, taken, overdue};
        for (int i = 0; i < orders.length; i++) {
            idleFor(1100); // a second between taps: faster taps are ignored
            TextView button = listen(list, orders[i]);
            String expected = why[i];
            waitUntil(() -> expected.equals(button.getText().toString()));
            // The refused row's data is marked disabled.
            assertTrue(((LawyerMainAdapter) list.getAdapter()).getData().get(row(list, orders[i])).getDisable());
        }
        // No refused grab opened the answer dialog.
        assertNull(page.getChildFragmentManager().findFragmentByTag("listening_dialog"));
    }

    /** The list row of that order, or -1. */
    private static int row(RecyclerView list, JsonObject order) {
        // Linear search over the adapter data by order id.
        LawyerMainAdapter adapter = (LawyerMainAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId() == order.get("id").getAsInt()) return i;
        }
        return -1;
    }

    /** Taps the order's 接听 button: the button. */
    private static TextView listen(RecyclerView list, JsonObject order) {
        // Returned so the caller can watch the button's text change.
        TextView button = rowView(list, row(list, order)).findViewById(R.id.tvListen);
        button.performClick();
        return button;
    }

    /** The list row once it is laid out. */
    private static View rowView(RecyclerView list, int position) {
        // Scrolls first because RecyclerView binds a holder only for rows it lays out; the holder
        // is then polled until it exists.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
