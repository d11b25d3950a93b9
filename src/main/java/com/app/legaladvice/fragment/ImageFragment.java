/*
 * Shows a paged list of items from a remote list endpoint (type 1) inside a pull-to-refresh
 * layout, and opens ImageDetialActivity with an item's url when it is tapped. Each resume rebuilds
 * the list state and loads page 1. Pull-to-refresh also restarts at page 1, and load-more requests
 * the next page. Every request signs a key-sorted parameter map and sends the same values in the
 * query. A successful response is appended to the shared data list, which is then handed to the
 * adapter. Error code 1007 clears the stored account and opens the login screen.
 */
package com.app.legaladvice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.ImageDetialActivity;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.adapter.LawPopuparizationImageAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.LawPopularizationInfo;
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

public class ImageFragment extends Fragment {
    /**
     * Page number last requested, starting at 1. It is reset to 1 on resume and on refresh and
     * incremented on load-more.
     */
    private int page=1;
    /**
     * Fixed page size, sent both in the signed map and in the query as page_size.
     */
    private int pagesize=10;

    private LawPopuparizationImageAdapter adapter;
    private AccountInfo info;
    /**
     * Accumulates the items of every loaded page. The adapter is given the whole list after each
     * successful response, so it is cleared before a request that must replace rather than extend
     * it.
     */
    private ArrayList<LawPopularizationInfo> data;
    /**
     * Only a loop temporary for the item being parsed. After a load it holds the last item of the
     * last page.
     */
    private LawPopularizationInfo bean;

    /**
     * Set by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView. The
     * response handler relies on that null to skip a view that is gone.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    ListView recyclerView;

    private View view;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then bound immediately so both fields are set before onResume
        // calls initView.
        view=View.inflate(getContext(), R.layout.fragment_user_img, null);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a new empty data list and a new adapter replace the previous
        // ones and the listeners are registered again before page 1 is requested.
        initView();
        page=1;
        lawPopularList(1);
    }

    /**
     * 初始化界面视图
     * */
    private void initView(){
        // Loads the stored account saved under the key "userinfo".
        info= SPref.getObject(getActivity(),AccountInfo.class,"userinfo");
        data=new ArrayList<>();
        adapter=new LawPopuparizationImageAdapter(getActivity());

        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over: the page is reset and the old items are dropped, so the
                // response for page 1 rebuilds the list from empty.
                page=1;
                data.clear();
                lawPopularList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so pages 2, 3 and so on follow one
                // another. The footer is closed as soon as the request is sent.
                page++;
                lawPopularList(page);
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the adapter at the tapped position, and only its url is
                // passed on, under the extra "url".
                LawPopularizationInfo item = (LawPopularizationInfo) adapterView.getAdapter().getItem(i);
                Intent intent=new Intent();
                intent.putExtra("url",item.url);
                intent.setClass(getActivity(), ImageDetialActivity.class);
                startActivity(intent);

            }
        });

    }
    /**
     * 获取资料列表
     * */
    private void lawPopularList(int page){
        // A TreeMap keeps the keys in sorted order for signing: origin, page, page_size,
        // timestamp, token, type, version.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        // One timestamp is used for both the map and the query, so the signature is computed over
        // exactly the values that are sent.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("type", 1);
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("page", page);
        params.put("page_size", pagesize);
        // Each query value repeats a map value, and sign is computed from the map. A parameter
        // added or changed in one place must be changed in the other.
        HttpUtil.get("http://api.legal-service.example:81/api/home/lawPopularList?timestamp=" + timestamp +
                        "&origin=" + Utils.getOrigin() +
                        "&token=" + ExtKt.getPreferences().getToken() +
                        "&type=" + 1 +
                        "&version=" + Utils.getVersion() +
                        "&page=" + page +
                        "&page_size=" + pagesize +
                        "&sign=" + SignatureUntils.signForInspiry(params),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // optInt gives 0 when error_code is absent, so a response without a code
                        // takes the success branch.
                        String errorCode = response.optInt("error_code") + "";

                        if (errorCode.equals("0")) {
                            // The fields are null once onDestroyView has run, so a late response
                            // returns here without touching the released views.
                            if (refreshLayout == null) return;
                            JSONArray jsonArray= response.optJSONObject("data").optJSONArray("list");
                            refreshLayout.finishRefresh();
                            // Each element is turned back into a JSON string, parsed into a new
                            // item, and appended after the items of earlier pages.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                bean=new LawPopularizationInfo().fromJson(item.toString());
                                data.add(bean);
                            }
                            adapter.setDataSource(data);
                        } else if (errorCode.equals("1007")) {
                            // An expired login clears the stored account, then starts the login
                            // screen from the application context. FLAG_ACTIVITY_NEW_TASK is
                            // needed because that context is not an activity.
                            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                            Intent intent = new Intent();
                            intent.putExtra("logout", true);
                            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                            intent.putExtra("isFirst", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getApp().startActivity(intent);
                            ToastUnil.show("登录信息已过期需要重新登录");

                        } else {
                            // Any other code shows the server's error_msg text.
                            ToastUnil.show(response.optString("error_msg"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null. Any response that arrives later finds refreshLayout null.
        unbinder.unbind();
    }
}
