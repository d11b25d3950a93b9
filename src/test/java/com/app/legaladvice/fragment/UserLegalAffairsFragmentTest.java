/*
 * Opens the legal affairs tab of UserMainActivity and checks its banner and menu grid through the
 * intents they start. Every banner page is clicked, and the queue of started activities must then
 * hold exactly one WebViewActivity intent, carrying the second banner's address and title. The
 * grid must hold exactly the ten listed screens, in order, and each item click must start its
 * activity.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.ConsultTestSupport;
import com.app.legaladvice.acty.FindLawyerActivity;
import com.app.legaladvice.acty.UserCaseEntrustActivity;
import com.app.legaladvice.acty.UserContractActivity;
import com.app.legaladvice.acty.UserContractCustomizedActivity;
import com.app.legaladvice.acty.UserLawyerAdviceActivity;
import com.app.legaladvice.acty.UserLiquidatedDamagesActivity;
import com.app.legaladvice.acty.UserLitigationCalulationActivity;
import com.app.legaladvice.acty.UserLitigationPreservationActivity;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.acty.UserTaxCalulationActivity;
import com.app.legaladvice.acty.UserWriteDocumentActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.widget.AdBannerViewForUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the legal affairs tab: its banner and its menu grid, each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLegalAffairsFragmentTest extends ConsultTestSupport {

    @Test
    public void bannerAndEachMenuItemOpenTheirScreens() {
        UserMainActivity home = home("13800000001");
        home.findViewById(R.id.page3).performClick();
        UserLegalAffairsFragment tab = fragment(home, UserLegalAffairsFragment.class);
        AdBannerViewForUrl banner = tab.getView().findViewById(R.id.page_banner_view);
        // Waits for the banner's first child to be a container of two pages, since the banner
        // content arrives from the server after the tab is shown.
        waitUntil(() -> banner.getChildCount() > 0 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 2);
        // The first legal banner has no link (no screen opens); the second opens its article.
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        // Runs the work the clicks posted to the main looper, so any activity they start is queued
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example:81/article/3", web.getStringExtra("web_url"));
        assertEquals("诉讼费用计算", web.getStringExtra("title_name"));
        // A second, empty read proves the first banner page started nothing.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());

        // Order matters: entry i must be the screen opened by grid position i.
        Class<?>[] screens = {UserContractActivity.class, UserWriteDocumentActivity.class, UserContractCustomizedActivity.class,
                UserLawyerAdviceActivity.class, FindLawyerActivity.class, UserCaseEntrustActivity.class, UserLitigationPreservationActivity.class,
                UserLitigationCalulationActivity.class, UserLiquidatedDamagesActivity.class, UserTaxCalulationActivity.class};
        GridView grid = tab.getView().findViewById(R.id.gridview);
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each click is read off the queue at once, so a position that started nothing would
            // make next null and fail the class check.
            shadowOf(grid).performItemClick(i);
            Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first item is also checked for the title extra it passes.
            if (i == 0) {
                assertEquals("法律文书", next.getStringExtra("title"));
            }
        }
    }
}
