/*
 * Lists the user's document download records in a ListView with pull-to-refresh and load-more.
 * Each resume rebuilds the adapter and listeners, resets page to 1 and fetches page 1. A refresh
 * clears the accumulated list and fetches page 1 again, while load-more increments page and
 * requests the next page. Each response's list entries are parsed into DownLoadRecordBean objects,
 * appended to the shared data list, and the whole list is handed to the adapter again.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.DownLoadRecordAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.DownLoadRecordBean;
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

public class UserDownLoadRecordActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.recycler_view)
    ListView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    /**
     * Current page number, starting at 1; load-more advances it, and resume and refresh reset it
     * to 1.
     */
    private int page = 1;
    /**
     * Sent as page_size with every request.
     */
    private int pagesize = 10;
    private DownLoadRecordAdapter adapter;
    /**
     * Accumulates records across pages; getDownloadRecordList only appends, so it is cleared or
     * replaced before starting again from page 1.
     */
    private ArrayList<DownLoadRecordBean> data = new ArrayList<>();
    private DownLoadRecordBean bean;
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_record);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume and replaces data and the adapter with new ones, so
        // records from an earlier visit are not doubled.
        initView();
        page = 1;
        getDownloadRecordList(1);
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        data = new ArrayList<>();
        adapter = new DownLoadRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing before the request makes the page-1 response replace the list instead
                // of being added after the old rows.
                data.clear();
                getDownloadRecordList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; for example, after the first load it
                // becomes 2 and the request carries page=2&page_size=10.
                page++;
                getDownloadRecordList(page);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Fetches one page using the pages argument, which is what is signed and sent, rather than
     * reading the page field.
     */
    private void getDownloadRecordList(int pages) {
        SortedMap<Object, Object> p = new TreeMap<Object, Object>();
        // The same timestamp and page values go into both the signed map and the query string, so
        // they match.
        long times = System.currentTimeMillis();
        p.put("timestamp", times);
        p.put("origin", Utils.getOrigin());
        p.put("version", Utils.getVersion());
        p.put("token", ExtKt.getPreferences().getToken());
        p.put("page" , pages);
        p.put("page_size" , pagesize);
        HttpUtil.get("http://legal-api.example:81/api/user/getDownloadRecordList?timestamp=" + times
            + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()
            + "&version=" + Utils.getVersion() + "&page=" + pages + "&page_size=" + pagesize
            + "&sign=" + SignatureUntils.signForInspiry(p),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onSuccess(JSONObject jResult) {
                        JSONObject object = jResult.optJSONObject("data");
                        // A response without a data object is treated as an error: the refresh
                        // indicator is stopped and error_msg is shown.
                        if (object == null) {
                            refreshLayout.finishRefresh();
                            ToastUnil.show(jResult.optString("error_msg"));
                            return;
                        }
                        JSONArray array = object.optJSONArray("list");
                        refreshLayout.finishRefresh();
                        // Entries are appended, so data grows with each load-more; for example,
                        // two full pages of 10 leave 20 records in the adapter.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject result = array.optJSONObject(i);
                            bean = new DownLoadRecordBean().fromJson(result.toString());
                            data.add(bean);
                        }
                        // The whole accumulated list, not just the new page, is passed to the
                        // adapter after every response.
                        adapter.setDataSource(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress indicator shown in onStart.
                        closeProgress();
                    }
                }
        );
    }


    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

}
