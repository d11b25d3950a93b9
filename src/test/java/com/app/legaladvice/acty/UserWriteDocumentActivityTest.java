/*
 * Orders a written document and a customised contract through the same form, then finds each order
 * among the server's legal_orders by its unique content and checks its type, categories and
 * deadline. Both orders must appear in the lawyer's order pool. Opening the contract there shows
 * its type, and its download button starts an intent whose address is then read over the network
 * and checked. The pool and form helpers come from UserCaseEntrustActivityTest.
 */
package com.app.legaladvice.acty;

import static com.app.legaladvice.acty.UserCaseEntrustActivityTest.contents;
import static com.app.legaladvice.acty.UserCaseEntrustActivityTest.lawyersPool;
import static com.app.legaladvice.acty.UserCaseEntrustActivityTest.openTab;
import static com.app.legaladvice.acty.UserCaseEntrustActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.widget.ExpandTabView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J21, J31: order a written document (type 1) or a customised contract (type 2): category, deadline, content → success page and pool; the contract order's detail. */
@RunWith(RobolectricTestRunner.class)
public class UserWriteDocumentActivityTest extends ConsultTestSupport {

    /** Fills the form from menu item position with category group / item and submits it: the content it sent. */
    private String order(int position, Class<? extends UserWriteDocumentActivity> screen, String title, int group, int item) {
        UserWriteDocumentActivity form = open(screen, menu(home("13800000001"), position));
        assertEquals(title, ((TextView) form.findViewById(R.id.title)).getText().toString());
        ExpandTabView tab = form.findViewById(R.id.expandtab_view);
        // openTab returns the tab's two lists. The group index picks a row in the first list and
        // the item index picks a row in the second.
        List<ListView> lists = openTab(tab);
        tapRow(lists.get(0), group);
        tapRow(lists.get(1), item);
        form.findViewById(R.id.choose_date).performClick();
        // Month 0 maps to the first month, as the end_time asserted in the test shows.
        AccountTestSupport.pickDate(2030, 0, 15);
        // System.nanoTime makes the content different on each call, which sent relies on to find
        // this exact order among older ones.
        String content = title + "：请按附件事实起草 " + System.nanoTime();
        ((EditText) form.findViewById(R.id.user_introduction)).setText(content);
        form.findViewById(R.id.submit).performClick();
        // The success screen being started marks the submit as complete before the content is
        // returned.
        open(UserSubmitSuccessActivity.class, nextStarted(form));
        return content;
    }

    /** The stand-in server's record of the order with that content. */
    private static JsonObject sent(String content) {
        // Scans rows in table order and returns the first whose ext_data holds exactly this
        // content. When no row matches, it throws AssertionError naming the content.
        for (JsonElement e : StubServer.start().state.table("legal_orders")) {
            JsonObject ext = e.getAsJsonObject().getAsJsonObject("ext_data");
            if (ext.has("entrusted_content") && content.equals(ext.get("entrusted_content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not sent: " + content);
    }

    @Test
    public void writeADocumentAndCustomiseAContractReachThePool() throws Exception {
        // Menu position 1 with group 0, item 2, and menu position 2 with group 1, item 1. The
        // categories asserted below follow from these picks.
        String document = order(1, UserWriteDocumentActivity.class, "代写文书", 0, 2);
        String contract = order(2, UserContractCustomizedActivity.class, "合同定制审核", 1, 1);
        JsonObject d = sent(document), c = sent(contract);
        assertEquals(1, d.get("type").getAsInt());
        // Category, sub-category and end_time are joined with slashes, so one comparison checks
        // all three.
        assertEquals("民事文书/答辩状/2030-01-15", d.getAsJsonObject("ext_data").get("category").getAsString() + "/"
                + d.getAsJsonObject("ext_data").get("sec_category").getAsString() + "/" + d.get("end_time").getAsString());
        assertEquals(2, c.get("type").getAsInt());
        assertEquals("劳动合同", c.getAsJsonObject("ext_data").get("category").getAsString());

        ListView pool = lawyersPool();
        assertTrue(contents(pool).contains(document) && contents(pool).contains(contract));

        // J31: the lawyer sees the contract type chosen, and 下载合同 opens the contract's file
        shadowOf(pool).performItemClick(contents(pool).indexOf(contract));
        // The pool list's context is the activity that shows it, and that activity is the one that
        // started the detail.
        LawyerOrderDetialActivity detail = open(LawyerOrderDetialActivity.class, nextStarted((Activity) pool.getContext()));
        waitUntil(() -> "劳动合同".equals(((TextView) detail.findViewById(R.id.category_content)).getText().toString()));
        assertEquals("合同类型", ((TextView) detail.findViewById(R.id.category_title)).getText().toString());
        tap(detail.findViewById(R.id.download));
        // The data string of the intent started by the download tap must equal the contract_url
        // the server recorded for this order.
        String address = nextStarted(detail).getDataString();
        assertEquals(c.getAsJsonObject("ext_data").get("contract_url").getAsString(), address);
        // Try-with-resources closes the stream. readAllBytes needs Java 9 or later.
        try (InputStream file = new URL(address).openStream()) {
            assertTrue(new String(file.readAllBytes(), StandardCharsets.UTF_8).startsWith("劳动合同"));
        }
    }
}
