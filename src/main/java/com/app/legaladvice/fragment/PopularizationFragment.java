/*
 * Shows one category of legal articles in a grid and pages through them with a signed HTTP list
 * request. The category comes from the "id" argument. onCreateView wires the grid, pull-to-refresh
 * and load-more. onResume and pull-to-refresh call setDefault, which resets that category's page
 * and list and then fetches page 1; load-more raises the page counter and fetches the next page.
 * lawPopularList builds the request, and its success callback appends the parsed items to the
 * category's list and hands the whole list to the adapter. Each category has its own list and
 * counter, but an instance only touches the one whose string matches title.
 */
package com.app.legaladvice.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.adapter.UserDailyRecommedAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.RecommedInfo;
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

//法律文件类
public class PopularizationFragment extends Fragment {
    private GridView xListView;
    private UserDailyRecommedAdapter adapter;
    private View view;
    private String title;
    Unbinder unbinder;
    private String userId;
    private RecommedInfo recommedInfo;
    /**
     * One accumulated list per category, chosen everywhere by comparing title against the same
     * three strings.
     */
    private ArrayList<RecommedInfo> data1 = new ArrayList<>();//政策法规    内容类型 1=政策法规 2=法律新闻 3=普法活动
    private ArrayList<RecommedInfo> data2 = new ArrayList<>();//法律新闻
    private ArrayList<RecommedInfo> data3 = new ArrayList<>();//普法活动
    /**
     * Current page per category, starting at 1; setDefault sets it back to 1 and load-more raises
     * it before requesting.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int pagesize = 10;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AccountInfo info;
    /**
     * Set from title just before the URL is built; it keeps its previous value (0 at first) if
     * title matches none of the three strings.
     */
    int content_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every later branch calls title.equals, so the "id" argument must be present and
        // non-null.
        title = getArguments().getString("id");
        view = inflater.inflate(R.layout.fragment_user_video, null);
        // Binding fills refreshLayout, so it must run before the listeners below are attached to
        // it.
        unbinder = ButterKnife.bind(this, view);
        xListView = view.findViewById(R.id.gridview);
        adapter = new UserDailyRecommedAdapter(getActivity());
        xListView.setAdapter(adapter);

        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setDefault();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The counter goes up before the request, so it has already advanced even if that
                // page's request fails.
                if (title.equals("政策法规")) {
                    page1++;
                    lawPopularList(page1);
                }
                if (title.equals("法律新闻")) {
                    page2++;
                    lawPopularList(page2);
                }
                if (title.equals("普法活动")) {
                    page3++;
                    lawPopularList(page3);
                }
                // The load-more indicator is ended here rather than in the response callback.
                refreshlayout.finishLoadMore();
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes from the adapter at that position, and its fields are
                // passed to WebViewActivity with flag 1.
                RecommedInfo recommedInfo = (RecommedInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("id", recommedInfo.id);
                intent.putExtra("is_collection", recommedInfo.is_collection);
                intent.putExtra("read_num", recommedInfo.read_num);
                intent.putExtra("web_url", recommedInfo.jump_url);
                intent.putExtra("imageUrl", recommedInfo.thumbnail);
                intent.putExtra("flag", 1);
                intent.putExtra("title_name", recommedInfo.title);
                startActivity(intent);
            }
        });

        return view;
    }


    //初试化数据并刷新
    private void setDefault() {
        // The category's list is cleared before page 1 is refetched, so the refreshed results are
        // not appended to the old ones.
        if (title.equals("政策法规")) {
            page1 = 1;
            data1.clear();
            lawPopularList(page1);
        }
        if (title.equals("法律新闻")) {
            page2 = 1;
            data2.clear();
            lawPopularList(page2);
        }
        if (title.equals("普法活动")) {
            page3 = 1;
            data3.clear();
            lawPopularList(page3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, and setDefault then fetches page 1 again each time the
        // fragment comes back.
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        setDefault();
    }

    private void lawPopularList(int page) {
        // A TreeMap keeps the parameters in key order for signForInspiry. The same values are
        // repeated by hand in the query string, so any added parameter must go into both.
        SortedMap<String, Object> parameter = new TreeMap<>();
        // One timestamp is used for both the signed map and the URL, so the two agree.
        long times = System.currentTimeMillis();
        parameter.put("timestamp", times);
        parameter.put("origin", Utils.getOrigin());
        parameter.put("version", Utils.getVersion());

        if (title.equals("政策法规")) {
            content_type = 1;
            parameter.put("content_type", 1);
        }
        if (title.equals("法律新闻")) {
            content_type = 2;
            parameter.put("content_type", 2);
        }
        if (title.equals("普法活动")) {
            content_type = 3;
            parameter.put("content_type", 3);
        }

        parameter.put("token", ExtKt.getPreferences().getToken());
        parameter.put("page", page);
        parameter.put("page_size", pagesize);

        // The sign is computed from the map, not from the URL text, so each URL value must equal
        // its map entry.
        HttpUtil.get("http://legal-service.example:81/api/home/lawPopularList?" + "timestamp=" + times + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken() + "&content_type=" + content_type + "&version=" + Utils.getVersion() + "&page=" + page + "&page_size=" + pagesize
                + "&sign=" + SignatureUntils.signForInspiry(parameter), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // optInt returns 0 when error_code is missing, so such a response is handled as
                // success.
                int ret = json.optInt("error_code");
                if (ret == 0) {
                    JSONObject data = json.optJSONObject("data");
                    JSONArray array = data.optJSONArray("list");
                    // Only a success response stops the refresh indicator.
                    refreshLayout.finishRefresh();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.optJSONObject(i);
                        // Each element is parsed from its JSON text into a new RecommedInfo and
                        // appended to the current category's list.
                        recommedInfo = new RecommedInfo().fromJson(jo.toString());
                        if (title.equals("政策法规")) {
                            data1.add(recommedInfo);
                        }
                        if (title.equals("法律新闻")) {
                            data2.add(recommedInfo);
                        }
                        if (title.equals("普法活动")) {
                            data3.add(recommedInfo);
                        }

                    }
                    // The whole accumulated list is passed. For example, after page 1 and page 2
                    // with page_size 10, the adapter gets up to 20 items.
                    if (title.equals("政策法规")) {
                        adapter.setDataSource(data1);
                    }
                    if (title.equals("法律新闻")) {
                        adapter.setDataSource(data2);
                    }
                    if (title.equals("普法活动")) {
                        adapter.setDataSource(data3);
                    }
                } else if (ret == 1007) {
                    Intent intent = new Intent();
                    intent.putExtra("logout", true);
                    intent.putExtra("isFirst", false);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    // The activity is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                } else {
                    // Any other code shows the server's error_msg.
                    ToastUnil.show(json.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


}
