package com.app.legaladvice.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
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
import com.app.legaladvice.fragment.LawyerOrderFragment;
import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.ui.lawyer.LawyerMainFragment;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.viewmodel.MainViewModel;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.app.legaladvice.widget.ViewPagerEx;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LawyerMainActivity extends BaseActivity implements View.OnClickListener {
    public MainViewModel mainViewModel;

    private ViewPagerEx mViewPager;
    private PagerAdapter mPagerAdapter;
    private long lastBackPressTime = 0;
    private TextView mMsgUnread;
    private ViewGroup mToolBar;

    private View mPage0;
    private View mPage1;
    private View mPage2;

    private View mPage4;

    private ImageView mPage0Img;
    private ImageView mPage1Img;
    private ImageView mPage2Img;

    private ImageView mPage4Img;

    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_main);
        initView();
    }

    private void initViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mainViewModel.getUnReadNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer > 0) {
                    mMsgUnread.setVisibility(View.VISIBLE);
                } else {
                    mMsgUnread.setVisibility(View.GONE);
                }
                String num = "" + integer;
                if (integer > 99) {
                    num = "99+";
                }
                mMsgUnread.setText(num);
                HUAWEIHmsMessageService.updateBadge(LawyerMainActivity.this, integer);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 判断请求码
        if (requestCode == 10) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUnil.show("请开启权限");
            }
        }
    }

    private void getUserInfo() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        if (info == null) {// 未登陆
            SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
            Intent intent = new Intent();
            intent.putExtra("logout", true);
            intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
            intent.putExtra("isFirst", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getApp().startActivity(intent);
            return;
        }
        SortedMap<String, Object> par = new TreeMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        par.put("timestamp", currentTimeMillis);
        par.put("origin", Utils.getOrigin());
        par.put("version", Utils.getVersion());
        par.put("token", ExtKt.getPreferences().getToken());
        String url = "http://api.lawservice.example:81/api/user/getUserInfo?timestamp=" + currentTimeMillis
                + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken()
                + "&version=" + Utils.getVersion()
                + "&sign=" + SignatureUntils.signForInspiry(par);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status == 0) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject user_info = data.optJSONObject("user_info");
                        AccountInfo accountInfo = new AccountInfo().fromJson(user_info.toString());
                        info.name = accountInfo.name;
                        info.sex = accountInfo.sex;
                        info.avatar = accountInfo.avatar;
                        info.birthday = accountInfo.birthday;
                        SPref.setObject(LawyerMainActivity.this, AccountInfo.class, "userinfo", info);
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isNew = intent.getBooleanExtra("newOrder", false);
        if (isNew) {
            mPage0.performClick();
        }
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        getUserInfo();
        mViewPager = findViewById(R.id.view_pager_main);
        mToolBar = findViewById(R.id.tool_bar);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCanScroll(false);
        mViewPager.setOffscreenPageLimit(3);
        mPagerAdapter.addPage(LawyerMainFragment.class, null);
        mPagerAdapter.addPage(LawyerOrderFragment.class, null);
        mPagerAdapter.addPage(MessageChatListFragment.class, null);
        mPagerAdapter.addPage(LawyerPersonalCenterFragment.class, null);
        mMsgUnread = findViewById(R.id.msg_total_unread);

        mPage0 = findViewById(R.id.page0);
        mPage1 = findViewById(R.id.page1);
        mPage2 = findViewById(R.id.page2);
        mPage4 = findViewById(R.id.page4);

        mPage0.setOnClickListener(this);
        mPage1.setOnClickListener(this);
        mPage2.setOnClickListener(this);
        mPage4.setOnClickListener(this);
        mPage0Img = mToolBar.findViewById(R.id.page0_img);
        mPage1Img = mToolBar.findViewById(R.id.page1_img);
        mPage2Img = mToolBar.findViewById(R.id.page2_img);
        mPage4Img = mToolBar.findViewById(R.id.page4_img);
        initViewModel();
        if (!ExtKt.getPreferences().getShowOverlays()) {
            if (!Settings.canDrawOverlays(this)) {
                RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(LawyerMainActivity.this);
                rxDialogSureCancel.getSureView().setText("是");
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 10);
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.getCancelView().setText("否");
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                        ImmersionBar
                                .with(LawyerMainActivity.this)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 隐藏底部导航栏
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        resetButton();
        switch (v.getId()) {
            case R.id.page0:
                mViewPager.setCurrentItem(0);
                mPage0Img.setImageResource(R.mipmap.ic_main_green_listen);
                break;
            case R.id.page1:
                mViewPager.setCurrentItem(1);
                mPage1Img.setImageResource(R.mipmap.ic_order_down);
                break;
            case R.id.page2:
                mViewPager.setCurrentItem(2);
                mPage2Img.setImageResource(R.mipmap.zx_down);
                break;
            case R.id.page4:
                mViewPager.setCurrentItem(3);
                mPage4Img.setImageResource(R.mipmap.fourth_down);
                break;
        }
    }

    private void resetButton() {
        mPage0Img.setImageResource(R.mipmap.ic_main_gray_listen);
        mPage1Img.setImageResource(R.mipmap.ic_order_up);
        mPage2Img.setImageResource(R.mipmap.zx_up);
        mPage4Img.setImageResource(R.mipmap.fourth_up);
    }

    public void finishAfterTransition() {

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBackPressTime < 2000) {
            super.finishAfterTransition();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            lastBackPressTime = nowTime;

        }
    }
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(10);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }
}
