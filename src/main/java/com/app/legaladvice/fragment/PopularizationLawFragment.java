/*
 * Shows one channel of law-popularization articles as a paged list that can be refreshed, searched
 * and filtered, and opens a tapped article in a web view. The channel is picked by the "id"
 * argument, which is compared against four title strings. Each title has its own page counter and
 * result list (page1/data1 through page4/data4), chosen by the same string checks everywhere.
 * setDefault resets that channel's page to 1, clears its list and calls lawPopularList, which
 * signs the query, fetches one page and appends it before giving the whole list to the adapter.
 * Pull-to-refresh, the search key or button and choosing a content type all go through setDefault,
 * while load-more increments the page and fetches the next one.
 */
package com.app.legaladvice.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.mytest.util.RxDialogLoading;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.adapter.UserPopularizeLawAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.ActionItem;
import com.app.legaladvice.bean.PopularizeLawInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxPopupSingleView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularizationLawFragment extends Fragment {
    private View view;
    private String title;
    private UserPopularizeLawAdapter adapter;
    /**
     * Holds the item parsed most recently in the response loop; it is replaced for each element of
     * the list.
     */
    private PopularizeLawInfo recommedInfo;
    private AccountInfo info;
    /**
     * Created by showProgress and cancelled by closeProgress, so closeProgress needs an earlier
     * showProgress or the field is still null.
     */
    public RxDialogLoading rxDialogLoading;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ListView xListView;
    @BindView(R.id.content_type)
    TextView contentType;
    @BindView(R.id.type)
    EditText type;
    /**
     * One accumulated result list per channel; only the list matching title is filled, growing by
     * one page per successful response until setDefault clears it.
     */
    private ArrayList<PopularizeLawInfo> data1 = new ArrayList<>();
    private ArrayList<PopularizeLawInfo> data2 = new ArrayList<>();
    private ArrayList<PopularizeLawInfo> data3 = new ArrayList<>();
    private ArrayList<PopularizeLawInfo> data4 = new ArrayList<>();
    /**
     * Last requested page per channel, starting at 1; load-more increments the counter before
     * requesting, and setDefault sets it back to 1.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;
    private int pagesize = 10;
    private String userId;
    private String titleStr = "公安";
    /**
     * Value of the chosen content-type item, "0" to "3" from getContentTypeItem, sent as
     * content_type on every request.
     */
    private String contentTypeId = "0";
    private ArrayList<ActionItem> contentTypeActionItems;
    private RxPopupSingleView contentTypeView;
    private ActionItem actionItem;
    /**
     * Rebuilt on each request; channel_type repeats the value put into the signed params, so the
     * query string and the signature use the same number.
     */
    String Url;
    int channel_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null and hold "id", otherwise this line or the later
        // title.equals checks throw; a title outside the four strings makes every load a no-op.
        title = getArguments().getString("id");
        view = inflater.inflate(R.layout.fragment_user_img, null);
        // Binding must come before refreshLayout, type and contentType are used below, since they
        // are null until bound.
        unbinder = ButterKnife.bind(this, view);
        getContentTypeItem();
        xListView = view.findViewById(R.id.xListView);
        adapter = new UserPopularizeLawAdapter(getActivity());
        xListView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the current channel from page 1 with the current
                // filters.
                setDefault();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: on the second channel after the first load page2 is 1; reaching the end
                // sets it to 2 and requests page 2, whose items are appended to data2.
                if (title.equals("公安")) {
                    page1++;
                    lawPopularList(page1);
                }
                if (title.equals("信访")) {
                    page2++;
                    lawPopularList(page2);
                }
                if (title.equals("税务")) {
                    page3++;
                    lawPopularList(page3);
                }
                if (title.equals("司法")) {
                    page4++;
                    lawPopularList(page4);
                }
                // The footer is closed as soon as the request is sent; the response arrives later
                // and only updates the list.
                refreshLayout.finishLoadMore();
            }
        });
        type.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard search action or an Enter key press reloads from page 1 using the
                // field's text as the title filter; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    setDefault();
                    return true;
                }
                return false;
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position supplies the extras that
                // WebViewActivity reads, with flag fixed at 1.
                PopularizeLawInfo info = (PopularizeLawInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("id", info.id);
                intent.putExtra("is_collection", info.is_collection);
                intent.putExtra("read_num", info.read_num);
                intent.putExtra("web_url", info.jump_url);
                intent.putExtra("imageUrl", info.thumbnail);
                intent.putExtra("flag", 1);
                intent.putExtra("title_name", info.title);
                startActivity(intent);
            }
        });
        return view;
    }


    //内容类型
    private void getContentTypeItem() {
        // Builds a fresh list of label/value pairs on each call; the value of the chosen pair
        // becomes content_type in requests.
        contentTypeActionItems = new ArrayList<>();
        actionItem = new ActionItem("全部    ", "0");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("政策法规", "1");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("法律新闻", "2");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("普法活动", "3");
        contentTypeActionItems.add(actionItem);
    }

    private void initContentTypeViewView() {
        // The popup is as wide as the label it drops from, and it is rebuilt on every click, so
        // the items go into a new popup each time.
        contentTypeView = new RxPopupSingleView(getActivity(), contentType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.popupwindow_layout);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        contentTypeView.setBackgroundDrawable(dw);
        // 将所有选项加入弹窗
        for (int i = 0; i < contentTypeActionItems.size(); i++) {
            contentTypeView.addAction(contentTypeActionItems.get(i));
        }
        contentTypeView.setColorItemText(R.color.choose_item);
        contentTypeView.setItemOnClickListener(new RxPopupSingleView.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Takes label and value from the chosen position, reloads from page 1, then
                // reapplies the status bar styling.
                contentType.setText(contentTypeView.getAction(position).mTitle);
                contentTypeId = contentTypeView.getAction(position).Value;
                setDefault();
                ImmersionBar.with(getActivity()).statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .fitsSystemWindows(true)
                        .init();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the stored account under "userinfo", the same key that is cleared when the server
        // reports error 1007.
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        // The first load runs here, after onCreateView has bound the views and set title.
        setDefault();
    }

    private void lawPopularList(int page) {
        // A TreeMap keeps keys in sorted order, so the signature input does not depend on the
        // order of the put calls.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("content_type", contentTypeId);
        // The four title strings map to channel_type 1 to 4 in the same order as the page and data
        // fields.
        if (title.equals("公安")) {
            channel_type = 1;
            params.put("channel_type", 1);
        }
        if (title.equals("信访")) {
            channel_type = 2;
            params.put("channel_type", 2);
        }
        if (title.equals("税务")) {
            channel_type = 3;
            params.put("channel_type", 3);
        }
        if (title.equals("司法")) {
            channel_type = 4;
            params.put("channel_type", 4);
        }
        // The title filter is signed only when the field is non-empty; it is not in the URL string
        // but goes as a RequestParams field below.
        if (!type.getText().toString().equals("")) {
            params.put("title", type.getText().toString());
        }
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("page", page);
        params.put("page_size", pagesize);
        // The query repeats the signed values and appends a sign computed over the whole sorted
        // map, including title, page and page_size.
        Url = "http://lawapp.example:81/api/home/lawPopularList" + "?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token="
                + ExtKt.getPreferences().getToken() + "&content_type=" + contentTypeId + "&channel_type=" + channel_type +
                "&version=" + Utils.getVersion() + "&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(params);
        // With an empty search field no request params are passed, matching the signed map, which
        // then has no title.
        HttpUtil.get(Url, type.getText().toString().equals("") ? null : new RequestParams("title", type.getText().toString()),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        int code = jsonObject.optInt("error_code");
                        switch (code) {
                            case 0:
                                // refreshLayout becomes null once onDestroyView unbinds the views,
                                // so a response arriving after that is dropped here.
                                if (refreshLayout == null) break;
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                JSONArray jsonArray = dataObj.optJSONArray("list");
                                // Ends a pull-to-refresh spinner if one is showing.
                                refreshLayout.finishRefresh();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    // Each element is parsed from its JSON text into a new object
                                    // and added to the current channel's list.
                                    recommedInfo = new PopularizeLawInfo().fromJson(json.toString());
                                    if (title.equals("公安")) {
                                        data1.add(recommedInfo);
                                    }
                                    if (title.equals("信访")) {
                                        data2.add(recommedInfo);
                                    }
                                    if (title.equals("税务")) {
                                        data3.add(recommedInfo);
                                    }
                                    if (title.equals("司法")) {
                                        data4.add(recommedInfo);
                                    }
                                }
                                // The whole accumulated list goes to the adapter, so after two
                                // pages of pagesize 10 it shows up to 20 items.
                                if (title.equals("公安")) {
                                    adapter.setDataSource(data1);
                                }
                                if (title.equals("信访")) {
                                    adapter.setDataSource(data2);
                                }
                                if (title.equals("税务")) {
                                    adapter.setDataSource(data3);
                                }
                                if (title.equals("司法")) {
                                    adapter.setDataSource(data4);
                                }
                                break;
                            // Error 1007 opens the login screen as a new task through the
                            // application context, shows a toast and clears the stored account.
                            case 1007:
                                Intent mIntent = new Intent();
                                mIntent.putExtra("logout", true);
                                mIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                                mIntent.putExtra("isFirst", false);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getApp().startActivity(mIntent);
                                ToastUnil.show("登录信息已过期需要重新登录");
                                SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                                break;
                            // Any other code shows the server's error_msg.
                            default:
                                ToastUnil.show(jsonObject.optString("error_msg"));
                                break;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Each call creates a new loading dialog and restyles the status bar.
     */
    public void showProgress() {
        rxDialogLoading = new RxDialogLoading(getActivity());
        rxDialogLoading.show();
        ImmersionBar.with(getActivity()).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Cancels only the dialog created by the latest showProgress.
     */
    public void closeProgress() {
        rxDialogLoading.cancel();
        ImmersionBar.with(getActivity()).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the null check in onSuccess depends on.
        unbinder.unbind();
    }

    /**
     * Both clicks arrive through the binding class's listeners.
     */
    @OnClick({R.id.content_type, R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_type:
                // Building the popup at click time means contentType has been laid out, so
                // getWidth returns its measured width rather than 0.
                initContentTypeViewView();
                contentTypeView.show(contentType, 0);
                break;
            case R.id.search:
                // The search button behaves like the keyboard search action.
                setDefault();
                break;
            default:
                break;
        }
    }

    /**
     * The list is cleared before the request is sent; if the request fails, the adapter keeps
     * whatever list it last received.
     */
    private void setDefault() {
        if (title.equals("公安")) {
            page1 = 1;
            data1.clear();
            lawPopularList(page1);
        }
        if (title.equals("信访")) {
            page2 = 1;
            data2.clear();
            lawPopularList(page2);
        }
        if (title.equals("税务")) {
            page3 = 1;
            data3.clear();
            lawPopularList(page3);
        }
        if (title.equals("司法")) {
            page4 = 1;
            data4.clear();
            lawPopularList(page4);
        }
    }
}
