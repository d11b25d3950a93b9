/*
 * Shows law-popularization content as three tabbed pages, which are built only after a signed list
 * request succeeds. onCreate binds the views and calls lawPopularList, which sends a fixed
 * first-page request with content_type 1. On a success code, initView attaches a pager adapter and
 * creates one tab and one PopularizationFragment page for each entry of mTitles. The response body
 * is not read; it only decides whether the tabs are built. An error code of 1007 sends the user to
 * LoginActivity and clears the stored account.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.framework.AbsActivity;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.PopularizationPagerAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.fragment.PopularizationFragment;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 法律普及
 */
public class UserLawPopularizationActivity extends AbsActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    private PopularizationPagerAdapter mPagerAdapter;

    /**
     * Read from preferences in lawPopularList and not used further in this class.
     */
    private AccountInfo info;

    /**
     * Tab titles in display order; each title is also passed as the "id" argument of its page.
     */
    private String[] mTitles = {"政策法规", "法律新闻", "普法活动"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popularization);
        ButterKnife.bind(this);

        // Until this request succeeds, the pager has no adapter and no tabs are shown.
        lawPopularList();
    }

    /**
     * 普法信息列表
     */
    private void lawPopularList() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        // The signing map matches the query string key for key, including the fixed content_type
        // 1, page 1 and page_size 10, because the sign is computed from the map alone.
        SortedMap<String, Object> map = new TreeMap<>();
        // Read once, so the signed timestamp equals the one in the URL.
        final long time = System.currentTimeMillis();
        map.put("timestamp", time);
        map.put("origin", Utils.getOrigin());
        map.put("version", Utils.getVersion());
        map.put("content_type", 1);
        map.put("token", ExtKt.getPreferences().getToken());
        map.put("page", 1);
        map.put("page_size", 10);

        String url = "http://service.example:81/api/home/lawPopularList?timestamp=" + time + "&origin="
                + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&content_type=1" + "&version=" + Utils.getVersion()
                + "&page=1" + "&page_size=10" + "&sign=" + SignatureUntils.signForInspiry(map);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("error_code");
                if (code == 0) {
                    // Only the result code is checked; the data in the response is ignored.
                    initView();
                } else {
                    // On code 1007, LoginActivity is started from the application context, hence
                    // FLAG_ACTIVITY_NEW_TASK; the stored account is cleared only after the toast.
                    if (code == 1007) {
                        Intent intent = new Intent();
                        intent.putExtra("logout",true);
                        intent.putExtra("isFirst", false);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo",null);
                    } else {
                        // Any other nonzero code shows the server's error_msg.
                        ToastUnil.show(response.optString("error_msg"));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initView() {
        // The adapter is attached and linked to the tabs while still empty; addTabs fills both
        // afterwards.
        mPagerAdapter = new PopularizationPagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 keeps all three pages alive off screen, so switching tabs does not rebuild
        // them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        addTabs();
    }

    private void addPages(String id) {
        Bundle bundle = new Bundle();
        // The "id" argument carries the tab title text itself; for example, the first page
        // receives mTitles[0].
        bundle.putString("id", id);
        mPagerAdapter.addPage(PopularizationFragment.class, bundle);
    }

    private void addTabs() {
        // For i from 0 to 2, a tab is inserted at index i and a page is appended, so tab i and
        // page i share title i.
        for (int i = 0; i < mTitles.length; i++) {
            addTab(mTitles[i], i);
            addPages(mTitles[i]);
        }
        // Selects the first page once all pages exist.
        mViewPager.setCurrentItem(0);
    }

    private void addTab(String title, int index) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(title);
        mTabLayout.addTab(tab, index);
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        }
    }
}
