/*
 * Checks a psychologist's home. The overlay preference is reset and its question dismissed, and
 * the pager must then hold only two pages: the messages page and a "me" page built from the
 * lawyer's fragment class. That page must show the psychologist's name line and invite text and
 * hide two lawyer-only rows. Its online switch must write is_online 0 to the server record, and
 * the tab ids page4 and page2 map to indices 1 and 0.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.R;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: the psychologist's home: messages and "me" tabs; "me" shows a psychologist's page and its online switch. */
@RunWith(RobolectricTestRunner.class)
public class PsychologistMainActivityTest extends CounselorTestSupport {

    @Test
    public void twoTabsAndThePsychologistsOwnMePage() {
        JsonObject psychologist = newCounselor("13800000005");
        ExtKt.getPreferences().setShowOverlays(false); // a new install (the app's preferences object outlives a test)
        PsychologistMainActivity main = home(PsychologistMainActivity.class, psychologist);
        // A fresh install asks the overlay question; cancelling it gets the test past the prompt.
        overlayQuestions().get(0).getCancelView().performClick();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        assertEquals(2, pager.getAdapter().getCount());
        // The lookup only has to succeed; it fails if no messages fragment is attached.
        fragment(main, MessageChatListFragment.class);

        main.findViewById(R.id.page4).performClick();
        assertEquals(1, pager.getCurrentItem());
        View me = fragment(main, LawyerPersonalCenterFragment.class).requireView();
        // The status and the service count arrive asynchronously, so the test waits for both
        // before reading the other fields.
        waitUntil(() -> "已通过".equals(text(me, R.id.state)) && !text(me, R.id.ser_num).isEmpty());
        assertEquals("陈雨  二级心理咨询师", text(me, R.id.name));
        assertEquals("邀请心理咨询师加入", text(me, R.id.yalvsr));
        assertEquals(View.GONE, me.findViewById(R.id.ljsr).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.myrank).getVisibility());
        me.findViewById(R.id.setstate).performClick();
        waitUntil(() -> "已下线".equals(text(me, R.id.setstate)));
        // Tapping the switch writes is_online 0 to the psychologist's server record.
        assertEquals(0, psychologist.getAsJsonObject("counselor").get("is_online").getAsInt());

        main.findViewById(R.id.page2).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
