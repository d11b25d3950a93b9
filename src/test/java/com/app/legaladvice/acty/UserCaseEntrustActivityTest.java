/*
 * Tests entrusting a case from a person's home, from the first validation toast through to the
 * lawyers' order pool. The static helpers work the app's widgets through Robolectric. openTab
 * opens an ExpandTabView drop-down and gathers its ListViews. tapRow waits for an adapter row to
 * exist and then clicks it. lawyersPool logs in as the seed lawyer and finds the pool fragment,
 * and contents pulls each order's entrusted text. The test fills the form and submits it, then
 * checks that the lawyer's pool lists the same unique content.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawyerOrderInfo;
import com.app.legaladvice.fragment.OrderFragment;
import com.app.legaladvice.widget.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20: entrust a case: case type, deadline, content → the success page; the order then stands in the lawyers' pool. */
@RunWith(RobolectricTestRunner.class)
public class UserCaseEntrustActivityTest extends ConsultTestSupport {

    /** Opens the drop-down of the tab's first title: the lists in it. */
    static List<ListView> openTab(ExpandTabView tab) {
        // Clicking the first title shows a PopupWindow. The shadow of the application keeps the
        // most recent popup, and its content view is searched for lists.
        tab.getChildAt(0).performClick();
        List<ListView> lists = new ArrayList<>();
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), lists);
        return lists;
    }

    /**
     * The walk is depth-first. A ListView is added and not entered, other ViewGroups are walked
     * child by child, and plain views are skipped. The lists therefore come back in layout order,
     * and index 0 is the first one.
     */
    private static void collect(View v, List<ListView> lists) {
        if (v instanceof ListView) {
            lists.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }

    /** Taps the row at position once the list has it. */
    static void tapRow(ListView list, int position) {
        // Rows may arrive after a server reply. Position 1, for example, waits until the adapter
        // holds at least 2 rows.
        waitUntil(() -> list.getAdapter().getCount() > position);
        // getView with a null convertView builds a new row. performClick on it reaches only a
        // click listener set on the row itself, not the ListView's item-click listener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Logs in as the seed lawyer: his order pool, once listed. */
    static ListView lawyersPool() {
        LawyerMainActivity main = open(LawyerMainActivity.class, logIn("13800000002", "12345678"));
        main.findViewById(R.id.page1).performClick();
        OrderFragment pool = null;
        // Every fragment is scanned, and the OrderFragment whose "id" argument is the pool label
        // is kept. If several match, the last one wins. If none match, pool stays null and the
        // next line throws NullPointerException.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && "订单池".equals(f.getArguments().getString("id"))) {
                pool = (OrderFragment) f;
            }
        }
        ListView list = pool.getView().findViewById(R.id.listView);
        waitUntil(() -> list.getCount() > 0);
        return list;
    }

    /** The entrusted contents a pool lists. */
    static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item must be a LawyerOrderInfo, or the cast fails.
            contents.add(((LawyerOrderInfo) list.getItemAtPosition(i)).entrusted_content);
        }
        return contents;
    }

    @Test
    public void entrustACaseReachesTheSuccessPageAndTheLawyersPool() {
        UserCaseEntrustActivity entrust = open(UserCaseEntrustActivity.class, menu(home("13800000001"), 5));
        // Submitting before a case type is chosen only shows a toast and starts nothing.
        entrust.findViewById(R.id.submit).performClick();
        assertEquals("请先选择案件类型", ShadowToast.getTextOfLatestToast());

        ExpandTabView tab = entrust.findViewById(R.id.expandtab_view);
        // Row 1 of the first drop-down list is the criminal-case type, which then becomes the
        // tab's title.
        tapRow(openTab(tab).get(0), 1);
        assertEquals("刑事案件", tab.getTitle(0));
        entrust.findViewById(R.id.choose_date).performClick();
        // The month argument counts from 0, so (2030, 5, 30) is shown as "2030-06-30".
        AccountTestSupport.pickDate(2030, 5, 30);
        assertEquals("2030-06-30", ((TextView) entrust.findViewById(R.id.date)).getText().toString());
        // The nanoTime suffix makes the content unique, so the pool check cannot match an order
        // left by an earlier run.
        String content = "被人诈骗三万元，委托律师代理报案 " + System.nanoTime();
        ((EditText) entrust.findViewById(R.id.user_introduction)).setText(content);
        entrust.findViewById(R.id.submit).performClick();
        open(UserSubmitSuccessActivity.class, nextStarted(entrust));
        assertTrue(entrust.isFinishing());

        // The order is found by its entrusted text among everything the lawyer's pool lists, not
        // by its position.
        assertTrue(contents(lawyersPool()).contains(content));
    }
}
