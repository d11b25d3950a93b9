/*
 * Checks law popularisation across several screens of the person's app: search, content-type
 * filter and article click on the 公安 channel page, the 我的收藏 list, the news tab of the 法律普及 page,
 * the picture tab, read counting and collecting, and paging after a resume. Channel pages are
 * framework fragments found through page by their "id" argument. Every screen opened from a click
 * is built by hand from the next started intent, because Robolectric only records started intents.
 * anArticleCountsItsReadAndIsCollected uses a fresh person, and loadMoreAfterAResumeAsksForPageTwo
 * removes the rows it adds.
 */
package com.app.legaladvice.fragment;

import static com.app.legaladvice.fragment.UserMainFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.ConsultTestSupport;
import com.app.legaladvice.acty.ImageDetialActivity;
import com.app.legaladvice.acty.UserLawPopularizationActivity;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.acty.UserMyCollectionActivity;
import com.app.legaladvice.acty.ViewPagerActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.bean.PopularizeLawInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** J9 law popularisation tabs, search, filter, collection and the 法律普及 page; J10 picture articles; the page-reset slips. */
@RunWith(RobolectricTestRunner.class)
public class UserPopularizeLawFragmentTest extends AppTestSupport {

    /** The view of the framework fragment whose "id" argument is {@code id}. */
    static View page(Activity activity, String id) {
        // A one-element array lets the lambda hand out the view it finds; because of the && the
        // assignment is only reached for the matching fragment, and the match only holds once that
        // fragment's view exists, so waitUntil keeps polling until it is both attached and laid
        // out.
        View[] page = new View[1];
        // Uses the framework FragmentManager from getFragmentManager, so only framework fragments
        // are searched.
        waitUntil(() -> activity.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && id.equals(f.getArguments().getString("id")) && (page[0] = f.getView()) != null));
        return page[0];
    }

    /**
     * Title of the article that the next started intent opens.
     */
    static String opened(Activity from) {
        return nextStarted(from).getStringExtra("title_name");
    }

    @Test
    public void articlesBySearchFilterCollectionAndContentType() {
        ActivityController<UserMainActivity> c = Robolectric.buildActivity(UserMainActivity.class, logIn("13800000001", "12345678")).setup();
        UserMainActivity main = c.get();
        main.findViewById(R.id.page2).performClick();
        View police = page(main, "公安");
        ListView list = police.findViewById(R.id.xListView);
        // The 公安 channel starts with two articles; the search for 电信 below narrows it to one.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) police.findViewById(R.id.type)).setText("电信");
        police.findViewById(R.id.search).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        ((EditText) police.findViewById(R.id.type)).setText("");
        police.findViewById(R.id.content_type).performClick();
        // The filter menu is a PopupWindow whose content is a ListView; row 1 picks 政策法规, as the
        // next assertion shows.
        click((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), 1);
        assertEquals("政策法规", ((TextView) police.findViewById(R.id.content_type)).getText().toString());
        // Builds row 0's view to read its title, since the list may not be laid out yet.
        waitUntil(() -> list.getAdapter().getCount() == 1 && "新修订的治安管理处罚法要点解读".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString()));
        click(list, 0);
        Intent article = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://api.example:81/article/1", article.getStringExtra("web_url"));

        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.mycollection).performClick();
        // Builds the collection screen from the intent that 我的收藏 started.
        UserMyCollectionActivity mine = Robolectric.buildActivity(UserMyCollectionActivity.class, nextStarted(main)).setup().get();
        ListView collected = mine.findViewById(R.id.recycler_view);
        waitUntil(() -> collected.getAdapter().getCount() == 2);
        click(collected, 1);
        assertEquals("个税年度汇算清缴开始办理", opened(mine));

        main.findViewById(R.id.page1).performClick();
        main.findViewById(R.id.fl_news_center).performClick();
        UserLawPopularizationActivity popular = Robolectric.buildActivity(UserLawPopularizationActivity.class, nextStarted(main)).setup().get();
        // The news tab of 法律普及 is the fragment whose id argument is 法律新闻, shown as tab index 1.
        AdapterView<?> news = page(popular, "法律新闻").findViewById(R.id.gridview);
        waitUntil(() -> news.getAdapter().getCount() == 2);
        assertEquals("法律新闻", ((TabLayout) popular.findViewById(R.id.tabs)).getTabAt(1).getText());
        click(news, 0);
        assertEquals("个税年度汇算清缴开始办理", opened(popular));
    }

    @Test
    public void pictureArticlesOpenTheirImagesFullScreen() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, logIn("13800000001", "12345678")).setup().get();
        main.findViewById(R.id.page2).performClick();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        assertEquals(View.GONE, main.findViewById(R.id.view_pager).getVisibility());
        ListView pictures = main.findViewById(R.id.images).findViewById(R.id.recyclerView);
        waitUntil(() -> pictures.getAdapter().getCount() > 0);
        click(pictures, 0);
        ImageDetialActivity detail = Robolectric.buildActivity(ImageDetialActivity.class, nextStarted(main)).setup().get();
        ListView images = detail.findViewById(R.id.recycler);
        // The first picture article holds two images; clicking the second must open the
        // full-screen pager at index 1.
        assertEquals(2, images.getCount());
        click(images, 1);
        ViewPagerActivity full = Robolectric.buildActivity(ViewPagerActivity.class, nextStarted(detail)).setup().get();
        assertEquals(1, ((ViewPager) full.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** An article opened from the home counts its read on the server; collecting it lists it in 我的收藏, collecting again takes it out. */
    @Test
    public void anArticleCountsItsReadAndIsCollected() {
        // The third stub article is the one home news row 1 opens, as the title check below
        // confirms; Gson's get hands back the row itself, so its read_num can be polled.
        JsonObject article = StubServer.start().state.table("articles").get(2).getAsJsonObject();
        int reads = article.get("read_num").getAsInt();
        // A new person keeps the collection changes off the seeded accounts.
        ActivityController<UserMainActivity> c = Robolectric.buildActivity(UserMainActivity.class, logIn(ConsultTestSupport.newPerson(), "12345678")).setup();
        UserMainActivity main = c.get();
        ListView news = main.findViewById(R.id.xListView);
        waitUntil(() -> news.getAdapter().getCount() == 2);
        click(news, 1);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup().get();
        assertEquals("法院集中宣判一批劳动争议案件", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The read count is raised on the server side, so it is polled rather than checked at
        // once.
        waitUntil(() -> article.get("read_num").getAsInt() == reads + 1);

        TextView collect = page.findViewById(R.id.collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        waitUntil(() -> collect.getText().toString().equals("已收藏"));
        // Collecting brings 我的收藏 to three rows.
        ListView mine = myCollection(main, 3);
        int row = 0;
        while (((PopularizeLawInfo) mine.getAdapter().getItem(row)).id != article.get("id").getAsInt()) row++;
        click(mine, row);
        // The collection list's context is its activity, which is what started the article page.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, nextStarted((Activity) mine.getContext())).setup().get();
        TextView uncollect = again.findViewById(R.id.collect);
        assertEquals("已收藏", uncollect.getText().toString());
        uncollect.performClick();
        waitUntil(() -> uncollect.getText().toString().equals("收藏"));
        // Collecting again removed the article, leaving two rows.
        myCollection(main, 2);
    }

    /** 我的 → 我的收藏 from the person's home, once it lists {@code count} articles. */
    private static ListView myCollection(UserMainActivity main, int count) {
        main.findViewById(R.id.page4).performClick();
        main.findViewById(R.id.mycollection).performClick();
        // Each call builds a new UserMyCollectionActivity from the latest started intent, so the
        // list is loaded afresh.
        ListView mine = Robolectric.buildActivity(UserMyCollectionActivity.class, nextStarted(main)).setup().get().findViewById(R.id.recycler_view);
        waitUntil(() -> mine.getAdapter().getCount() == count);
        return mine;
    }

    /** ImageFragment and UserMyCollectionActivity reload page 1 on resume: the next "load more" must ask for page 2. */
    @Test
    public void loadMoreAfterAResumeAsksForPageTwo() {
        StubServer.State state = StubServer.start().state;
        // Deep copies leave the seed rows unchanged, while the new user, articles and pictures get
        // their own ids from 9101 up.
        JsonObject user = state.table("users").get(0).getAsJsonObject().deepCopy();
        user.addProperty("id", 9101);
        user.addProperty("account", "13800009101");
        // Collection ids start with 1 and 2, and the loop appends 9101 to 9110, giving twelve ids
        // in all.
        String ids = "1,2";
        for (int i = 9101; i < 9111; i++) {
            JsonObject a = state.table("articles").get(0).getAsJsonObject().deepCopy(), p = state.table("pictures").get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", i);
            a.addProperty("channel_type", 9);
            p.addProperty("id", i);
            state.table("articles").add(a);
            state.table("pictures").add(p);
            ids += "," + i;
        }
        user.addProperty("collections", ids);
        state.table("users").add(user);
        // The total number of pictures after the ten copies are added; the list must reach this
        // count once every page is loaded.
        int pictureCount = state.table("pictures").size();
        try {
            ActivityController<UserMainActivity> c = Robolectric.buildActivity(UserMainActivity.class, logIn("13800009101", "12345678")).setup();
            ListView pictures = c.get().findViewById(R.id.images).findViewById(R.id.recyclerView);
            SmartRefreshLayout more = c.get().findViewById(R.id.images).findViewById(R.id.refreshLayout);
            // The first page holds ten pictures, and one load more brings in the rest.
            waitUntil(() -> pictures.getAdapter().getCount() == 10);
            more.autoLoadMore();
            waitUntil(() -> pictures.getAdapter().getCount() == pictureCount);
            // After pause and resume the list is back to its first ten rows.
            c.pause().resume();
            waitUntil(() -> pictures.getAdapter().getCount() == 10);
            more.autoLoadMore();
            waitUntil(() -> pictures.getAdapter().getCount() == pictureCount);

            c.get().findViewById(R.id.page4).performClick();
            c.get().findViewById(R.id.mycollection).performClick();
            ActivityController<UserMyCollectionActivity> m = Robolectric.buildActivity(UserMyCollectionActivity.class, nextStarted(c.get())).setup();
            ListView collected = m.get().findViewById(R.id.recycler_view);
            SmartRefreshLayout next = m.get().findViewById(R.id.refresh_layout);
            // With twelve collected ids, the first page shows ten and load more adds the last two.
            waitUntil(() -> collected.getAdapter().getCount() == 10);
            next.autoLoadMore();
            waitUntil(() -> collected.getAdapter().getCount() == 12);
            m.pause().resume();
            waitUntil(() -> collected.getAdapter().getCount() == 10);
            next.autoLoadMore();
            waitUntil(() -> collected.getAdapter().getCount() == 12);
        } finally {
            // Removes every row with an id of 9101 or more from the three tables, walking
            // backwards so that removing a row never shifts a row still to be checked.
            for (String t : new String[]{"articles", "pictures", "users"}) {
                JsonArray rows = state.table(t);
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (rows.get(i).getAsJsonObject().get("id").getAsInt() >= 9101) rows.remove(i);
                }
            }
        }
    }
}
