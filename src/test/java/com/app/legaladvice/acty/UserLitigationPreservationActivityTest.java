/*
 * Tests the litigation-preservation flow from a person's home. The test reads the introduction and
 * the list of common problems, then fills in the apply form and submits it. After the success page
 * opens, it reads the newest order in the stub server's legal_orders table and checks the stored
 * type, date and form fields.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.LitigationPreservationBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J22: litigation preservation: the introduction and common problems, then apply (type 4) → the success page. */
@RunWith(RobolectricTestRunner.class)
public class UserLitigationPreservationActivityTest extends ConsultTestSupport {

    @Test
    public void readTheQuestionsThenApply() {
        UserLitigationPreservationActivity intro = open(UserLitigationPreservationActivity.class, menu(home("13800000001"), 6));
        TextView question = intro.findViewById(R.id.question);
        // The introduction loads asynchronously, so the test waits for the question text first.
        waitUntil(() -> question.getText().length() > 0);
        assertEquals("什么是诉讼保全？", question.getText().toString());
        ListView problems = intro.findViewById(R.id.xListView);
        assertEquals(3, problems.getCount());
        // Items in the problems list are LitigationPreservationBean, and row 1 is the fee
        // question.
        assertEquals("保全费用如何计算？", ((LitigationPreservationBean) problems.getItemAtPosition(1)).question);

        intro.findViewById(R.id.submit).performClick();
        UserPreservationApplyActivity apply = open(UserPreservationApplyActivity.class, nextStarted(intro));
        // The nanoTime suffix makes the name unique, so the stored order can be told apart from
        // earlier runs.
        String name = "王保全" + System.nanoTime();
        ((EditText) apply.findViewById(R.id.name)).setText(name);
        ((EditText) apply.findViewById(R.id.tel)).setText("13912345678");
        apply.findViewById(R.id.date).performClick();
        // Months count from 0, so (2029, 11, 31) is stored as "2029-12-31".
        AccountTestSupport.pickDate(2029, 11, 31);
        ((EditText) apply.findViewById(R.id.court_information)).setText("北京市朝阳区人民法院");
        ((EditText) apply.findViewById(R.id.target_amount)).setText("35");
        apply.findViewById(R.id.submit).performClick();
        open(UserSubmitSuccessActivity.class, nextStarted(apply));

        // The last entry in the table is taken as the order just submitted.
        JsonArray orders = StubServer.start().state.table("legal_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject(), ext = order.getAsJsonObject("ext_data");
        assertEquals(4, order.get("type").getAsInt());
        assertEquals("2029-12-31", order.get("end_time").getAsString());
        // The four form fields are joined with '/' so one assertion covers them all, for example
        // name/13912345678/court/35.
        assertEquals(name + "/13912345678/北京市朝阳区人民法院/35", ext.get("name").getAsString() + "/" + ext.get("tel").getAsString()
                + "/" + ext.get("court_information").getAsString() + "/" + ext.get("target_amount").getAsString());
    }
}
