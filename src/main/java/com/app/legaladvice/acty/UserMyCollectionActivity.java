/*
 * Shows the user's collected articles as a paged list with pull-to-refresh and load-more, and
 * opens a tapped article in WebViewActivity. Each resume rebuilds the adapter and list, resets to
 * page 1 and fetches it. Refresh clears the list and refetches page 1, while load-more advances
 * the page and appends. getCollectionRecordList signs its query parameters and appends the results
 * to the shared data list, which it hands to the adapter. On error code 1007 it clears the stored
 * account and sends the user to login.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserPopularizeLawAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.PopularizeLawInfo;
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

public class UserMyCollectionActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.recycler_view)
    ListView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * A 1-based page counter shared by the refresh and load-more listeners and the fetch.
     */
    private int page=1;
    private int pagesize=10;
    private UserPopularizeLawAdapter adapter;
    private PopularizeLawInfo bean;
    private AccountInfo info;
    /**
     * Accumulates items across pages; the adapter is given this list after each successful page.
     */
    private ArrayList<PopularizeLawInfo> data=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen discards earlier
        // items and starts over from page 1.
        initView();
        page=1;
        getCollectionRecordList(1);
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        data=new ArrayList<>();
        adapter=new UserPopularizeLawAdapter(this);
        recyclerView.setAdapter(adapter);
        /**
         * 下拉刷新加载更多的监听
         */
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                data.clear();
                getCollectionRecordList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is not rolled back if the request
                // fails, so the next load-more asks for the page after it.
                page++;
                getCollectionRecordList(page);
                // The load-more indicator stops right away, without waiting for the response.
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter so the position matches the row shown.
                PopularizeLawInfo popularizeLawInfo=(PopularizeLawInfo)parent.getAdapter().getItem(position);
                Intent intent=new Intent(UserMyCollectionActivity.this,WebViewActivity.class);
                intent.putExtra("id",popularizeLawInfo.id);
                intent.putExtra("is_collection",popularizeLawInfo.is_collection);
                intent.putExtra("read_num",popularizeLawInfo.read_num);
                intent.putExtra("web_url",popularizeLawInfo.jump_url);
                intent.putExtra("imageUrl",popularizeLawInfo.thumbnail);
                intent.putExtra("flag",1);
                intent.putExtra("title_name",popularizeLawInfo.title);
                startActivity(intent);
            }
        });
    }

    private void getCollectionRecordList(final int page) {
        String url = "http://legaladvice.example:81/api/user/getCollectionRecordList";

        // The TreeMap keeps keys sorted by name, giving signForInspiry a fixed parameter order.
        // The timestamp is read once so the signed value and the one in the URL match.
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();

        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("page", page);
        params.put("page_size",pagesize);
        String sign = SignatureUntils.signForInspiry(params);
        // The same parameters go into the query string along with the computed sign, so any
        // parameter added to the map must also be appended here.
        url = url + "?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&page=" + page +
                "&page_size=" + pagesize +  "&sign=" + sign;

        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject result) {
                int erroCode = result.optInt("error_code");
                switch (erroCode) {
                    case 0:
                        JSONArray jArray=result.optJSONObject("data").optJSONArray("list");
                        refreshLayout.finishRefresh();
                        // Each element of data.list is parsed into a PopularizeLawInfo and
                        // appended, so page 2's items follow page 1's in the same list.
                        for(int i=0;i<jArray.length();i++){
                            JSONObject jsonObject=jArray.optJSONObject(i);
                            bean=new PopularizeLawInfo().fromJson(jsonObject.toString());
                            data.add(bean);
                        }
                        adapter.setDataSource(data);
                        break;
                    case 1007:
                        // Per the message shown, 1007 means an expired login. The stored account
                        // is cleared and LoginActivity is started from the application context,
                        // which needs FLAG_ACTIVITY_NEW_TASK.
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    default:
                        // Any other code shows the server's error_msg and leaves the list as it
                        // was.
                        ToastUnil.show(result.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onStart shows the progress view and onFinish closes it, pairing one show with
                // one close per request.
                closeProgress();
            }
        });
    }
    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        }
    }
}
