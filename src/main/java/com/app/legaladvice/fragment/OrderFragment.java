/*
 * Shows one tab of a lawyer's order list and loads pages of orders into a LawyerOrderAdapter,
 * backed by one of four lists chosen by the "id" argument held in title. setDefault resets that
 * tab's page counter and list and fetches page 1. It runs on first view creation, on
 * pull-to-refresh, on a tap on the new-order banner and on a choice in the content-type popup;
 * load-more increments the counter and appends instead. For the "订单池" title a Timer polls every 30
 * seconds for a new-order count shown in waitingOrderNum. onDestroyView unbinds views, unregisters
 * the touch listener and cancels the timer.
 */
package com.app.legaladvice.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.mytest.util.RxDialogLoading;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.LawyerMainActivity;
import com.app.legaladvice.acty.LawyerOrderDetialActivity;
import com.app.legaladvice.adapter.LawyerOrderAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.ActionItem;
import com.app.legaladvice.bean.LawyerOrderInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SharedPreferenceUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxPopupSingleView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment extends Fragment {

    /**
     * Tab label from the "id" argument; every branch compares it against the same four strings, so
     * any other title loads and shows nothing.
     */
    private String title;
    private String userId;
    private View view;
    private AccountInfo info;
    @BindView(R.id.content_type)
    TextView contentType;
    /**
     * Built by getContentTypeItem; each entry pairs a display title with a type value from "0" to
     * "4".
     */
    private ArrayList<ActionItem> contentTypeActionItems;
    private RxPopupSingleView contentTypeView;
    private ActionItem actionItem;
    private String Url;
    private LawyerOrderInfo recommedInfo;
    private ListView xListView;
    /**
     * One accumulated list per tab; only the list matching title is filled and given to the
     * adapter, growing page by page until setDefault clears it.
     */
    private ArrayList<LawyerOrderInfo> data1 = new ArrayList<>();
    private ArrayList<LawyerOrderInfo> data2 = new ArrayList<>();
    private ArrayList<LawyerOrderInfo> data3 = new ArrayList<>();
    private ArrayList<LawyerOrderInfo> data4 = new ArrayList<>();
    /**
     * Current page per tab, reset to 1 by setDefault and incremented before each load-more
     * request.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;
    private int pagesize = 10;
    public RxDialogLoading rxDialogLoading;
    private LawyerOrderAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.waiting_order_num)
    TextView waitingOrderNum;
    /**
     * Registered with LawyerMainActivity in onViewCreated and removed in onDestroyView; any touch
     * it receives hides the new-order banner.
     */
    private LawyerMainActivity.MyOnTouchListener mTouchListener = new LawyerMainActivity.MyOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            waitingOrderNum.setVisibility(View.GONE);
            return false;
        }
    };
    /**
     * Value of the chosen popup entry; "0" means all types, so no "type" key goes into the request
     * or the signed params.
     */
    private String contentTypeId = "0";
    /**
     * Derived from title in lawPopularList (0 to 3) and written into the URL; it must equal the
     * "status" put into the signed params.
     */
    private int status = 0;
    private TimerTask task;
    private Timer timer;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lawyer_order_item, null);
        return view;
    }

    /**
     * Fills the popup entries in display order with "0" first, so position 0 is the unfiltered
     * choice.
     */
    private void getContentTypeItem() {
        contentTypeActionItems = new ArrayList<>();
        actionItem = new ActionItem("全部          ", "0");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("代写文书      ", "1");
        contentTypeActionItems.add(actionItem);

        actionItem = new ActionItem("合同定制审核", "2");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("案件委托      ", "3");
        contentTypeActionItems.add(actionItem);
        actionItem = new ActionItem("诉讼保全      ", "4");
        contentTypeActionItems.add(actionItem);
    }

    /**
     * Builds a new popup on every selector click, sized to contentType's current width, which is
     * only known after layout. A chosen item copies its title and value, reloads page 1 through
     * setDefault with the new filter, then reapplies the white status bar with dark font and
     * hidden navigation bar.
     */
    private void initContentTypeViewView() {
        // 创建弹出式菜单对象
        contentTypeView = new RxPopupSingleView(getActivity(), contentType.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.popupwindow_layout);
        contentTypeView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (int i = 0; i < contentTypeActionItems.size(); i++) {
            contentTypeView.addAction(contentTypeActionItems.get(i));
        }
        contentTypeView.setColorItemText(R.color.choose_item);
        // 设置弹出式菜单项单击事件监听器
        contentTypeView.setItemOnClickListener(new RxPopupSingleView.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                contentType.setText(contentTypeView.getAction(position).mTitle);
                contentTypeId = contentTypeView.getAction(position).Value;
                setDefault();
                ImmersionBar.with(getActivity())
                        .statusBarColor(R.color.white)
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
        // Needs arguments carrying an "id" string; every later branch depends on this value.
        title = getArguments().getString("id");
        // Must precede the listener setup below, because contentType, refreshLayout and
        // waitingOrderNum are only filled by this binding.
        unbinder = ButterKnife.bind(this, view);
        // When no stored account is found, info stays null and lawPopularList returns before any
        // request, so the list stays empty.
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        getContentTypeItem();
        xListView = view.findViewById(R.id.listView);
        adapter = new LawyerOrderAdapter(getActivity(), title);
        xListView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//内容滚动
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setDefault();
            }
        });

        waitingOrderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitingOrderNum.setVisibility(View.GONE);
                setDefault();
            }
        });
        // First load of page 1 for this tab, before the load-more listener is attached.
        setDefault();

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Only the counter matching title advances; for example, a second load-more on
                // "已付款" turns page3 from 2 to 3 and requests page 3.
                if (title.equals("订单池")) {
                    page1++;
                    lawPopularList(page1);
                }

                if (title.equals("未付款")) {
                    page2++;
                    lawPopularList(page2);
                }

                if (title.equals("已付款")) {
                    page3++;
                    lawPopularList(page3);
                }

                if (title.equals("已完成")) {
                    page4++;
                    lawPopularList(page4);
                }
                // Runs right after the request is started, not when its response arrives.
                refreshlayout.finishLoadMore();

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter and passes its id and type to the detail screen.
                LawyerOrderInfo lawyerOrderInfo = (LawyerOrderInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), LawyerOrderDetialActivity.class);
                intent.putExtra("id", lawyerOrderInfo.id);
                intent.putExtra("type", lawyerOrderInfo.type);
                startActivity(intent);
            }
        });

        ((LawyerMainActivity) getActivity()).registerMyOnTouchListener(mTouchListener);

        // Only the "订单池" tab polls; the timer thread cannot touch views, so it posts a message
        // with what 1 to this handler, which calls getWaitingOrderNum on the thread that created
        // it.
        if (title.equals("订单池")) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        getWaitingOrderNum();
                    }
                    super.handleMessage(msg);
                }
            };
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };

            // Daemon timer; the first tick runs at once, and getWaitingOrderNum returns without a
            // request while data1 is still empty.
            timer = new Timer(true);
            timer.schedule(task, 0, 1000 * 30);//立即执行，之后每30秒执行一次
        }

    }

    /**
     * Creates a new dialog on each call and replaces rxDialogLoading; closeProgress cancels the
     * latest one, so it needs showProgress first.
     */
    public void showProgress() {
        rxDialogLoading = new RxDialogLoading(getActivity());
        rxDialogLoading.show();
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
    }

    public void closeProgress() {
        rxDialogLoading.cancel();
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Builds sorted, signed parameters for the current tab and filter, requests the given page,
     * and appends the parsed orders to that tab's list.
     */
    private void lawPopularList(int page) {
        // TreeMap keeps the keys in sorted order in the map passed to
        // SignatureUntils.signForInspiry.
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        // Without account info it returns before any request, and setDefault has already cleared
        // the list.
        if (info == null) {
            return;
        }

        if (title.equals("订单池")) {
            status = 0;
            params.put("status", 0);
        }

        if (title.equals("未付款")) {
            status = 1;
            params.put("status", 1);
        }

        if (title.equals("已付款")) {
            status = 2;
            params.put("status", 2);

        }

        if (title.equals("已完成")) {
            status = 3;
            params.put("status", 3);
        }

        // This key is added only for a real filter, matching the two URL branches below, so the
        // signed params and the sent query carry the same keys.
        if (!contentTypeId.equals("0")) {
            params.put("type", contentTypeId);
        }

        // The signed token comes from SharedPreferenceUtil while the URL uses
        // ExtKt.getPreferences().getToken(); both must give the same value for the sign to match
        // the query.
        params.put("token", SharedPreferenceUtil.getStringData(getActivity(), "token", ""));


        params.put("page", page);
        params.put("page_size", pagesize);

        //处理url
        if (!contentTypeId.equals("0")) {
            // Example: page 2 of "已付款" filtered by "3" sends status=2, type=3, page=2,
            // page_size=10 and a sign computed from those same params.
            Url = "http://legal-api.example:81/api/legal/getLegalOrderList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&status=" + status + "&type=" + contentTypeId + "&version=" + Utils.getVersion() + "&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(params);
        } else {
            Url = "http://legal-api.example:81/api/legal/getLegalOrderList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&status=" + status + "&version=" + Utils.getVersion() + "&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(params);
        }


        HttpUtil.get(Url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(JSONObject result) {

                int error_code = result.optInt("error_code");
                // After onDestroyView the unbinder has nulled refreshLayout, so late responses are
                // dropped here.
                if (refreshLayout == null) return;
                if (error_code == 0) {
                    // Expects data.list; each item is parsed by LawyerOrderInfo.fromJson, then
                    // fields from ext_data are copied in.
                    JSONObject mjsonObject = result.optJSONObject("data");
                    JSONArray array = mjsonObject.optJSONArray("list");
                    refreshLayout.finishRefresh();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        //添加数据
                        JSONObject ext_data = item.optJSONObject("ext_data");


                        // The fields copied depend on the tab: "未付款" also takes contract_url, and
                        // "已完成" also takes name, tel, court_information and target_amount.
                        if (title.equals("订单池")) {
                            recommedInfo = new LawyerOrderInfo().fromJson(item.toString());
                            recommedInfo.category = ext_data.optString("category");
                            recommedInfo.entrusted_content = ext_data.optString("entrusted_content");
                            data1.add(recommedInfo);

                        }

                        if (title.equals("未付款")) {
                            recommedInfo = new LawyerOrderInfo().fromJson(item.toString());
                            recommedInfo.category = ext_data.optString("category");
                            recommedInfo.contract_url = ext_data.optString("contract_url");
                            recommedInfo.entrusted_content = ext_data.optString("entrusted_content");
                            data2.add(recommedInfo);

                        }

                        if (title.equals("已付款")) {
                            recommedInfo = new LawyerOrderInfo().fromJson(item.toString());
                            recommedInfo.category = ext_data.optString("category");
                            recommedInfo.entrusted_content = ext_data.optString("entrusted_content");
                            data3.add(recommedInfo);

                        }

                        if (title.equals("已完成")) {
                            recommedInfo = new LawyerOrderInfo().fromJson(item.toString());
                            recommedInfo.category = ext_data.optString("category");
                            recommedInfo.entrusted_content = ext_data.optString("entrusted_content");
                            recommedInfo.name = ext_data.optString("name");
                            recommedInfo.tel = ext_data.optString("tel");
                            recommedInfo.court_information = ext_data.optString("court_information");
                            recommedInfo.target_amount = ext_data.optString("target_amount");
                            data4.add(recommedInfo);


                        }
                    }

                    // Passes the whole accumulated list after each page, so page 2 appears below
                    // page 1.
                    if (title.equals("订单池")) {
                        adapter.setDataSource(data1);
                    }

                    if (title.equals("未付款")) {
                        adapter.setDataSource(data2);
                    }

                    if (title.equals("已付款")) {
                        adapter.setDataSource(data3);
                    }

                    if (title.equals("已完成")) {
                        adapter.setDataSource(data4);
                    }

                } else {
                    // On a nonzero error_code only the refresh indicator stops; already loaded
                    // orders stay.
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }




    //获取新订单数量
    private void getWaitingOrderNum() {
        // Uses entry_time of data1's first entry as the request parameter, so nothing is sent
        // until the pool has loaded at least one order.
        if (data1.size() == 0) {
            return;
        }
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("entry_time", data1.get(0).entry_time);
        params.put("token", ExtKt.getPreferences().getToken());

        HttpUtil.get("http://legal-api.example:81/api/legal/getWaitingOrderNum?timestamp=" + timestamp + "&origin=" + Utils
                .getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&entry_time=" + data1.get(0).entry_time + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(JSONObject result) {

                int error_code = result.optInt("error_code");
                // A null waitingOrderNum means the views were unbound, so the result is ignored.
                if (error_code == 0 && waitingOrderNum != null) {

                    JSONObject jsonObject = result.optJSONObject("data");
                    int orderNum = jsonObject.optInt("waiting_order_num");
                    // For example, a count of 3 shows "有3条新订单,下拉刷新"; tapping the banner or pulling
                    // to refresh reloads page 1.
                    if (orderNum > 0) {
                        waitingOrderNum.setVisibility(View.VISIBLE);
                        waitingOrderNum.setText("有" + orderNum + "条新订单,下拉刷新");
                    } else {
                        try {
                            waitingOrderNum.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
        // Nulls the bound views; pending HTTP callbacks check refreshLayout or waitingOrderNum for
        // null because of this.
        unbinder.unbind();
        ((LawyerMainActivity) getActivity()).unregisterMyOnTouchListener(mTouchListener);
        if (timer != null) {
            // Stops future ticks; a message already queued to the handler can still run
            // getWaitingOrderNum once.
            timer.cancel();
            timer = null;
        }
    }

    @OnClick({R.id.content_type})
    public void onClick(View view) {
        // Any click first hides the banner, then the popup is rebuilt and shown anchored to
        // contentType.
        waitingOrderNum.setVisibility(View.GONE);
        if (view.getId() == R.id.content_type) {
            initContentTypeViewView();
            // 显示弹出菜单
            contentTypeView.show(contentType, 0);
        }
    }


    //初始化数据
    private void setDefault(){
        // Only the current tab's counter and list are reset; the cleared list reaches the adapter
        // again only when the new response arrives.
        if (title.equals("订单池")) {
            page1 = 1;
            data1.clear();
            lawPopularList(page1);
        }

        if (title.equals("未付款")) {
            page2 = 1;
            data2.clear();
            lawPopularList(page2);
        }

        if (title.equals("已付款")) {
            page3 = 1;
            data3.clear();
            lawPopularList(page3);
        }

        if (title.equals("已完成")) {
            page4 = 1;
            data4.clear();
            lawPopularList(page4);
        }
    }
}
