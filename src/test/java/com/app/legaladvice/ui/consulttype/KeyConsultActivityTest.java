/*
 * Starts a quick consult from the person's home, picks case types in KeyConsultActivity and asks
 * for a voice consult. The server's match_timeout is cut to 1 only while the request is sent, and
 * restored in finally. The test then checks the newest one_key_orders row and waits for the page
 * to finish once matching times out.
 */
package com.app.legaladvice.ui.consulttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.ConsultTestSupport;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.fragment.UserMainFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J17: quick consult from the person's home: case types are picked, a voice consult is matched, the page closes when the match times out. */
@RunWith(RobolectricTestRunner.class)
public class KeyConsultActivityTest extends ConsultTestSupport {

    /** Taps a case type, then lets the list lay out again (as between two taps of a hand). */
    private static void tap(RecyclerView types, String name) {
        // Only children already laid out are searched; a name not among them fails with an
        // AssertionError.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (name.equals(((TextView) types.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                types.getChildAt(i).performClick();
                // Idles the main looper so the list rebinds before the next tap reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void pickCaseTypesAndWaitForALawyer() {
        UserMainActivity home = home("13800000001");
        fragment(home, UserMainFragment.class).getView().findViewById(R.id.quick_consult).performClick();
        KeyConsultActivity consult = open(KeyConsultActivity.class, nextStarted(home));
        RecyclerView types = consult.findViewById(R.id.recyclerView);
        waitUntil(() -> types.getChildCount() == 6);
        // 交通事故 is tapped twice, which takes it back out, so only 劳动纠纷 and 合同纠纷 reach the order, as
        // "2,3".
        for (String name : new String[]{"劳动纠纷", "交通事故", "合同纠纷", "交通事故"}) {
            tap(types, name);
        }

        JsonObject conf = StubServer.start().state.db.getAsJsonObject("conf");
        int timeout = conf.get("match_timeout").getAsInt();
        conf.addProperty("match_timeout", 1);
        try {
            consult.findViewById(R.id.voiceLayout).performClick();
            waitUntil(() -> consult.findViewById(R.id.matchingLayout).getVisibility() == View.VISIBLE);
        } finally {
            // Restored once matching has started, so later requests see the original timeout.
            conf.addProperty("match_timeout", timeout);
        }
        JsonArray orders = StubServer.start().state.table("one_key_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(1, order.get("user_id").getAsInt());
        assertEquals("2,3", order.get("case_ids").getAsString());
        // ser_type 1 is the value the voice button records.
        assertEquals(1, order.get("ser_type").getAsInt());
        assertFalse(consult.isFinishing());
        waitUntil(consult::isFinishing);
    }
}
