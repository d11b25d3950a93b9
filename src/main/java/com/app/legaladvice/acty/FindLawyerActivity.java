/*
 * Loads UserLawyerAdviceBean entries page by page into a grid. Each signed request uses the "type"
 * extra of the launching intent (default 1) as a filter. onCreate binds the views, initView wires
 * the refresh, load-more and item-click listeners, and then page 1 is requested. The page field
 * and the data list are shared by the listeners and the response callback: a refresh resets page
 * to 1 and empties data, a load-more bumps page, and each response appends its items and hands the
 * whole list to the adapter. Tapping an item opens UserLawyerDetailActivity with that item.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserFindLawyerAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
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

public class FindLawyerActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView             title;
    @BindView(R.id.rl_back)
    RelativeLayout       rlBack;
    @BindView(R.id.view_top)
    RelativeLayout       viewTop;
    @BindView(R.id.gridview)
    GridView             gridview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout   refreshLayout;
    /**
     * Account info read from preferences under "userinfo" in initView; nothing else in this class
     * reads it.
     */
    private AccountInfo info;
    private UserFindLawyerAdapter adapter;
    private ArrayList<UserLawyerAdviceBean> data;
    /**
     * Holds only the last item parsed by the response callback; every parsed item is also appended
     * to data.
     */
    private UserLawyerAdviceBean            bean;
    /**
     * Next page to request, starting at 1; the refresh listener resets it and the load-more
     * listener increments it before each request.
     */
    private int                             page     = 1;
    private int                             pagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_lawyer);
        ButterKnife.bind(this);
        initView();
        // The first load asks for page 1 explicitly; page already holds 1, so the first load-more
        // requests page 2.
        getLawyerRecord(1);
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        data = new ArrayList<>();
        adapter = new UserFindLawyerAdapter(this);
        gridview.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing data before the request makes page 1 replace the list instead of being
                // appended to what is already shown.
                page = 1;
                data.clear();
                getLawyerRecord(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getLawyerRecord(page);
                // The load-more indicator is ended right after the request is sent, not when its
                // response arrives.
                refreshLayout.finishLoadMore();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long nId) {
                // The item is taken from the adapter, so position indexes the list last handed to
                // it by setDataSource.
                UserLawyerAdviceBean item = (UserLawyerAdviceBean) parent.getAdapter().getItem(position);
                Intent               intent = new Intent();
                Bundle               bundle = new Bundle();
                bundle.putSerializable("bean", item);
                intent.putExtras(bundle);
                // Type and title are copied from this activity's own launch intent, so the detail
                // screen gets the same filter this grid was opened with.
                intent.putExtra("type", getIntent().getIntExtra("type", 1));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.setClass(FindLawyerActivity.this, UserLawyerDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getLawyerRecord(final int page) {
        // TreeMap keeps the keys sorted, so the signature is computed over the parameters in key
        // order; the query string repeats the same values and adds the resulting sign.
        SortedMap map = new TreeMap();
        long timestamp = System.currentTimeMillis();
        map.put("timestamp", timestamp);
        map.put("origin", Utils.getOrigin());
        map.put("version", Utils.getVersion());
        map.put("token", ExtKt.getPreferences().getToken());
        map.put("type", getIntent().getIntExtra("type", 1));
        // The method parameter is sent here, not the field; both callers pass the field's current
        // value.
        map.put("page",page);
        map.put("page_size",pagesize);
        String url = "http://legal-api.example:81/api/home/getCounselorList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&type=" + getIntent().getIntExtra("type", 1) + "&page="+page+"&page_size="+pagesize+"&sign=" + SignatureUntils.signForInspiry(map);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject object = jsonObject.optJSONObject("data");
                // A reply without a data object ends the refresh and shows the server's error_msg,
                // leaving the list as it was.
                if (object == null) {
                    refreshLayout.finishRefresh();
                    ToastUnil.show(jsonObject.optString("error_msg"));
                    return;
                }
                JSONArray  array  = object.optJSONArray("list");
                refreshLayout.finishRefresh();
                // Each entry is rebuilt from its JSON text; after a refresh a full page of 10
                // leaves 10 items, and the next load-more grows the list to 20.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    bean = new UserLawyerAdviceBean().fromJson(item.toString());
                    data.add(bean);
                }
                // The adapter receives the whole accumulated list each time, not only the new
                // page.
                adapter.setDataSource(data);
            }
        });
    }


    @OnClick({R.id.rl_back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }


}
