/*
 * Exercises the lawyer home against the stub server. The first test resets the overlay preference
 * and checks that the overlay question is asked once and that a refused settings request shows a
 * toast. It checks that the stored user info picks up a server-side name change, that the four
 * tabs map to their pages, and how the unread badge is capped and hidden. It also checks that a
 * second launch asks nothing new and that a push routed through the splash screen returns the home
 * to the first tab. The second test expires the token so no answers arrive, then taps controls
 * that depend on them; it passes if nothing throws.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.R;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.fragment.LawyerOrderFragment;
import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.app.legaladvice.ui.lawyer.LawyerMainFragment;
import com.google.gson.JsonObject;

import cn.com.mytest.util.SPref;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J29: the lawyer's home: four tabs, the overlay question asked once, the user info refresh, the unread badge, a new-order push. */
@RunWith(RobolectricTestRunner.class)
public class LawyerMainActivityTest extends CounselorTestSupport {

    @Test
    public void fourTabsOverlayAskedOnceBadgeAndNewOrderPushOpensListening() {
        JsonObject lawyer = newCounselor("13800000002");
        ExtKt.getPreferences().setShowOverlays(false); // a new install (the app's preferences object outlives a test)
        Intent login = logIn(lawyer.get("account").getAsString(), "12345678");
        // The name is changed after the login intent exists but before the home opens, so the
        // check below shows the home fetches fresh user info.
        lawyer.addProperty("name", "李文新");
        ActivityController<LawyerMainActivity> controller = Robolectric.buildActivity(LawyerMainActivity.class, login).setup();
        LawyerMainActivity main = controller.get();

        // Exactly one overlay question is shown on the first launch.
        assertEquals(1, overlayQuestions().size());
        overlayQuestions().get(0).getSureView().performClick();
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Coming back from settings cancelled must show the toast that asks for the permission.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("请开启权限", ShadowToast.getTextOfLatestToast());

        waitUntil(() -> "李文新".equals(SPref.getObject(main, AccountInfo.class, "userinfo").name));

        ViewPager pager = main.findViewById(R.id.view_pager_main);
        assertEquals(4, pager.getAdapter().getCount());
        // containsAll lets the fragment manager hold other fragments besides the four pages.
        Class<?>[] pages = main.getSupportFragmentManager().getFragments().stream().map(Fragment::getClass).toArray(Class<?>[]::new);
        assertTrue(Arrays.asList(pages).containsAll(Arrays.asList(LawyerMainFragment.class, LawyerOrderFragment.class,
                MessageChatListFragment.class, LawyerPersonalCenterFragment.class)));
        int[] tabs = {R.id.page0, R.id.page1, R.id.page2, R.id.page4};
        // The tabs are visited last to first, so every click moves the pager; page4 maps to index
        // 3.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }

        TextView unread = main.findViewById(R.id.msg_total_unread);
        ((MutableLiveData<Integer>) main.mainViewModel.getUnReadNum()).setValue(120);
        assertEquals("99+", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        ((MutableLiveData<Integer>) main.mainViewModel.getUnReadNum()).setValue(0);
        assertEquals(View.GONE, unread.getVisibility());

        // A second launch with the same intent must not add another overlay question, since the
        // count stays at one.
        open(LawyerMainActivity.class, login);
        assertEquals(1, overlayQuestions().size());

        // A new-order push reaches the app through SplashActivity, which brings the home to the listening page.
        main.findViewById(R.id.page1).performClick();
        // The push arrives as a view intent whose URI carries isFromPush and whose options extra
        // carries the push's app data.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.app.legaladvice/conversationlist?isFromPush=true"))
                .putExtra("options", "{\"appData\":\"{}\"}");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, push);
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        Intent toHome = nextStarted(splash.get());
        assertEquals(LawyerMainActivity.class.getName(), toHome.getComponent().getClassName());
        // The splash's forwarding intent is delivered to the existing home as a new intent, which
        // moves the pager from tab 1 back to 0.
        controller.newIntent(toHome);
        assertEquals(0, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void tapsThatComeBeforeTheAnswersAreQuiet() {
        JsonObject lawyer = newCounselor("13800000002");
        JsonObject order = legalOrder(3, "民事案件", "委托律师代理合同纠纷诉讼");
        Intent homeIntent = logIn(lawyer.get("account").getAsString(), "12345678");
        // With an expired token, the user info and the order detail never come back.
        ExtKt.getPreferences().setToken("expired"); // no user info and no order detail come
        LawyerMainActivity main = open(LawyerMainActivity.class, homeIntent);
        main.findViewById(R.id.page4).performClick();
        tap(fragment(main, LawyerPersonalCenterFragment.class).requireView().findViewById(R.id.go_auth));
        LawyerOrderDetialActivity detail = open(LawyerOrderDetialActivity.class,
                new Intent(main, LawyerOrderDetialActivity.class).putExtra("id", order.get("id").getAsInt()).putExtra("type", 3));
        // Idling lets the detail's request fail before its link is tapped.
        idleFor(500);
        tap(detail.findViewById(R.id.link));
    }
}
