/*
 * Shows service records for the stored token in a paged list that supports pull-to-refresh and
 * load-more. Each resume rebuilds the adapter and list, then requests page 1. Refresh resets to
 * page 1 and empties the buffer; load-more advances the page counter; both fetch through
 * getServiceRecord. Each successful page is appended to the shared data list, and the whole list
 * is handed to the adapter. An error code of 1007 clears the stored account and opens the login
 * screen instead.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.LawyerServiceRecordAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.LawyerServiceRecordBean;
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

public class UserServiceRecordActivity extends BaseActivity {



    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AccountInfo info;

    /**
     * Current 1-based page. It is reset to 1 on resume and on refresh, incremented on load-more,
     * and sent as the page parameter.
     */
    private int page=1;
    /**
     * Fixed page size, sent as page_size with every request.
     */
    private int pagesize=10;
    /**
     * Records from every page loaded so far, so after two load-mores the adapter shows pages 1 to
     * 3 together.
     */
    private ArrayList<LawyerServiceRecordBean> data;
    /**
     * Holds only the most recently parsed record; each pass of the parse loop overwrites it.
     */
    private LawyerServiceRecordBean bean;
    private LawyerServiceRecordAdapter adapter;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_service_record);
        ButterKnife.bind(this);
    }

    /**
     * initView runs on every resume, so returning to this screen replaces the list and adapter and
     * starts over from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        page = 1;
        getServiceRecord(1);
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        // A fresh list on each initView call, which drops the pages collected before the activity
        // was paused.
        data = new ArrayList<>();
        adapter = new LawyerServiceRecordAdapter(UserServiceRecordActivity.this);
        recyclerView.setAdapter(adapter);


        // Library options: the footer follows the content once loading is finished, and the
        // content scrolls up after a load completes.
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and clearing the list before the request makes the first page
                // replace the old rows instead of being appended to them.
                page=1;
                data.clear();
                getServiceRecord(page);

            }
        }); refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, and the footer is closed right away
                // rather than when the response arrives.
                page++;
                getServiceRecord(page);
                refreshLayout.finishLoadMore();

            }
        });


    }

    /**
     * The parameter page shadows the field of the same name. The same values go into the sorted
     * map, which is used only to compute sign, and into the query string that is actually sent.
     */
    private void getServiceRecord(int page) {
        final long timeStamp = System.currentTimeMillis();
        // TreeMap keeps the keys in alphabetical order for signForInspiry. When a parameter is
        // added, add it to both the map and the URL so the signed values match the sent ones.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("page", page);
        params.put("page_size", pagesize);


        HttpUtil.get("http://api.example:81/api/data/serviceList?" + "timestamp=" + timeStamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()+ "&version=" + Utils.getVersion() +"&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // Paired with closeProgress in onFinish.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is absent, so a reply without that key takes
                // the success branch.
                final int code = response.optInt("error_code");
                switch (code) {
                    case 0:
                        JSONObject data1 = response.optJSONObject("data");
                        JSONArray service_list = data1.optJSONArray("list");
                        // The refresh indicator is stopped only on this success branch.
                        refreshLayout.finishRefresh();
                        for (int i = 0; i < service_list.length(); i++) {
                            JSONObject serviceRecord_jsobj = service_list.optJSONObject(i);
                            // Each item is turned back into a JSON string so the bean's fromJson
                            // can parse it.
                            bean = new LawyerServiceRecordBean().fromJson(serviceRecord_jsobj.toString());
                            data.add(bean);
                        }
                        // The whole accumulated list is passed in, not just the page that just
                        // arrived.
                        adapter.setDataSource(data);


                        break;
                    // login expired
                    case 1007:
                        // Clears the saved account, then starts the login screen from the
                        // application context. FLAG_ACTIVITY_NEW_TASK is needed because that
                        // context is not an Activity.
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
                        // Any other code shows the server's error_msg, or an empty string if it is
                        // missing.
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });

    }


    /**
     * Only the back area is bound, and it behaves like the system back action.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }



}
