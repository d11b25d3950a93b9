/*
 * Tests the legal-documents screen reached from the legal affairs tab: listing, keyword search by
 * IME action and by button, filtering by category, paging and opening one document. This class
 * extends AppTestSupport, so it builds the home activity itself with Robolectric. openDocuments,
 * titles, count, pickCategory and loadMore are chained so that each assertion compares the
 * adapter's state after a server reply. The second test adds 25 rows to the stub server's
 * documents table. With them it checks that a new search or filter restarts paging at page one,
 * and it removes the rows afterwards.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.fragment.UserLegalAffairsFragment;
import com.app.legaladvice.widget.ExpandTabView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J11: legal documents from the legal affairs menu: list, keyword search, category filter, paging, open one. */
@RunWith(RobolectricTestRunner.class)
public class UserContractActivityTest extends AppTestSupport {

    /**
     * setup() takes the activity through create, start and resume, so the home is ready for clicks
     * as soon as it returns.
     */
    static UserMainActivity home(String account) {
        return Robolectric.buildActivity(UserMainActivity.class, logIn(account, "12345678")).setup().get();
    }

    /** 法律事务 tab → 法律文书. */
    static UserContractActivity openDocuments(UserMainActivity main) {
        // page3 switches to the legal affairs tab. The stream keeps the first
        // UserLegalAffairsFragment, and get() throws if the manager holds none.
        main.findViewById(R.id.page3).performClick();
        UserLegalAffairsFragment affairs = (UserLegalAffairsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserLegalAffairsFragment).findFirst().get();
        GridView menu = affairs.getView().findViewById(R.id.gridview);
        // Grid item 0 is the legal documents entry. The click is made through performItemClick so
        // the grid's item-click listener runs.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(UserContractActivity.class, nextStarted(main)).setup().get();
    }

    /**
     * The adapter's count includes rows that are not laid out on screen.
     */
    static int count(UserContractActivity docs) {
        return ((GridView) docs.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    /**
     * Every title is followed by ';', so two documents give "民事起诉状（通用）;民事答辩状;" and an empty list
     * gives "". This lets one equals check compare the whole list in order.
     */
    static String titles(UserContractActivity docs) {
        GridView grid = docs.findViewById(R.id.gridview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            s.append(((UserContractBean) grid.getAdapter().getItem(i)).title).append(';');
        }
        return s.toString();
    }

    /** Opens the 选择类型 drop-down and taps a first-level category, then a second-level one. */
    static void pickCategory(UserContractActivity docs, int first, int second) {
        ((ViewGroup) docs.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
        // The drop-down is not reached through the activity. The newest window view known to
        // WindowManagerGlobal is taken as the popup.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View popup = windows.get(windows.size() - 1);
        ListView groups = popup.findViewById(R.id.listView);
        ListView children = popup.findViewById(R.id.listView2);
        // getChildCount counts laid-out rows. The second-level list fills only after a first-level
        // row is clicked, so each list is waited on separately.
        waitUntil(() -> groups.getChildCount() > first);
        groups.getChildAt(first).performClick();
        waitUntil(() -> children.getChildCount() > second);
        children.getChildAt(second).performClick();
    }

    /**
     * The count is taken before load more is triggered. The method then waits until the adapter
     * grows, so it returns only after a new page has arrived.
     */
    static int loadMore(UserContractActivity docs) {
        int before = count(docs);
        ((SmartRefreshLayout) docs.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil(() -> count(docs) > before);
        return count(docs);
    }

    @Test
    public void browseSearchFilterAndOpenADocument() {
        UserContractActivity docs = openDocuments(home("13800000001"));
        assertEquals("法律文书", ((TextView) docs.findViewById(R.id.title)).getText().toString());
        // The table holds exactly two documents at this point, so the whole list is checked in
        // order.
        waitUntil(() -> titles(docs).equals("民事起诉状（通用）;民事答辩状;"));

        EditText keyword = docs.findViewById(R.id.contract_type);
        keyword.setText("答辩");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> titles(docs).equals("民事答辩状;"));
        keyword.setText("起诉");
        docs.findViewById(R.id.search).performClick();
        waitUntil(() -> titles(docs).equals("民事起诉状（通用）;"));

        // The keyword is cleared first, so only the category decides the next result.
        keyword.setText("");
        pickCategory(docs, 0, 2); // 民事文书 / 答辩状
        waitUntil(() -> titles(docs).equals("民事答辩状;"));
        assertEquals("答辩状", ((ExpandTabView) docs.findViewById(R.id.expandtab_view)).getTitle(0));

        GridView grid = docs.findViewById(R.id.gridview);
        // The view passed is null, and position 0 is the only document left after the filter.
        grid.performItemClick(null, 0, 0);
        FileDisplayActivity doc = Robolectric.buildActivity(FileDisplayActivity.class, nextStarted(docs)).setup().get();
        assertEquals("民事答辩状", ((TextView) doc.findViewById(R.id.contract_name)).getText().toString());
        assertEquals("¥9.9/份", ((TextView) doc.findViewById(R.id.price)).getText().toString());
        assertEquals("被告针对原告起诉进行答辩时使用。", ((TextView) doc.findViewById(R.id.document_summary)).getText().toString());
        assertEquals("收到起诉状副本15日内提交\n", ((TextView) doc.findViewById(R.id.download_instruction)).getText().toString());
    }

    @Test
    public void aNewSearchOrFilterPagesOnFromPageOne() {
        StubServer.State state = StubServer.start().state;
        JsonArray table = state.table("documents");
        // The 25 rows get ids 1001 to 1025 and share category 1/13 and the title prefix. Only the
        // last one, index 24, has '&' in its title.
        JsonObject[] own = new JsonObject[25];
        for (int i = 0; i < own.length; i++) {
            own[i] = new JsonObject();
            own[i].addProperty("id", 1001 + i);
            own[i].addProperty("type", 1);
            own[i].addProperty("title", "分页样本" + (i == 24 ? "&" : "") + i);
            own[i].addProperty("first_category_id", 1);
            own[i].addProperty("sec_category_id", 13);
            own[i].addProperty("price", 0);
            // Each add happens under the state's monitor, the same lock that is held when the rows
            // are removed in the finally block.
            synchronized (state) {
                table.add(own[i]);
            }
        }
        try {
            UserContractActivity docs = openDocuments(home("13800000001"));
            waitUntil(() -> count(docs) == 10); // the first page of all documents
            EditText keyword = docs.findViewById(R.id.contract_type);
            keyword.setText("分页样本");
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The keyword matches all 25 rows. The search shows the first 10, and one load more
            // brings the count to 20.
            waitUntil(() -> count(docs) == 10);
            assertEquals(20, loadMore(docs));

            // The keyword is still in the field. Picking a category must drop the list back to its
            // first 10 rows before any more pages load.
            pickCategory(docs, 0, 3); // 民事文书 / 上诉状
            waitUntil(() -> count(docs) == 10);
            assertEquals(20, loadMore(docs));

            // Searching again with the same keyword restarts at 10 rows. The pages then give 20,
            // and finally 25, because the third page holds the 5 rows that are left.
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> count(docs) == 10);
            assertEquals(20, loadMore(docs));
            assertEquals(25, loadMore(docs));

            keyword.setText("样本&24"); // an ampersand is part of the keyword, not a new parameter
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Only the row whose title contains "&24" matches.
            waitUntil(() -> count(docs) == 1);
        } finally {
            // The added rows are removed even if an assertion failed, so the first test still sees
            // exactly two documents.
            synchronized (state) {
                for (JsonObject d : own) {
                    table.remove(d);
                }
            }
        }
    }
}
