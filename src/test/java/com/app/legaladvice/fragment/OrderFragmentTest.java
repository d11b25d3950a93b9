/*
 * Drives a lawyer's order tabs. It covers the pool's type filter, the periodic new-order hint, and
 * the detail screen's take, cancel, paid and complete buttons, along with the tab each order lands
 * in afterwards. It also checks that a recycled row view shows the fields of its own type.
 * refreshed pulls a tab and waits for its adapter's change notice. step taps a detail button and
 * waits until both the server's order status and the buttons have moved.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.CounselorTestSupport;
import com.app.legaladvice.acty.LawyerMainActivity;
import com.app.legaladvice.acty.LawyerOrderDetialActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: the order pool and the lawyer's orders: filter, new-order hint, detail, take, cancel, mark paid, complete. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends CounselorTestSupport {

    @Test
    public void eachStepOnTheDetailMovesTheOrderToItsTab() {
        // The two orders have different types, so the filter can be seen to drop one and keep the
        // other.
        JsonObject writing = legalOrder(1, "起诉状", "代写一份起诉状");
        JsonObject entrust = legalOrder(3, "民事案件", "委托律师代理合同纠纷诉讼");
        LawyerMainActivity main = home(LawyerMainActivity.class, newCounselor("13800000002"));
        OrderFragment pool = orderTab(main, "订单池"), unpaid = orderTab(main, "未付款"), paid = orderTab(main, "已付款"), done = orderTab(main, "已完成");
        ListView poolList = pool.getView().findViewById(R.id.listView);
        // row returns a negative index when the order is not in the list.
        waitUntil(() -> row(poolList, entrust) >= 0 && row(poolList, writing) >= 0);

        filter(pool, 1); // 代写文书
        waitUntil(() -> row(poolList, entrust) < 0);
        assertTrue(row(poolList, writing) >= 0);
        filter(pool, 0); // 全部
        waitUntil(() -> row(poolList, entrust) >= 0);

        // the pool asks every 30 s for orders newer than its first one; a touch hides the hint
        legalOrder(2, "劳动合同", "审核劳动合同");
        TextView hint = pool.getView().findViewById(R.id.waiting_order_num);
        // Polls in 500 ms idle steps for up to 35 s, which covers one 30 s check, and stops as
        // soon as the hint shows. If the hint never shows, the text assertion below fails.
        for (long end = System.currentTimeMillis() + 35_000; hint.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            idleFor(500);
        }
        assertEquals("有1条新订单,下拉刷新", hint.getText().toString());
        // A single ACTION_DOWN dispatched to the activity is enough to hide the hint.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, hint.getVisibility());

        shadowOf(poolList).performItemClick(row(poolList, entrust));
        LawyerOrderDetialActivity detail = open(LawyerOrderDetialActivity.class, nextStarted(main));
        waitUntil(() -> "案件委托".equals(text(detail, R.id.name)));
        assertEquals("民事案件", text(detail, R.id.category_content));
        assertEquals("委托律师代理合同纠纷诉讼", text(detail, R.id.entrusted_content));

        // After taking, the status is 1. The order leaves the pool and enters the unpaid tab with
        // a contact button, and the cancel button replaces take.
        step(detail, R.id.jiedan, entrust, 1, R.id.quxiaojiedan);
        assertTrue(row(refreshed(pool), entrust) < 0);
        ListView unpaidList = refreshed(unpaid);
        assertEquals("联系委托人", text(unpaidList, row(unpaidList, entrust), R.id.btn));
        // Cancelling returns the status to 0 and removes the order from unpaid. Taking it again
        // then offers the paid button instead of cancel.
        step(detail, R.id.quxiaojiedan, entrust, 0, R.id.jiedan);
        assertTrue(row(refreshed(unpaid), entrust) < 0);
        step(detail, R.id.jiedan, entrust, 1, R.id.yifukuan);
        // Marking paid gives status 2 and puts the order in the paid tab. Completing gives status
        // 3, moves it out of paid, and leaves the link button.
        step(detail, R.id.yifukuan, entrust, 2, R.id.yiwancheng);
        assertTrue(row(refreshed(paid), entrust) >= 0);
        step(detail, R.id.yiwancheng, entrust, 3, R.id.link);
        assertTrue(row(refreshed(paid), entrust) < 0);

        TabLayout tabs = fragment(main, LawyerOrderFragment.class).requireView().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Selecting the fourth tab must also move the view pager to page 3.
        tabs.getTabAt(3).select();
        assertEquals("已完成", tabs.getTabAt(3).getText().toString());
        assertEquals(3, ((ViewPager) fragment(main, LawyerOrderFragment.class).requireView().findViewById(R.id.view_pager)).getCurrentItem());
        ListView doneList = refreshed(done);
        assertEquals("案件类型: 民事案件", text(doneList, row(doneList, entrust), R.id.file_type));
        assertEquals("委托律师代理合同纠纷诉讼", text(doneList, row(doneList, entrust), R.id.entrusted_content));
    }

    @Test
    public void aRecycledRowShowsTheFieldsOfItsOwnType() {
        JsonObject preservation = legalOrder(4, "财产保全", "诉前财产保全");
        JsonObject writing = legalOrder(1, "起诉状", "代写一份起诉状");
        LawyerMainActivity main = home(LawyerMainActivity.class, newCounselor("13800000002"));
        ListView poolList = orderTab(main, "订单池").getView().findViewById(R.id.listView);
        waitUntil(() -> row(poolList, preservation) >= 0 && row(poolList, writing) >= 0);
        // Renders the type-4 row first, then hands its view back as convertView for the type-1
        // row. Fields one type hides must therefore be shown again for the other.
        View recycled = poolList.getAdapter().getView(row(poolList, preservation), null, poolList);
        View reused = poolList.getAdapter().getView(row(poolList, writing), recycled, poolList);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.file_type).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.entrusted_content).getVisibility());
    }

    /** Picks an order type in the tab's filter popup. */
    private static void filter(OrderFragment tab, int position) {
        tab.getView().findViewById(R.id.content_type).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        // The filter opens a popup window, and its list is reached through the application
        // shadow's latest popup.
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        shadowOf(types).performItemClick(position);
    }

    /** Pulls the tab down and waits for the server's list. */
    private static ListView refreshed(OrderFragment tab) {
        ListView list = tab.getView().findViewById(R.id.listView);
        // A one-element array lets the anonymous observer set a flag that the wait lambda can
        // read.
        boolean[] changed = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // Registered before the refresh starts, so the change caused by the server reply cannot be
        // missed. It is unregistered afterwards, so observers do not pile up across calls.
        list.getAdapter().registerDataSetObserver(observer);
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> changed[0]);
        list.getAdapter().unregisterDataSetObserver(observer);
        return list;
    }

    /** Taps a button of the detail; the server moves the order and the detail trades the button for the next step's. */
    private static void step(LawyerOrderDetialActivity detail, int button, JsonObject order, int status, int next) {
        detail.findViewById(button).performClick();
        // All three conditions must hold together: the server record's status, the tapped button
        // gone, and the next button shown. The next step then starts from a settled screen.
        waitUntil(() -> order.get("status").getAsInt() == status && detail.findViewById(button).getVisibility() == View.GONE
                && detail.findViewById(next).getVisibility() == View.VISIBLE);
    }

    private static String text(ListView list, int row, int id) {
        // Builds a fresh row view with a null convertView, so the text is not left over from
        // another row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static String text(LawyerOrderDetialActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
