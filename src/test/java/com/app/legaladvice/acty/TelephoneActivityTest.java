/*
 * Robolectric tests for the one-touch consultation, driven against the stub server from two
 * starting points: the seat screen and a person's home fragment. Each step opens the next screen
 * from the Intent the previous screen started, so the chain follows what the app itself launches.
 * The helper noLawyerFree edits the counselor records in the stub server's users table for the
 * length of one step. Inside that step the "no lawyer free" branch can be checked, and afterwards
 * the same tap reaches a real assignment.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.fragment.UserMainFragment;
import com.app.legaladvice.widget.AdBannerViewForUrl;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** J14: one-touch call, from the telephone seat's home and from a person's home. */
@RunWith(RobolectricTestRunner.class)
public class TelephoneActivityTest extends ConsultTestSupport {

    /** Makes every lawyer busy while {@code step} runs. */
    private static void noLawyerFree(Runnable step) {
        // Only counselors whose is_busy is 0 right now are collected, so the restore step puts
        // back just those and leaves lawyers that were already busy as they were. The JsonObjects
        // are edited in place inside the stub server's table.
        List<JsonObject> free = StreamSupport.stream(StubServer.start().state.table("users").spliterator(), false).map(u -> u.getAsJsonObject())
                .filter(u -> u.has("counselor") && u.getAsJsonObject("counselor").get("is_busy").getAsInt() == 0)
                .map(u -> u.getAsJsonObject("counselor")).collect(Collectors.toList());
        free.forEach(c -> c.addProperty("is_busy", 1));
        // The try/finally frees the lawyers again even when an assertion inside the step fails, so
        // a failure here does not leave every lawyer busy for the next test.
        try {
            step.run();
        } finally {
            free.forEach(c -> c.addProperty("is_busy", 0));
        }
    }

    /** The telephone seat: banner; one-touch call → the free lawyer (none free → EmptyActivity) → his chat; templates, hotlines, exit. */
    @Test
    public void theTelephoneSeatCallsAFreeLawyer() {
        TelephoneActivity seat = open(TelephoneActivity.class, logIn("13800000008", "12345678"));
        AdBannerViewForUrl banner = seat.findViewById(R.id.page_banner_view);
        // The banner fills in asynchronously, so the test waits until it has at least one child
        // before tapping anything.
        waitUntil(() -> banner.getChildCount() > 0);

        // With everyone busy, the one-touch button starts EmptyActivity instead of handing out a
        // lawyer.
        noLawyerFree(() -> {
            tap(seat.findViewById(R.id.legal_advice));
            assertEquals(EmptyActivity.class.getName(), nextStarted(seat).getComponent().getClassName());
        });
        // The lawyers are free again at this point, so the same button now starts an Intent that
        // carries the assigned lawyer's bean and type 0.
        tap(seat.findViewById(R.id.legal_advice));
        Intent assigned = nextStarted(seat);
        assertEquals("李文", ((UserLawyerAdviceBean) assigned.getSerializableExtra("bean")).name);
        assertEquals(0, assigned.getIntExtra("type", -1));
        // The assigned Intent is replayed into the detail screen. From here, consulting goes
        // straight to ChatActivity, with no terms or payment step in between.
        UserLawyerDetailActivity detail = open(UserLawyerDetailActivity.class, assigned);
        assertEquals("法律咨询", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        tap(detail.findViewById(R.id.consulting));
        Intent chat = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // targetId is the lawyer's user id as a string: "2", the same user whose counselor record
        // UserLawyerDetailActivityTest reads.
        assertEquals("2", chat.getStringExtra("targetId"));

        // The contract button opens the template list with its title and type 2. The hotline
        // button opens the hotline screen.
        tap(seat.findViewById(R.id.contract));
        Intent contract = nextStarted(seat);
        assertEquals(UserContractActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("合同范本", contract.getStringExtra("title"));
        assertEquals(2, contract.getIntExtra("type", 0));
        tap(seat.findViewById(R.id.hotline));
        assertEquals(UserHotlineActivity.class.getName(), nextStarted(seat).getComponent().getClassName());

        // Exit first shows a confirmation dialog. Only its positive button starts LoginActivity
        // with logout=true and finishes the seat screen.
        tap(seat.findViewById(R.id.exit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent out = nextStarted(seat);
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        assertTrue(out.getBooleanExtra("logout", false));
        assertTrue(seat.isFinishing());
    }

    /** A person's one-touch call from the home: the terms, agreed → the assigned lawyer's detail; none free → EmptyActivity. */
    @Test
    public void aPersonsOneTouchCallOpensTheAssignedLawyer() {
        UserMainActivity home = home("13800000001");
        // The one-touch entry sits on the home fragment's view, so the click goes to that view and
        // not to the activity.
        fragment(home, UserMainFragment.class).getView().findViewById(R.id.touch_consult).performClick();
        UserLegalAdviceForTouchCallActivity call = open(UserLegalAdviceForTouchCallActivity.class, nextStarted(home));
        // The terms text loads from the server, so the test waits for it before ticking the
        // agreement box.
        waitUntil(() -> ((TextView) call.findViewById(R.id.fkxy)).getText().toString().startsWith("咨询按次收费"));
        ((CheckBox) call.findViewById(R.id.fund)).setChecked(true);
        // The agreement is already ticked here, so the only thing left to block the assignment is
        // that no lawyer is free.
        noLawyerFree(() -> {
            tap(call.findViewById(R.id.go_pay));
            assertEquals(EmptyActivity.class.getName(), nextStarted(call).getComponent().getClassName());
        });
        // After the "none free" result the call screen stays open, so the person can try again
        // from it.
        assertFalse(call.isFinishing());
        tap(call.findViewById(R.id.go_pay));
        Intent assigned = nextStarted(call);
        assertEquals(UserLawyerDetailActivity.class.getName(), assigned.getComponent().getClassName());
        assertEquals("李文", ((UserLawyerAdviceBean) assigned.getSerializableExtra("bean")).name);
        assertEquals("法律咨询", assigned.getStringExtra("title"));
        assertEquals(1, assigned.getIntExtra("type", 0));
        // Unlike the "none free" case, a successful assignment finishes the call screen.
        assertTrue(call.isFinishing());
    }
}
