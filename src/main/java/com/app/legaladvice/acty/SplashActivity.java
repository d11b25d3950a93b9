/*
 * Launch screen that decides where the app starts. When it is not the task root, a launcher tap
 * just finishes it, and a view intent with scheme "rong" and isFromPush=true opens
 * LawyerMainActivity with newOrder set, then finishes. Otherwise it shows an agreement dialog on
 * first run, tracked by the "isFirst" preference. Only after acceptance, or straight away on later
 * runs, does it initialize the image loader, IM and crash reporting, then fetch the mobile app
 * config. On success or failure, loginOrMain sends the user to login when either token is empty,
 * or else to a main screen chosen by the cached account's role_symbol.
 */
package com.app.legaladvice.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.chat.utils.DemoLog;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.util.SharedPreferenceUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.Bugly;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App启动界面.
 */
public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是task root时,从Launcher点击图标进入则直接结束
        if (!isTaskRoot()) {
            String intentAction = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
            // 处理第三方push消息点击唤醒app
            if (intentAction != null && intentAction.equals(Intent.ACTION_VIEW)) {
                Intent intent = getIntent();
                // Only push deep links are handled: the scheme must be "rong" and isFromPush must
                // equal "true"; any other view intent falls through to the normal start-up below.
                if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
                    if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                        // The options extra is parsed only to log appData, and its content does
                        // not change the target. If parsing throws, LawyerMainActivity is not
                        // started, but the splash still finishes.
                        String options = getIntent().getStringExtra("options");
                        LogUtils.d(TAG,"options:",options);
                        try {
                            JSONObject jsonObject = new JSONObject(options);
                            if (jsonObject.has("appData")) {
                                String extras = jsonObject.getString("appData");
                                LogUtils.d(TAG,"pushData:",extras);
                            }
                            // The push path opens the lawyer screen with newOrder=true without
                            // reading the cached account or its role.
                            Intent mainIntent = new Intent(this, LawyerMainActivity.class);
                            mainIntent.putExtra("newOrder",true);
                            startActivity( mainIntent);
                        } catch (JSONException e) {

                        }
                            finish();
                            return;
                        }
                    }
                }
            }
        // Transparent status bar with dark icons; content is drawn underneath it because
        // fitsSystemWindows is false.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent2)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
        setContentView(R.layout.activity_splash);

        handleData();

    }

    private void handleData() {
        // Defaults to true, so a fresh install sees the agreement dialog; the flag turns false
        // only when the user accepts.
        boolean firstRun = SharedPreferenceUtil.getBooleanData(this, "isFirst", true);
        if (firstRun) {
            RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(this);
            // Not cancelable, so one of the two buttons must be pressed; the agreement and privacy
            // links open WebViewActivity over the dialog with flag 0.
            rxDialogSureCancel.setCancelable(false);
            rxDialogSureCancel.getScroll().setVisibility(View.VISIBLE);
            rxDialogSureCancel.getLay().setVisibility(View.VISIBLE);
            rxDialogSureCancel.getTv_agreement().setOnClickListener(v -> {
                Intent intent = new Intent(this, WebViewActivity.class);
                String web_url = "http://legal-api.example:81/api/index/serviceAgreement";
                intent.putExtra("web_url", web_url);
                intent.putExtra("flag", 0);
                intent.putExtra("title_name", "用户协议");
                startActivity(intent);
            });
            rxDialogSureCancel.getTv_ys().setOnClickListener(v -> {
                String web_url = "http://legal-api.example:81/api/index/privacyAgreement";
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", web_url);
                intent.putExtra("flag", 0);
                intent.putExtra("title_name", "隐私政策");
                startActivity(intent);
            });
            // Accepting stores isFirst=false, reports the policy grant to MobSDK and only then
            // runs initViewModel, so on first run the SDKs start only after consent.
            rxDialogSureCancel.getSureView().setOnClickListener(view -> {
                rxDialogSureCancel.cancel();
                SharedPreferenceUtil.saveBooleanData(this, "isFirst", false);
                MobSDK.submitPolicyGrantResult(true, null);
                initViewModel();
            });

            // Declining keeps isFirst true, so the dialog appears again on the next launch, and
            // closes the splash without starting anything.
            rxDialogSureCancel.getCancelView().setOnClickListener(view -> {
                rxDialogSureCancel.cancel();
                SharedPreferenceUtil.saveBooleanData(this, "isFirst", true);
                finish();
            });
            rxDialogSureCancel.show();
        } else {
            initViewModel();
        }
    }

    //初始化图片下载工具
    private void initImageUtil() {

        // The LRU memory cache holds at most 2 * 1024 * 1024 = 2,097,152 bytes, while the disk
        // cache in the app cache directory has no size limit.
        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .discCache(new UnlimitedDiscCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initRongIm() {
        IMManager.getInstance().init(App.getApp());//初始化融云
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Runs the SDK setup in a fixed order, then sends a signed config request; both callbacks
     * shown end in loginOrMain.
     */
    private void initViewModel() {
        initImageUtil();
        initRongIm();
        initBugly();

        AccountInfo info = SPref.getObject(App.getApp(), AccountInfo.class, "userinfo");
        // Parameters are kept sorted by key for signing; the same four values are repeated in the
        // query string along with the sign.
        SortedMap<String, Object> params = new TreeMap<String, Object>();// 请求参数
        long time = System.currentTimeMillis();
        params.put("timestamp", time);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());

        String sign = SignatureUntils.signForInspiry(params);
        String url = "http://legal-api.example:81/api/system/getMobileAppConf?timestamp=" + time + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + sign;

        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A missing data or conf object skips saving the flag but still routes onward,
                // just as onFailure does, so the splash moves on whichever callback fires.
                if (data == null || data.optJSONObject("conf") == null) {
                    loginOrMain();
                    return;
                }
                JSONObject conf = data.optJSONObject("conf");
                // is_show_psychological defaults to 0 when absent and is saved to preferences
                // before routing.
                int is_show_psychological = conf.optInt("is_show_psychological", 0);
                ExtKt.getPreferences().setShowPsychological(is_show_psychological);
                loginOrMain();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loginOrMain();
            }
        });
    }

    private void loginOrMain() {
        // Both the API token and the IM token must be non-empty to skip login; if either equals
        // "", the user goes to LoginActivity.
        if (ExtKt.getPreferences().getToken().equals("") || ExtKt.getPreferences().getImToken().equals("")) {
            goToLogin();
        } else {
            goToMain();
        }
    }


    private void goToMain() {
        startMain();
    }

    private void goToLogin() {
        startLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void startMain() {
        DemoLog.i(TAG, "startMain");
        AccountInfo info = SPref.getObject(this, AccountInfo.class, "userinfo");

        // With no cached account the user is sent to login even when both tokens are set.
        if (info == null){
            goToLogin();
            return;
        }
        // role_symbol picks the main screen: "lawyer", "psychologist" and "telephone" each get
        // their own activity, and any other value opens UserMainActivity. Example: "psychologist"
        // starts PsychologistMainActivity with is_offline_push=false and FLAG_ACTIVITY_NEW_TASK;
        // every branch finishes the splash.
        if (info.role_symbol.equals("lawyer")) {
            Intent mainIntent = new Intent(this, LawyerMainActivity.class);
            mainIntent.putExtra("is_offline_push", false);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        } else if (info.role_symbol.equals("psychologist")  ){
            Intent mainIntent = new Intent(this, PsychologistMainActivity.class);
            mainIntent.putExtra("is_offline_push", false);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        } else if (info.role_symbol.equals("telephone")) {
            // The telephone and default branches start their screens without the is_offline_push
            // extra or the NEW_TASK flag.
            startActivity(new Intent(this, TelephoneActivity.class));
            finish();
        }else {
            Intent mainIntent = new Intent(this, UserMainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }
}
