/*
 * Drives the person's "me" tab in UserMainActivity to check two things: inviting friends starts a
 * system chooser wrapping the share text, and about-us opens WebViewActivity on the about-us
 * address. It then signs in a lawyer to leave an app comment through the suggestion dialog. The
 * comment round trip first checks the dialog's empty-content toast, then checks the thank-you
 * toast, the dialog closing and the new last row of the stub server's app_comments table.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.LawyerMainActivity;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.widget.RxDialogEditSureCancel;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J28: share the app and read about us from the person's "me" page; leave an app comment from the lawyer's, the only page that offers it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCommentTest extends AppTestSupport {

    @Test
    public void shareAboutUsAndComment() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, logIn("13800000001", "12345678")).setup().get();
        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.invite_friends).performClick();
        // The share intent is wrapped by a chooser, so the share text is read from the chooser's
        // EXTRA_INTENT extra rather than from the chooser itself.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("法理堂 http://api.example:81/uploads/share.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.about_us).performClick();
        Intent about = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://legaladvice.example:81/api/index/aboutUs", about.getStringExtra("web_url"));

        LawyerMainActivity lawyer = Robolectric.buildActivity(LawyerMainActivity.class, logIn("13800000002", "12345678")).setup().get();
        lawyer.findViewById(R.id.page4).performClick();
        lawyer.findViewById(R.id.suggest).performClick();
        // The suggestion dialog is taken as the latest dialog Robolectric saw, so no other dialog
        // may open between the click and this line.
        RxDialogEditSureCancel dialog = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        // Confirming with empty content must only toast and leave the dialog open, which is why
        // the same dialog is used again for the second confirm.
        dialog.getSureView().performClick();
        assertEquals("您还没有填写意见", ShadowToast.getTextOfLatestToast());
        dialog.getContent().setText("希望增加夜间咨询");
        dialog.getSureView().performClick();
        waitUntil(() -> "感谢您留下的宝贵意见！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The newest comment is expected as the table's last row.
        JsonArray comments = StubServer.start().state.table("app_comments");
        assertEquals("希望增加夜间咨询", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());
    }
}
