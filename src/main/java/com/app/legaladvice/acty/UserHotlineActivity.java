/*
 * Shows a paged list of assistance-organisation hotlines in a pull-to-refresh list, and opens the
 * phone dialer for a tapped entry. Each onResume rebuilds the list state through initView and
 * fetches page 1. Pull-to-refresh resets the page counter and clears the shared data list, while
 * load-more raises the counter and fetches the next page. getAssisHotlineList sends a signed GET
 * request, appends the beans parsed from a success response to the shared list, and hands the
 * whole list to the adapter. An error code of 1007 drops the stored account and sends the user to
 * LoginActivity.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserHotlineAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserHotLineBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHotlineActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    /**
     * Holds only the most recently parsed row; each row overwrites it just before it is added to
     * data.
     */
    private UserHotLineBean bean;
    /**
     * Gathers every page fetched since the last reset, and the adapter always receives this whole
     * list rather than just the newest page.
     */
    private ArrayList<UserHotLineBean> data;
    private UserHotlineAdapter adapter;
    /**
     * One-based page counter sent as "page": set to 1 on resume and on refresh, and raised by one
     * on each load-more.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Account read from preferences under "userinfo"; its role_symbol decides whether tapping a
     * call button dials.
     */
    private AccountInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_hotline);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume, so the list, adapter and listeners are made anew each
        // time and the fetch below fills an empty list.
        initView();
        page = 1;
        getAssisHotlineList(1);
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class,"userinfo");
        title.setText("免费热线");
        data = new ArrayList<>();
        adapter = new UserHotlineAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is cleared before the request, so page 1 is not appended after the rows
                // already shown.
                data.clear();
                getAssisHotlineList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                // Example: after pages 1 and 2 have loaded, the counter becomes 3 and up to 10
                // more rows (page_size 10) are appended to data.
                getAssisHotlineList(page);
                // The load-more indicator is closed as soon as the request is issued, not when its
                // response arrives.
                refreshLayout.finishLoadMore();
            }
        });

        adapter.setOnItemCallClickListener(new UserHotlineAdapter.onItemCallListener() {
            @Override
            public void onCallClick(int pos) {
                UserHotLineBean bean = adapter.getItem(pos);
                // Only accounts whose role_symbol is "person" get the dialer, and other roles see
                // nothing happen; ACTION_DIAL opens the dialer with the tel: number filled in but
                // does not place the call.
                if (info.role_symbol.equals("person")) {
                    Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.tel));
                    startActivity(dialIntent);
                }
            }
        });
    }


    // 获取辅助机构热线电话列表
    private void getAssisHotlineList(final int page) {
        // The TreeMap keeps the parameters in key order for signing. It carries the same keys and
        // values as the query string below, because the sign is computed from this map alone.
        SortedMap<String, Object> map = new TreeMap<>();
        // The time is read once, so the signed timestamp and the one in the URL are equal.
        final long time = System.currentTimeMillis();
        map.put("timestamp", time);
        map.put("origin", Utils.getOrigin());
        map.put("version", Utils.getVersion());
        map.put("token", ExtKt.getPreferences().getToken());
        map.put("page", page);
        map.put("page_size", pagesize);
        String url = "http://service.example:81/api/home/getAssisHotlineList?timestamp=" + time + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()
                + "&version=" + Utils.getVersion() + "&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(map);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("error_code");
                if (code == 0) {
                    // Rows come from data.list, and the refresh indicator is stopped here, only on
                    // a success code.
                    JSONArray array = response.optJSONObject("data").optJSONArray("list");
                    refreshLayout.finishRefresh();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // Each row's JSON text is parsed into a new bean and appended, so a page
                        // of 10 rows grows data by 10.
                        bean = new UserHotLineBean().fromJson(object.toString());
                        data.add(bean);
                    }

                    adapter.setDataSource(data);

                } else {
                    // Code 1007 means the stored login has expired, as the toast says. The saved
                    // account is cleared and LoginActivity is started with logout set and isFirst
                    // false from the application context, which needs FLAG_ACTIVITY_NEW_TASK
                    // because that context is not an activity.
                    if (code == 1007) {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo",null);
                        Intent intent = new Intent();
                        intent.putExtra("logout",true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else {
                        // Any other nonzero code shows the server's error_msg text.
                        ToastUnil.show(response.optString("error_msg"));
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress indicator opened in onStart.
                closeProgress();
            }
        });

    }

    /**
     * Wired through the ViewBinding class; the id check limits the action to the back button.
     */
    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        }
    }

}
