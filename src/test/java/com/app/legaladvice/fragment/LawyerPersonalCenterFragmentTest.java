/*
 * Walks a new lawyer's me page from start to end. One paid consultation order is added, then the
 * page's status, name, statistics and amount are checked, and the online switch is toggled twice
 * against the server's counselor record. After that, the records, about, share, comment and edit
 * rows are each tapped and their results checked. The counselor object is read after each toggle
 * to see the server's change, so it must be the record the server updates.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.CounselorTestSupport;
import com.app.legaladvice.acty.LawyerEditPersonInfoActivity;
import com.app.legaladvice.acty.LawyerMainActivity;
import com.app.legaladvice.acty.UserServiceRecordActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.LawyerServiceRecordBean;
import com.app.legaladvice.widget.RxDialogEditSureCancel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: the lawyer's "me" page: status, statistics, online switch, service records, about, share, comment, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class LawyerPersonalCenterFragmentTest extends CounselorTestSupport {

    @Test
    public void onlineSwitchStatisticsRecordsAboutShareAndComment() {
        JsonObject lawyer = newCounselor("13800000002"), counselor = lawyer.getAsJsonObject("counselor");
        JsonObject consultation = new JsonObject();
        // The order id is 900000 plus the lawyer id, so each new lawyer gets its own. For example,
        // lawyer 12 gives 900012.
        consultation.addProperty("order_id", 900000 + lawyer.get("id").getAsInt());
        consultation.addProperty("user_id", newPersonId());
        consultation.addProperty("counselor_id", lawyer.get("id").getAsInt());
        consultation.addProperty("document_id", 0);
        consultation.addProperty("amount", 30);
        // This paid order of 30 is why the amount reads 30.0 and ser_num is one above the
        // counselor's stored count.
        consultation.addProperty("is_pay", 1);
        server().table("orders").add(consultation);

        LawyerMainActivity main = home(LawyerMainActivity.class, lawyer);
        main.findViewById(R.id.page4).performClick();
        View me = fragment(main, LawyerPersonalCenterFragment.class).requireView();
        // Waits for both the approval status and a non-empty ranking, since neither is filled when
        // the page is first laid out.
        waitUntil(() -> "已通过".equals(text(me, R.id.state)) && !text(me, R.id.ranking).isEmpty());
        assertEquals("李文  高级律师", text(me, R.id.name));
        assertEquals(View.VISIBLE, me.findViewById(R.id.auth_lay).getVisibility());
        assertEquals(String.valueOf(counselor.get("ser_num").getAsInt() + 1), text(me, R.id.ser_num));
        assertEquals(counselor.get("visit_num").getAsString(), text(me, R.id.visit_num));
        assertEquals("30.0", text(me, R.id.amount));

        // The switch starts online. Each tap flips both the label and is_online on the server
        // record, which is checked only after the label has changed.
        assertEquals("已上线", text(me, R.id.setstate));
        me.findViewById(R.id.setstate).performClick();
        waitUntil(() -> "已下线".equals(text(me, R.id.setstate)));
        assertEquals(0, counselor.get("is_online").getAsInt());
        me.findViewById(R.id.setstate).performClick();
        waitUntil(() -> "已上线".equals(text(me, R.id.setstate)));
        assertEquals(1, counselor.get("is_online").getAsInt());

        me.findViewById(R.id.service_record_lay).performClick();
        ListView records = open(UserServiceRecordActivity.class, nextStarted(main)).findViewById(R.id.recyclerView);
        // Only the one seeded order belongs to this new lawyer, so exactly one record shows.
        waitUntil(() -> records.getCount() == 1);
        assertEquals("张明", ((LawyerServiceRecordBean) records.getItemAtPosition(0)).user_name);

        me.findViewById(R.id.about_us).performClick();
        Intent about = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://lawapp.example:81/api/index/aboutUs", about.getStringExtra("web_url"));

        me.findViewById(R.id.invite_friends).performClick();
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String sharePic = server().db.getAsJsonObject("conf").get("share_pic_url").getAsString();
        // The share goes through a chooser that wraps the send intent, and the inner intent's text
        // must end with the share_pic_url from the server's conf.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(sharePic));

        me.findViewById(R.id.suggest).performClick();
        RxDialogEditSureCancel comment = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        // Confirming with empty text only shows a toast and leaves the dialog open for the second
        // attempt.
        comment.getSureView().performClick();
        assertEquals("您还没有填写意见", ShadowToast.getTextOfLatestToast());
        comment.getContent().setText("接单提醒再明显一些");
        comment.getSureView().performClick();
        waitUntil(() -> "感谢您留下的宝贵意见！".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful comment the dialog closes, and the last row of app_comments holds the
        // text.
        assertFalse(comment.isShowing());
        JsonArray comments = server().table("app_comments");
        assertEquals("接单提醒再明显一些", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());

        me.findViewById(R.id.go_edit).performClick();
        Intent edit = nextStarted(main);
        assertEquals(LawyerEditPersonInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the account as a Serializable extra named accountInfo.
        assertEquals("李文", ((AccountInfo) edit.getSerializableExtra("accountInfo")).name);
    }
}
