/*
 * Main screen for the psychologist role: a two-page pager with swiping turned off (chat list and
 * personal center), switched by two buttons in a bottom bar. initView builds the pager, wires the
 * buttons and the unread-count observer, and onNewIntent runs it again, so each new intent
 * rebuilds the adapter and registers the listeners again. On setup it reads the cached account
 * stored in SPref under "userinfo". If that account is missing it returns to login; otherwise it
 * refreshes name, sex, avatar and birthday from the server into the same cached object. A one-time
 * dialog offers the overlay permission, whose result comes back through onActivityResult with
 * request code 10, and exiting takes two presses within two seconds.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.PagerAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.chat.thirdpush.HUAWEIHmsMessageService;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.viewmodel.MainViewModel;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.app.legaladvice.widget.ViewPagerEx;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class PsychologistMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViewModel; its unread-count LiveData drives the badge on the chat button and
     * the app icon badge.
     */
    public MainViewModel mainViewModel;

    private ViewPagerEx mViewPager;  // 主界面各Fragment之间切换的ViewPager
    private PagerAdapter mPagerAdapter;

    private ViewGroup mToolBar;  // 主界面底部按钮栏

    private ImageView mPage2Img;
    private ImageView mPage4Img;
    private TextView mMsgUnread;

    private View mPage2;
    private View mPage4;

    /**
     * Time in milliseconds of the last press that showed the exit toast; starting at 0 makes the
     * first press always show the toast, since the gap from 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;

    /**
     * Cached account from SPref; getUserInfo copies four server fields onto this object and saves
     * it back under the same key.
     */
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychologist_main);
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the one passed to startActivityForResult by the overlay dialog; the
        // permission itself is checked again instead of reading resultCode, and a toast asks the
        // user to enable it if it is still off.
        if (requestCode == 10){
            if (!Settings.canDrawOverlays(this)) {
                ToastUnil.show("请开启权限");
            }
        }
    }

    private void getUserInfo() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");

        // Without a cached account the stored entry is cleared and LoginActivity is started from
        // the application context, which needs FLAG_ACTIVITY_NEW_TASK; no request is sent.
        if (info == null){
            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
            Intent intent = new Intent();
            intent.putExtra("logout",true);
            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
            intent.putExtra("isFirst",false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getApp().startActivity(intent);
            return;
        }

        String URL = "http://legal-api.example:81/api/user/getUserInfo";
        // TreeMap keeps the keys sorted when they are handed to SignatureUntils.signForInspiry;
        // the same timestamp, origin, token and version are then repeated in the query string with
        // the resulting sign.
        SortedMap<String, Object> params = new TreeMap<String, Object>();// 请求参数
        long time = System.currentTimeMillis();
        params.put("timestamp", time);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());

        String sign = SignatureUntils.signForInspiry(params);
        // Reuses the same time value that went into params, so the query carries exactly the
        // values that were signed.
        String url = URL + "?timestamp=" + time + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + sign;

        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when error_code is absent; any other code, or a missing data
                // object, leaves the cached account unchanged.
                if (response.optInt("error_code") == 0) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject userInfo = data.optJSONObject("user_info");
                        // Only name, sex, avatar and birthday are copied onto the cached account,
                        // so its other fields are kept; the merged object is then written back to
                        // SPref.
                        AccountInfo accountInfo = new AccountInfo().fromJson(userInfo.toString());
                        info.name = accountInfo.name;
                        info.sex = accountInfo.sex;
                        info.avatar = accountInfo.avatar;
                        info.birthday = accountInfo.birthday;
                        SPref.setObject(PsychologistMainActivity.this, AccountInfo.class, "userinfo", info);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        getUserInfo();
        mViewPager = findViewById(R.id.view_pager_main);
        mToolBar = findViewById(R.id.tool_bar);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCanScroll(false);
        // With only two pages added, a limit of 2 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        // Page order fixes the indices used in onClick: index 0 is the chat list behind page2,
        // index 1 is the personal center behind page4.
        mPagerAdapter.addPage(MessageChatListFragment.class, null);
        mPagerAdapter.addPage(LawyerPersonalCenterFragment.class, null);


        mMsgUnread = findViewById(R.id.msg_total_unread);
        mPage2 = findViewById(R.id.page2);
        mPage4 = findViewById(R.id.page4);

        mPage2.setOnClickListener(this);
        mPage4.setOnClickListener(this);

        mPage2Img = mToolBar.findViewById(R.id.page2_img);
        mPage4Img = mToolBar.findViewById(R.id.page4_img);

        // Every button first gets its up image, then page2 is marked selected to match the pager's
        // initial item 0.
        resetButton();
        mPage2Img.setImageResource(R.mipmap.zx_down);

        initViewModel();

        // The overlay dialog appears only if the permission is missing and the showOverlays flag
        // is false; the flag is set as soon as the dialog is shown, whichever button is pressed,
        // so the dialog is not offered again.
        if (!ExtKt.getPreferences().getShowOverlays()){
            if (!Settings.canDrawOverlays(this)){
                RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(this);
                rxDialogSureCancel.getSureView().setText("是");
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // Request code 10 is the value onActivityResult checks before testing the
                        // permission again.
                        startActivityForResult(intent, 10);
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.getCancelView().setText("否");
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                        // Only the decline path applies this bar setup: a white status bar with
                        // dark text, a hidden navigation bar, and content fitted to system
                        // windows.
                        ImmersionBar.with(PsychologistMainActivity.this)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                                .fitsSystemWindows(true)
                                .init();
                    }
                });
                rxDialogSureCancel.getContentView().setText("检测到您手机缺少悬浮权限是否开启？");
                rxDialogSureCancel.getTitleView().setVisibility(View.GONE);
                rxDialogSureCancel.setCanceledOnTouchOutside(false);
                rxDialogSureCancel.show();
                ExtKt.getPreferences().setShowOverlays(true);
            }
        }
    }

    private void initViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mainViewModel.getUnReadNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer unReadNum) {
                // Example: 5 shows "5", 150 shows "99+", and 0 hides the badge; the icon badge
                // always receives the raw count, such as 150.
                if (unReadNum > 0) {
                    mMsgUnread.setVisibility(View.VISIBLE);
                } else {
                    mMsgUnread.setVisibility(View.GONE);
                }
                String num = unReadNum + "";
                if (unReadNum > 99) {
                    num = "99+";
                }

                mMsgUnread.setText(num);
                HUAWEIHmsMessageService.updateBadge(PsychologistMainActivity.this, unReadNum);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // All buttons go back to their up image first, so only the clicked one ends up with its
        // down image.
        resetButton();
        switch (view.getId()) {
            case R.id.page2: {
                mViewPager.setCurrentItem(0);
                mPage2Img.setImageResource(R.mipmap.zx_down);
                break;
            }

            case R.id.page4: {
                mViewPager.setCurrentItem(1);
                mPage4Img.setImageResource(R.mipmap.fourth_down);
                break;
            }

            default:
                break;
        }
    }

    private void resetButton() {
        mPage2Img.setImageResource(R.mipmap.zx_up);
        mPage4Img.setImageResource(R.mipmap.fourth_up);
    }

    /**
     * Exit guard: a call made 2000 ms or more after the last recorded one only shows a toast and
     * records the time. Example: first press at T shows the toast, a press at T+1500 finishes,
     * while a press at T+3000 shows the toast again.
     */
    @Override
    public void finishAfterTransition() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBackPressTime >= 2000) {
            Toast.makeText(PsychologistMainActivity.this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            lastBackPressTime = nowTime;
        } else {
            super.finishAfterTransition();
        }
    }
}
