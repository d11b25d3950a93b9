/*
 * Opens the customer service chat from the person's home, reaches ReportActivity through the
 * chat's title bar and checks the report form. Confirming with no reason only shows a toast and
 * stores nothing. After a reason is picked, one row is saved in the stub server's reports table, a
 * second toast shows, and the page finishes only after about a second.
 */
package com.app.legaladvice.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.ChatActivity;
import com.app.legaladvice.acty.ConsultTestSupport;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.fragment.UserMainFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J16: report the other side of a chat (here the customer service chat from home): a reason is required. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends ConsultTestSupport {

    @Test
    public void reportTheOtherSideOfAChat() {
        UserMainActivity home = home("13800000001");
        fragment(home, UserMainFragment.class).getView().findViewById(R.id.zxkf).performClick();
        ChatActivity chat = open(ChatActivity.class, nextStarted(home));
        // The fourth child of the chat's title bar is its report entry.
        titleBar(chat).getChildAt(3).performClick();
        ReportActivity report = open(ReportActivity.class, nextStarted(chat));

        JsonArray reports = StubServer.start().state.table("reports");
        int before = reports.size();
        // Toasts are counted rather than read, since the reason toast's text cannot be read in
        // Robolectric.
        int toasts = ShadowToast.shownToastCount();
        tap(report.findViewById(R.id.tvConfirm));
        idleFor(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // "请选择举报原因" (a ToastUtils toast: Robolectric reads no text from it)
        assertEquals(before, reports.size());
        ((RadioButton) ((RadioGroup) report.findViewById(R.id.rgLayout)).getChildAt(1)).setChecked(true);
        tap(report.findViewById(R.id.tvConfirm));
        waitUntil(() -> reports.size() > before);
        JsonObject saved = reports.get(before).getAsJsonObject();
        // The reported user is 7, the customer service side of the chat.
        assertEquals(7, saved.get("user_id").getAsInt());
        assertEquals("广告骚扰", saved.get("report_content").getAsString());
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        // The page stays open until the main looper has run for a second.
        assertFalse(report.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(report.isFinishing());
    }
}
