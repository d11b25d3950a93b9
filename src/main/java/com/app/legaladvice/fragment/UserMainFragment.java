/*
 * The home screen: on every resume it reloads the stored account and fetches the home data,
 * filling the banner, the gold-lawyer grid, the daily-recommendation grid and the news list.
 * initView wires adapters and item clicks right after ButterKnife binds the views, and
 * onViewCreated wires the three entry buttons and the unread badge. Banner taps return through
 * mHandler as AD_ONCLICK messages carrying the ad index, and both article lists open pages through
 * openArticle. url builds every request URL, and checkCode screens every response first.
 */
package com.app.legaladvice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.UserLawPopularizationActivity;
import com.app.legaladvice.acty.UserLawyerDetailActivity;
import com.app.legaladvice.acty.UserLegalAdviceForTouchCallActivity;
import com.app.legaladvice.acty.UserRobotActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.acty.message.MessageListActivity;
import com.app.legaladvice.adapter.UserDailyRecommedAdapter;
import com.app.legaladvice.adapter.UserFindLawyerAdapter;
import com.app.legaladvice.adapter.UserPopularizeLawAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.AdInfo;
import com.app.legaladvice.bean.PopularizeLawInfo;
import com.app.legaladvice.bean.RecommedInfo;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.ui.consulttype.KeyConsultActivity;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.viewmodel.MainViewModel;
import com.app.legaladvice.widget.AdBannerViewForUrl;
import com.app.legaladvice.widget.NoScrollGridView;
import com.app.legaladvice.widget.NoScrollHorizontalGridView;
import com.app.legaladvice.widget.NoScrollNoStarListView;
import com.app.legaladvice.widget.UnreadCountTextView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页：banner、快速咨询/一键咨询/常见问题、金牌律师、每日推荐、新闻资讯（点击进入法律普及）、在线客服、消息
 */
public class UserMainFragment extends Fragment {
    /**
     * The message code given to the banner through setClickFlag; mHandler checks it to recognise
     * ad taps.
     */
    private static final int AD_ONCLICK = 0x44;

    @BindView(R.id.page_banner_view)
    AdBannerViewForUrl pageBannerView;
    @BindView(R.id.fl_news_center)
    LinearLayout flNewsCenter;
    @BindView(R.id.gold_lawyer_grid)
    NoScrollHorizontalGridView goldLawyerGrid;
    @BindView(R.id.daily_recommendation_grid)
    NoScrollGridView dailyRecommendGrid;
    @BindView(R.id.xListView)
    NoScrollNoStarListView xListView;
    @BindView(R.id.scrol)
    ScrollView scrol;
    @BindView(R.id.msg_total_unread)
    UnreadCountTextView mMsgUnread;
    /**
     * Kept so that onDestroyView can release the ButterKnife bindings.
     */
    Unbinder unbinder;

    private AccountInfo info;
    /**
     * Filled by home and indexed by mHandler, so it must hold the same ads, in the same order, as
     * were passed to the banner.
     */
    private ArrayList<AdInfo> mAdInfoList = new ArrayList<>();
    private UserFindLawyerAdapter lawyerAdapter;
    private UserDailyRecommedAdapter recommedAdapter;
    private UserPopularizeLawAdapter newsAdapter;

    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AD_ONCLICK) {
                // msg.obj carries the tapped ad's index as text, for example "2" selects the third
                // entry. An ad whose link is empty opens nothing.
                AdInfo ad = mAdInfoList.get(Integer.parseInt(msg.obj.toString()));
                if (!ad.getAdvLink().equals("")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("web_url", ad.getAdvLink());
                    // Banner pages are sent with flag 0 and no article id, unlike openArticle,
                    // which sends flag 1 with the id, collection state and read count.
                    intent.putExtra("flag", 0);
                    intent.putExtra("title_name", ad.getAdvDesc());
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout parameters are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_user_main, null);
        unbinder = ButterKnife.bind(this, view);
        // initView must run after ButterKnife.bind, because it sets adapters on the bound grids
        // and list.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so the unread count is shared with its other
        // fragments. Observing with the view lifecycle owner stops updates once this view is
        // destroyed.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).getUnReadNum().observe(getViewLifecycleOwner(), integer -> {
            mMsgUnread.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as "99+", so 120 gives "99+" and 7 gives "7"; zero or less
            // hides the badge.
            mMsgUnread.setText(integer > 99 ? "99+" : "" + integer);
        });
        view.findViewById(R.id.quick_consult).setOnClickListener(v -> startActivity(new Intent(getActivity(), KeyConsultActivity.class)));
        view.findViewById(R.id.touch_consult).setOnClickListener(v -> startActivity(new Intent(getActivity(), UserLegalAdviceForTouchCallActivity.class)
                .putExtra("type", 1).putExtra("title", "法律咨询")));
        view.findViewById(R.id.common_question).setOnClickListener(v -> startActivity(new Intent(getActivity(), UserRobotActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account and the home data are fetched again every time the page returns to the
        // foreground.
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        home();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        lawyerAdapter = new UserFindLawyerAdapter(getActivity());
        goldLawyerGrid.setAdapter(lawyerAdapter);
        // A tap takes the bean from the adapter by position and passes it to the detail page as a
        // Serializable extra, along with type 1 and the gold-lawyer title.
        goldLawyerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), UserLawyerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (UserLawyerAdviceBean) parent.getAdapter().getItem(position));
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                intent.putExtra("title", "金牌律师");
                startActivity(intent);
            }
        });
        recommedAdapter = new UserDailyRecommedAdapter(getActivity());
        dailyRecommendGrid.setAdapter(recommedAdapter);
        dailyRecommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommedInfo recommedInfo = (RecommedInfo) parent.getAdapter().getItem(position);
                // Recommendation and news taps both go through openArticle, each passing the same
                // six fields from its own bean type.
                openArticle(recommedInfo.id, recommedInfo.is_collection, recommedInfo.read_num, recommedInfo.jump_url, recommedInfo.thumbnail, recommedInfo.title);
            }
        });
        flNewsCenter.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserLawPopularizationActivity.class)));
        newsAdapter = new UserPopularizeLawAdapter(getActivity());
        xListView.setAdapter(newsAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopularizeLawInfo lawInfo = (PopularizeLawInfo) parent.getAdapter().getItem(position);
                openArticle(lawInfo.id, lawInfo.is_collection, lawInfo.read_num, lawInfo.jump_url, lawInfo.thumbnail, lawInfo.title);
            }
        });
    }

    /**
     * Builds the article intent shared by the recommendation grid and the news list, so both open
     * the web view with identical extras, including flag 1 and the thumbnail as imageUrl.
     */
    private void openArticle(int id, int isCollection, int readNum, String url, String imageUrl, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_collection", isCollection);
        intent.putExtra("read_num", readNum);
        intent.putExtra("web_url", url);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("flag", 1);
        intent.putExtra("title_name", title);
        startActivity(intent);
    }

    /**
     * ButterKnife wires both ids to this method. The message icon opens the message list, while
     * the customer-service entry first asks the server for an agent.
     */
    @OnClick({R.id.iv_gv_item_icon, R.id.zxkf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gv_item_icon://消息
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.zxkf://在线客服
                getCustomer();
                break;
        }
    }

    /**
     * Builds a signed GET URL for an API path. Timestamp, origin, version and token go into a
     * TreeMap, which hands them to SignatureUntils in sorted key order. The same four values plus
     * the sign are then appended as query parameters. The timestamp is read only once, so the
     * query value and the signed value match.
     */
    private String url(String path) {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        return "http://legaladvice.example:81/api/" + path + "?timestamp=" + timestamp + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params);
    }

    /**
     * 首页数据：bannerList、counselorList（金牌律师）、recommendList（每日推荐）、newsList（新闻资讯）
     */
    private void home() {
        // Runs on every onResume; when checkCode fails, all lists stay as they were.
        HttpUtil.get(url("home/home"), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!checkCode(response)) {
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                JSONArray array = data.optJSONArray("bannerList");
                // The ad list is cleared before it is refilled, so banner indices stay aligned
                // with mAdInfoList across repeated loads.
                mAdInfoList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAdvImg(object.optString("url"));
                    adInfo.setAdvLink(object.optString("jump_url"));
                    adInfo.setAdvDesc(object.optString("title"));
                    mAdInfoList.add(adInfo);
                }
                // The banner is emptied and then given the tap code and the handler, so its taps
                // reach mHandler as AD_ONCLICK messages.
                pageBannerView.removeAllViews();
                pageBannerView.setClickFlag(AD_ONCLICK);
                pageBannerView.init(mHandler, mAdInfoList);

                ArrayList<UserLawyerAdviceBean> lawyers = new ArrayList<>();
                array = data.optJSONArray("counselorList");
                for (int i = 0; i < array.length(); i++) {
                    // Lawyers, recommendations and news are each parsed by passing an element's
                    // JSON text to the bean's fromJson. The returned bean goes into a new list,
                    // which is then handed to its adapter.
                    lawyers.add(new UserLawyerAdviceBean().fromJson(array.optJSONObject(i).toString()));
                }
                lawyerAdapter.setDataSource(lawyers);

                ArrayList<RecommedInfo> recommends = new ArrayList<>();
                array = data.optJSONArray("recommendList");
                for (int i = 0; i < array.length(); i++) {
                    recommends.add(new RecommedInfo().fromJson(array.optJSONObject(i).toString()));
                }
                recommedAdapter.setDataSource(recommends);

                ArrayList<PopularizeLawInfo> news = new ArrayList<>();
                array = data.optJSONArray("newsList");
                for (int i = 0; i < array.length(); i++) {
                    news.add(new PopularizeLawInfo().fromJson(array.optJSONObject(i).toString()));
                }
                newsAdapter.setDataSource(news);
            }
        });
    }

    private void getCustomer() {
        HttpUtil.get(url("system/getCustomer"), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!checkCode(response)) {
                    return;
                }
                // A null customer_info shows the busy toast. Otherwise RongIM opens a private chat
                // using the agent's id, turned into text, and the agent's name.
                JSONObject jsonObject = response.optJSONObject("data").optJSONObject("customer_info");
                if (jsonObject != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(), jsonObject.optInt("id") + "", jsonObject.optString("name"));
                } else {
                    ToastUnil.show("客服忙线中，请稍后再试");
                }
            }
        });
    }

    /** error_code 为0返回true；1007 重新登录，其余提示 error_msg */
    private boolean checkCode(JSONObject response) {
        // A response without error_code reads as 0 through optInt and therefore counts as success.
        int errorCode = response.optInt("error_code");
        if (errorCode == 1007) {
            // Code 1007 wipes the stored account before opening the login page, so the next read
            // of userinfo finds nothing.
            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
            Intent intent = new Intent();
            intent.putExtra("logout", true);
            // The application context is used with FLAG_ACTIVITY_NEW_TASK because starting an
            // activity from a non-activity context requires a new task.
            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
            intent.putExtra("isFirst", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getApp().startActivity(intent);
            ToastUnil.show("登录信息已过期需要重新登录");
        } else if (errorCode != 0) {
            ToastUnil.show(response.optString("error_msg"));
        }
        return errorCode == 0;
    }
}
