/*
 * Builds the user's legal-affairs tab. It inflates the layout, binds views, fills a grid with ten
 * service tiles and asks the server for banner entries. Grid taps are routed by list position, so
 * the order in initMenu must match the switch in the grid's click listener. Parsed banner entries
 * go into mAdInfoList and are handed to the banner widget together with mHandler. When a banner is
 * tapped, a message comes back to the handler with the entry's index, and that entry's link opens
 * in WebViewActivity.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.FindLawyerActivity;
import com.app.legaladvice.acty.UserCaseEntrustActivity;
import com.app.legaladvice.acty.UserContractActivity;
import com.app.legaladvice.acty.UserContractCustomizedActivity;
import com.app.legaladvice.acty.UserLawyerAdviceActivity;
import com.app.legaladvice.acty.UserLiquidatedDamagesActivity;
import com.app.legaladvice.acty.UserLitigationCalulationActivity;
import com.app.legaladvice.acty.UserLitigationPreservationActivity;
import com.app.legaladvice.acty.UserTaxCalulationActivity;
import com.app.legaladvice.acty.UserWriteDocumentActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.adapter.AppGridViewAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.AdInfo;
import com.app.legaladvice.bean.AppMenuItemBean;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.AdBannerViewForUrl;
import com.app.legaladvice.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLegalAffairsFragment extends Fragment {
    /**
     * Message code given to the banner through setClickFlag and matched in handleMessage to
     * recognise banner taps.
     */
    private static final int AD_ONCLICK = 0x44;
    private AppGridViewAdapter appGridViewAdapter;
    private AccountInfo info;
    private AdInfo mAdInfo;
    /**
     * Filled by bannerList in server order; the index carried in a banner click message points
     * into this list.
     */
    private ArrayList<AdInfo> mAdInfoList;

    private AdBannerViewForUrl mAdBannerView = null;

    /**
     * Tile order here is the position order the grid click switch relies on.
     */
    private ArrayList<AppMenuItemBean> AppMenuItemBeanList = new ArrayList<>();
    private AppMenuItemBean itemBean;
    private NoScrollGridView gridView;
    private ScrollView scrollView;

    /**
     * msg.obj carries the tapped banner's position as text, which is parsed back to an int to pick
     * the entry from mAdInfoList.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_ONCLICK:
                    AdInfo ad = mAdInfoList.get(Integer.parseInt(msg.obj.toString()));
                    // optString yields "" when jump_url is absent, so entries without a link do
                    // nothing when tapped.
                    if (!ad.getAdvLink().equals("")) {
                        Intent intent;
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_url", ad.getAdvLink());
                        intent.putExtra("flag", 0);
                        intent.putExtra("title_name", ad.getAdvDesc());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    private View view;
    /**
     * These fields are assigned by UserLegalAffairsFragment_ViewBinding when ButterKnife.bind runs
     * and set back to null on unbind.
     */
    @BindView(R.id.scrol)
    ScrollView scrol;
    @BindView(R.id.fl_news_center)
    LinearLayout flNewsCenter;
    @BindView(R.id.page_banner_view)
    AdBannerViewForUrl pageBannerView;
    Unbinder unbinder;
    @BindView(R.id.title)
    TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before binding, because ButterKnife looks up the annotated ids
        // inside it.
        view = inflater.inflate(R.layout.fragment_user_legalaffairs, null);
        // The Unbinder is kept so onDestroyView can release the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // This is the same widget as the bound field scrol, looked up a second time by id.
        scrollView = view.findViewById(R.id.scrol);
        scrollView.scrollTo(0, 0);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, including pageBannerView, which the banner callback checks
        // before touching the UI.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 服务菜单
     */
    private void initMenu() {
        // Clearing first keeps a repeated call from adding the ten tiles a second time.
        AppMenuItemBeanList.clear();
        // Each tile only sets its icon, and its place in the list (0 to 9) is the position the
        // click switch reads.
        itemBean = new AppMenuItemBean();//法律文书
        itemBean.MenuImg = R.mipmap.flws2;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//定制文书
        itemBean.MenuImg = R.mipmap.dxws;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//合同定制审核
        itemBean.MenuImg = R.mipmap.htdzsh;
        AppMenuItemBeanList.add(itemBean);

        itemBean = new AppMenuItemBean();//法律咨询
        itemBean.MenuImg = R.mipmap.flzx2;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//找律师
        itemBean.MenuImg = R.mipmap.gxls;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//案件委托;
        itemBean.MenuImg = R.mipmap.ajwt;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//诉讼保全;
        itemBean.MenuImg = R.mipmap.ssbj;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//诉讼费计算;
        itemBean.MenuImg = R.mipmap.ssfjs;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//违约金计算;
        itemBean.MenuImg = R.mipmap.wyjjs;
        AppMenuItemBeanList.add(itemBean);
        itemBean = new AppMenuItemBean();//税务计算;
        itemBean.MenuImg = R.mipmap.swjs;
        AppMenuItemBeanList.add(itemBean);
        // The adapter must already exist, so initView creates it before calling this method.
        appGridViewAdapter.setDataSource(AppMenuItemBeanList);
    }

    private void initView() {
        // Cached account info stored under "userinfo"; the 1007 response branch clears this same
        // entry.
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        mAdBannerView = view.findViewById(R.id.page_banner_view);
        // Created before bannerList so the async callback has a list to append to.
        mAdInfoList = new ArrayList<>();
        gridView = view.findViewById(R.id.gridview);
        appGridViewAdapter = new AppGridViewAdapter(getActivity());
        gridView.setAdapter(appGridViewAdapter);
        initMenu();
        bannerList();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions follow initMenu's order; for example, tapping the tenth tile gives
                // position 9 and opens tax calculation. Any position outside 0 to 9 starts
                // nothing.
                switch (position) {
                    case 0://法律文书
                        intent.setClass(getActivity(), UserContractActivity.class);
                        // Document tiles pass type 1 and a title to the shared contract screen.
                        intent.putExtra("type", 1);
                        intent.putExtra("title", "法律文书");
                        startActivity(intent);
                        break;
                    case 1://定制文书
                        intent.setClass(getActivity(), UserWriteDocumentActivity.class);
                        startActivity(intent);
                        break;
                    case 2://合同定制审核
                        intent.setClass(getActivity(), UserContractCustomizedActivity.class);
                        startActivity(intent);
                        break;
                    case 3:// 法律咨询
                        intent.putExtra("type", 1);
                        intent.putExtra("title", "律师");
                        intent.setClass(getActivity(), UserLawyerAdviceActivity.class);
                        startActivity(intent);
                        break;
                    case 4://找律师
                        intent.putExtra("type", 1);
                        intent.putExtra("title", "找律师");
                        intent.setClass(getActivity(), FindLawyerActivity.class);
                        startActivity(intent);
                        break;
                    case 5://案件委托
                        intent.setClass(getActivity(), UserCaseEntrustActivity.class);
                        startActivity(intent);
                        break;
                    case 6://诉讼保全
                        intent.setClass(getActivity(), UserLitigationPreservationActivity.class);
                        startActivity(intent);
                        break;
                    case 7://诉讼费计算
                        intent.setClass(getActivity(), UserLitigationCalulationActivity.class);
                        startActivity(intent);
                        break;
                    case 8://违约金计算
                        intent.setClass(getActivity(), UserLiquidatedDamagesActivity.class);
                        startActivity(intent);
                        break;
                    case 9://税务计算
                        intent.setClass(getActivity(), UserTaxCalulationActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });

    }

    /**
     * banner 数据
     */
    private void bannerList() {
        long timestamp;
        // A TreeMap keeps the keys sorted, so the signature always sees them in the same order:
        // origin, timestamp, token, version.
        SortedMap<String, Object> params = new TreeMap<>();
        timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        // The same timestamp value goes into both the signed map and the query string. The sign
        // parameter is computed over the sorted map.
        String url = "http://legaladvice.example:81/api/home/home" + "?" + "timestamp=" + timestamp + "&origin=android" + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is absent, so such a response takes the success
                // branch.
                int code = response.optInt("error_code");
                switch (code) {
                    case 0:
                        JSONArray array = response.optJSONObject("data").optJSONArray("legalBannerList");
                        // Each element maps url to the image, jump_url to the link and title to
                        // the description. Entries are appended to what is already in the list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            mAdInfo = new AdInfo();
                            mAdInfo.setAdvImg(object.optString("url"));
                            mAdInfo.setAdvLink(object.optString("jump_url"));
                            mAdInfo.setAdvDesc(object.optString("title"));
                            mAdInfoList.add(mAdInfo);
                        }
                        // pageBannerView is null once the view has been unbound, so a response
                        // that arrives late only fills the list.
                        if (pageBannerView == null) break;
                        // Old banner children are removed before the widget is rebuilt from the
                        // full list with the click code and handler.
                        pageBannerView.removeAllViews();
                        pageBannerView.setClickFlag(AD_ONCLICK);
                        pageBannerView.init(mHandler, mAdInfoList);
                        break;
                    case 1007:
                        // Error 1007 stores null under "userinfo", clearing the cached account
                        // info that initView loads.
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        break;

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
}
