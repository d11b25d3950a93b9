/*
 * Home screen that shows a banner carousel loaded from the server and sends taps to legal advice,
 * contract templates, the hotline page or a logout dialog. Each onResume calls initView, which
 * reloads the cached account and rebuilds the banner list through bannerList. The response fills
 * the banner view and gives it mHandler for click messages. bannerList, oneTouchCall and logout
 * each build a sorted parameter map and sign it with SignatureUntils. They share the same response
 * handling: error_code 0 proceeds, 1007 clears the stored userinfo and opens LoginActivity, and
 * any other code toasts error_msg. Logout runs only after the confirmation dialog; on success it
 * clears local state and restarts the task at the login screen.
 */
package com.app.legaladvice.acty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.AdInfo;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.AdBannerViewForUrl;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelephoneActivity extends BaseActivity {
    @BindView(R.id.page_banner_view)
    AdBannerViewForUrl pageBannerView;
    @BindView(R.id.fl_news_center)
    LinearLayout flNewsCenter;
    @BindView(R.id.legal_advice)
    LinearLayout legalAdvice;
    @BindView(R.id.contract)
    LinearLayout contract;
    @BindView(R.id.hotline)
    LinearLayout hotline;
    @BindView(R.id.scrol)
    ScrollView scrol;

    /**
     * Banner entries, created empty again by initView on every resume before bannerList appends to
     * it, so the list holds only the latest response; mHandler indexes into it by position.
     */
    private ArrayList<AdInfo> mAdInfoList;
    /**
     * Last AdInfo built in the bannerList loop; each iteration replaces it after the previous one
     * has been added to mAdInfoList.
     */
    private AdInfo mAdInfo;
    /**
     * Handles on the users preferences file, assigned only in logout's success branch, where they
     * are used to wipe it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private AccountInfo info;

    private AdBannerViewForUrl mAdBannerView = null;
    /**
     * What value given to the banner view through setClickFlag; it is the only case mHandler
     * handles.
     */
    private static final int AD_ONCLICK = 68;

    /**
     * Handler's no-argument constructor binds to the current thread's Looper, here the main thread
     * that constructs the activity, so banner click messages are handled on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_ONCLICK:
                    // msg.obj is read as the tapped banner's position, converted through its
                    // string form, and used as an index into mAdInfoList.
                    AdInfo adInfo = mAdInfoList.get(Integer.parseInt(msg.obj.toString()));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone);
        ButterKnife.bind(this);
        // Scrolls back to the top once the views are bound, so the page opens at its first item.
        scrol.scrollTo(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the account and banners each time the
        // screen returns to the foreground.
        initView();
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        // A fresh list on every resume stops repeated resumes from appending the same banners
        // again after the previous ones.
        mAdInfoList = new ArrayList<AdInfo>();
        bannerList();
    }


    /**
     * 初始化退出弹出框
     */
    private void initAlertDialog() {
        // The dialog uses the Holo light theme and is non-cancelable, so it closes only through
        // one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("温馨提示");
        builder.setMessage("你确定要退出当前登录帐号吗？")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Confirm only starts the server request; local state is cleared
                                // once the response reports success.
                                logout();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // After the dialog is dismissed, this applies the same white
                                // status bar, dark icons and hidden navigation bar again.
                                dialog.cancel();
                                ImmersionBar.with(TelephoneActivity.this)
                                        .statusBarColor(R.color.white)
                                        .statusBarDarkFont(true)
                                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 隐藏导航栏
                                        .fitsSystemWindows(true)
                                        .init();
                            }
                        }).create().show();
    }


    /**
     * Posts the signed logout request. On success it wipes the users preferences, logs out of
     * IMManager, broadcasts the logout action, clears the stored userinfo and restarts the task at
     * LoginActivity.
     */
    private void logout() {
        SortedMap<String, Object> params = new TreeMap<>();
        // A TreeMap keeps the keys sorted for signForInspiry. sign is put last, after it has been
        // computed, so it is not part of its own input.
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", "android");
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("sign", SignatureUntils.signForInspiry(params));

        // requestParams turns the whole map, sign included, into the POST body.
        HttpUtil.post("http://api.example:81/api/user/logout", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is missing, so a response without that key
                // takes the success branch.
                int code = response.optInt("error_code");
                if (code == 0) {
                    ImmersionBar.with(TelephoneActivity.this)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(true)
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 隐藏导航栏
                            .fitsSystemWindows(true)
                            .init();
                    sp = TelephoneActivity.this.getSharedPreferences("users",
                            MODE_PRIVATE);
                    ed = sp.edit();
                    // commit writes synchronously, so the preferences are already empty when the
                    // login screen starts.
                    ed.clear().commit();
                    IMManager.getInstance().logout();
                    sendLogoutNotify();
                    SPref.setObject(TelephoneActivity.this, AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // pressing back from LoginActivity cannot return to this signed-out screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("logout", true);
                    intent.setClass(TelephoneActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else if (code == 1007) {
                    // Launches through the application context with NEW_TASK only. Unlike the
                    // success branch, the existing task is not cleared and this activity is not
                    // finished.
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);

                    // isFirst is true here, while the same branch in bannerList, oneTouchCall and
                    // UserCaseEntrustActivity passes false together with a logout extra.
                    intent.putExtra("isFirst", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    /**
     * 发送退出登录广播
     */
    public void sendLogoutNotify() {
        // Sent before the userinfo entry is cleared; receivers registered for this action string
        // get it.
        Intent intentLogout = new Intent("com.rong.im.action.logout");
        sendBroadcast(intentLogout);
    }

    /**
     * Fetches the home data with a GET whose query string repeats the map's values plus the
     * signature, then maps each bannerList entry to an AdInfo.
     */
    private void bannerList() {
        SortedMap<String, Object> params = new TreeMap<>();
        // The timestamp is captured once so the signed value and the value written into the query
        // string are the same; two calls to currentTimeMillis could give different times.
        long time = System.currentTimeMillis();
        params.put("timestamp", time);
        params.put("origin", "android");
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());


        // Here sign is computed over the map but only appended to the URL, never put into the map.
        HttpUtil.get("http://api.example:81/api/home/home?timestamp=" + time + "&origin=android&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        int code = response.optInt("error_code");
                        if (code == 0) {
                            JSONObject data = response.optJSONObject("data");
                            JSONArray bannerList = data.optJSONArray("bannerList");
                            // Each entry's url becomes the banner image and its title the
                            // description. Two entries, for example, give two AdInfo objects
                            // appended in server order.
                            for (int i = 0; i < bannerList.length(); i++) {
                                JSONObject object = bannerList.optJSONObject(i);
                                mAdInfo = new AdInfo();
                                mAdInfo.setAdvImg(object.optString("url"));
                                mAdInfo.setAdvDesc(object.optString("title"));
                                mAdInfoList.add(mAdInfo);
                            }
                            // Old banner views are removed before init, so a repeated load does
                            // not stack new banners on top of the previous ones.
                            pageBannerView.removeAllViews();
                            // Set before init with AD_ONCLICK, the what value mHandler matches on.
                            pageBannerView.setClickFlag(AD_ONCLICK);
                            pageBannerView.init(mHandler, mAdInfoList);

                        } else if (code == 1007) {
                            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                            Intent intent = new Intent();
                            intent.putExtra("logout", true);
                            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                            intent.putExtra("isFirst", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getApp().startActivity(intent);
                            ToastUnil.show("登录信息已过期需要重新登录");
                        } else {
                            ToastUnil.show(response.optString("error_msg"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * Asks the server for a counselor. If data.counselor_info is present, it is parsed into
     * UserLawyerAdviceBean and passed to UserLawyerDetailActivity; otherwise EmptyActivity opens.
     */
    private void oneTouchCall() {
        SortedMap<String, Object> params = new TreeMap<>();
        long time = System.currentTimeMillis();
        params.put("timestamp", time);
        params.put("origin", "android");
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("sign", SignatureUntils.signForInspiry(params));

        HttpUtil.post("http://api.example:81/api/home/oneTouchCall", SignatureUntils.requestParams(params),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        int code = response.optInt("error_code");
                        if (code == 0) {
                            JSONObject data = response.optJSONObject("data");
                            // A missing data object and a missing counselor_info both lead to
                            // EmptyActivity, so an empty result still opens a page.
                            if (data != null) {
                                JSONObject object = data.optJSONObject("counselor_info");
                                if (object != null) {
                                    UserLawyerAdviceBean bean = new UserLawyerAdviceBean().fromJson(object.toString());
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The bean travels as a Serializable extra under the key bean,
                                    // alongside type 0 and the legal advice title.
                                    bundle.putSerializable("bean", bean);
                                    intent.putExtras(bundle);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("title", "法律咨询");
                                    intent.setClass(TelephoneActivity.this, UserLawyerDetailActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(TelephoneActivity.this, EmptyActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(TelephoneActivity.this, EmptyActivity.class);
                                startActivity(intent);
                            }
                        } else if (code == 1007) {
                            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                            Intent intent = new Intent();
                            intent.putExtra("logout", true);
                            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                            intent.putExtra("isFirst", false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getApp().startActivity(intent);
                            ToastUnil.show("登录信息已过期需要重新登录");
                        } else {
                            ToastUnil.show(response.optString("error_msg"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Dispatches clicks for the four bound views; exit has no field and is bound only for this
     * handler.
     */
    @OnClick({R.id.legal_advice, R.id.contract, R.id.hotline, R.id.exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.legal_advice:
                // Legal advice goes to the server first; which screen opens depends on the
                // oneTouchCall response.
                oneTouchCall();
                break;
            case R.id.contract:
                Intent contractIntent = new Intent();
                // type 2 and the contract template title are passed to UserContractActivity.
                contractIntent.putExtra("type", 2);
                contractIntent.putExtra("title", "合同范本");
                contractIntent.setClass(TelephoneActivity.this, UserContractActivity.class);
                startActivity(contractIntent);
                break;
            case R.id.hotline:
                Intent hotlineIntent = new Intent();
                hotlineIntent.setClass(TelephoneActivity.this, UserHotlineActivity.class);
                startActivity(hotlineIntent);
                break;
            case R.id.exit:
                initAlertDialog();
                break;
        }
    }
}
