/*
 * Checks the person's UserMainActivity: tab clicks move the main ViewPager and swap the tab icons,
 * and the home fragment shows lists filled from the stub server. The gold lawyer count is
 * recomputed from the stub users table, so it follows whatever the seed data holds, while the
 * banner, recommendation and news counts are fixed numbers. Clicks on list rows, the message icon
 * and customer service are checked through the intents they start. The unread badge is checked by
 * pushing a value into the MainViewModel's unread LiveData.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.ChatActivity;
import com.app.legaladvice.acty.UserLawyerDetailActivity;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.acty.message.MessageListActivity;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.viewmodel.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.StreamSupport;

import stubserver.StubServer;

/** J8: the person's home: four tabs, and the home page's banner, gold lawyers, daily recommendations, news, clicks and badge. */
@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest extends AppTestSupport {

    /**
     * Builds the row view from the adapter with no recycled view and clicks it, passing the
     * position as both position and id, so the row need not be laid out on screen.
     */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void homeShowsTheServersListsAndLeadsOn() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, logIn("13800000001", "12345678")).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        // Tabs are clicked in the order 2, 3, 4, 1, so click i lands on pager item (i + 1) % 4;
        // the last click, home, gives (3 + 1) % 4 = 0.
        int[] pages = {R.id.page2, R.id.page3, R.id.page4, R.id.page1};
        int[] icons = {R.mipmap.second_down, R.mipmap.third_down, R.mipmap.fourth_down, R.mipmap.first_down};
        int[] imgs = {R.id.page2_img, R.id.page3_img, R.id.page4_img, R.id.home_img};
        for (int i = 0; i < 4; i++) {
            main.findViewById(pages[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertEquals(icons[i], shadowOf(((ImageView) main.findViewById(imgs[i])).getDrawable()).getCreatedFromResId());
        }
        // After returning home, the second tab's icon is back to its unselected drawable.
        assertEquals(R.mipmap.second_up, shadowOf(((ImageView) main.findViewById(R.id.page2_img)).getDrawable()).getCreatedFromResId());

        View home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserMainFragment).findFirst().get().getView();
        AdapterView<?> lawyers = home.findViewById(R.id.gold_lawyer_grid);
        AdapterView<?> recommends = home.findViewById(R.id.daily_recommendation_grid);
        AdapterView<?> news = home.findViewById(R.id.xListView);
        // The lists fill from the server after setup, so the news list is polled before any count
        // is read.
        waitUntil(() -> news.getAdapter().getCount() > 0);
        assertEquals(2, ((ViewPager) ((ViewGroup) home.findViewById(R.id.page_banner_view)).getChildAt(0)).getAdapter().getCount());
        // A gold lawyer is a users row whose role_symbol is "lawyer" and which has a counselor
        // object with auth_status 2; the grid must show exactly that many.
        long certified = StreamSupport.stream(StubServer.start().state.table("users").spliterator(), false).map(u -> u.getAsJsonObject())
                .filter(u -> "lawyer".equals(u.get("role_symbol").getAsString()) && u.has("counselor")
                        && u.getAsJsonObject("counselor").get("auth_status").getAsInt() == 2).count();
        assertEquals(certified, lawyers.getCount());
        assertEquals(4, recommends.getCount());
        assertEquals(2, news.getCount());

        click(lawyers, 0);
        Intent detail = nextStarted(main);
        assertEquals(UserLawyerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Matching the bean's name with the clicked row's checks that the detail page receives the
        // lawyer that was clicked.
        assertEquals(((UserLawyerAdviceBean) lawyers.getAdapter().getItem(0)).name, ((UserLawyerAdviceBean) detail.getSerializableExtra("bean")).name);
        click(recommends, 0);
        Intent article = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("个税年度汇算清缴开始办理", article.getStringExtra("title_name"));
        click(news, 1);
        assertEquals("法院集中宣判一批劳动争议案件", nextStarted(main).getStringExtra("title_name"));

        home.findViewById(R.id.iv_gv_item_icon).performClick();
        assertEquals(MessageListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        home.findViewById(R.id.zxkf).performClick();
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Customer service is the chat whose target id is "7".
        assertEquals("7", chat.getStringExtra("targetId"));

        // the badge follows the activity's unread count
        TextView badge = home.findViewById(R.id.msg_total_unread);
        assertEquals(View.GONE, badge.getVisibility());
        // The cast relies on getUnReadNum handing out a MutableLiveData, which lets the test push
        // a count as the activity would.
        MutableLiveData<Integer> unread = (MutableLiveData<Integer>) ViewModelProviders.of(main).get(MainViewModel.class).getUnReadNum();
        unread.setValue(120);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 120 is over 99, so the badge shows the capped "99+".
        assertEquals("99+", badge.getText().toString());
    }
}
