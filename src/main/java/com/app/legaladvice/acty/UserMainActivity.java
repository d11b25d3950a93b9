/*
 * Hosts the four main tabs in a pager and switches tabs from a custom bottom bar, swapping each
 * tab icon between its up and down image. On create it registers for EventBus events and builds
 * the pages. When the overlay permission is missing and the stored preference says the prompt has
 * not been shown, it asks whether to open the overlay permission screen, and the result comes back
 * through onActivityResult under request code 10. A disconnected-call event opens the comment
 * screen. finishAfterTransition needs two calls within two seconds before the activity finishes.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.PagerAdapter;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.fragment.UserLegalAffairsFragment;
import com.app.legaladvice.fragment.UserMainFragment;
import com.app.legaladvice.fragment.UserPersonalCenterFragment;
import com.app.legaladvice.fragment.UserPopularizeLawFragment;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.app.legaladvice.widget.ViewPagerEx;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import io.rong.callkit.event.SingleCallEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserMainActivity extends BaseActivity implements View.OnClickListener{
    private ViewGroup mToolBar;
    private ImageView mHomeImg,mPage2Img,mPage3Img,mPage4Img;
    private View mHome,mPage2,mPage3,mPage4;
    private PagerAdapter mPagerAdapter;
    private ViewPagerEx mViewPager;
    /**
     * Time in milliseconds of the last call that showed the exit toast. Starting at 0 makes the
     * first call always fall outside the two-second window.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        EventBus.getDefault().register(this);
        initView();
        // The preference is checked first, so once the flag is true the permission is not queried
        // at all.
        if (!ExtKt.getPreferences().getShowOverlays() && !Settings.canDrawOverlays(UserMainActivity.this)){
            RxDialogSureCancel2 rxDialogSureCancel2 = new RxDialogSureCancel2(this);
            rxDialogSureCancel2.getSureView().setText("是");
            rxDialogSureCancel2.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动 悬浮窗权限申请界面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // Request code 10 must match the case handled in onActivityResult.
                    startActivityForResult(intent, 10);
                    rxDialogSureCancel2.cancel();
                }
            });
            rxDialogSureCancel2.getCancelView().setText("否");
            rxDialogSureCancel2.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel2.cancel();
                    // Declining applies the status bar styling: a white bar with dark font and a
                    // hidden navigation bar.
                    ImmersionBar.with(UserMainActivity.this)
                            .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                            .statusBarDarkFont(true)
                            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                            .fitsSystemWindows(true)
                            .init();
                }
            });
            rxDialogSureCancel2.getContentView().setText("检测到您手机缺少悬浮权限是否开启？");
            rxDialogSureCancel2.getTitleView().setVisibility(View.GONE);
            rxDialogSureCancel2.setCanceledOnTouchOutside(false);
            rxDialogSureCancel2.show();
            // The flag is set as soon as the dialog is shown, before the user answers, so
            // declining also suppresses the prompt while the flag stays true.
            ExtKt.getPreferences().setShowOverlays(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only re-checks the permission and shows a toast if it is still missing; nothing
                // else changes.
                if(!Settings.canDrawOverlays(UserMainActivity.this)){
                    ToastUnil.show("请开启权限");
                }
                break;
        }
    }

    private void sendRegTokenToServer(String regstrationID) {
        Log.i("UserMainActivity", "sending token to server. token:" + regstrationID);
    }
    private void initView(){
        mViewPager = findViewById(R.id.view_pager_main);
        mToolBar = findViewById(R.id.tool_bar);
        // Pages are added after setAdapter, and their order fixes the indexes 0 to 3 that onClick
        // uses.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCanScroll(false);
        // A limit of 4 covers the at most three neighbours any of the four pages can have, so
        // every page stays attached once created.
        mViewPager.setOffscreenPageLimit(4);
        mPagerAdapter.addPage(UserMainFragment.class, null);
        mPagerAdapter.addPage(UserPopularizeLawFragment.class, null);
        mPagerAdapter.addPage(UserLegalAffairsFragment.class, null);
        mPagerAdapter.addPage(UserPersonalCenterFragment.class, null);
        mHome=findViewById(R.id.page1);
        mPage2=findViewById(R.id.page2);
        mPage3=findViewById(R.id.page3);
        mPage4=findViewById(R.id.page4);
        mHome.setOnClickListener(this);
        mPage2.setOnClickListener(this);
        mPage3.setOnClickListener(this);
        mPage4.setOnClickListener(this);

        mHomeImg=mToolBar.findViewById(R.id.home_img);
        mPage2Img=mToolBar.findViewById(R.id.page2_img);
        mPage3Img=mToolBar.findViewById(R.id.page3_img);
        mPage4Img=mToolBar.findViewById(R.id.page4_img);

        // The initial state mirrors a click on the first tab: all icons are reset, then page 0
        // shows with its down icon.
        resetButton();
        mViewPager.setCurrentItem(0);
        mHomeImg.setImageResource(R.mipmap.first_down);
    }
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // Resetting all four icons first leaves exactly one down icon, the one for the tab chosen
        // below. An id outside the four cases leaves all icons up and the page unchanged.
        resetButton();
        switch (v.getId()) {
            case R.id.page1:
                mViewPager.setCurrentItem(0);
                mHomeImg.setImageResource(R.mipmap.first_down);
                break;
            case R.id.page2:
                mViewPager.setCurrentItem(1);
                mPage2Img.setImageResource(R.mipmap.second_down);
                break;
            case R.id.page3:
                mViewPager.setCurrentItem(2);
                mPage3Img.setImageResource(R.mipmap.third_down);
                break;
            case R.id.page4:
                mViewPager.setCurrentItem(3);
                mPage4Img.setImageResource(R.mipmap.fourth_down);
                break;
        }
    }
    private void resetButton() {
        mHomeImg.setImageResource(R.mipmap.first_up);
        mPage2Img.setImageResource(R.mipmap.second_up);
        mPage3Img.setImageResource(R.mipmap.third_up);
        mPage4Img.setImageResource(R.mipmap.fourth_up);
    }
    @Subscribe
    public void onEventMainThread(SingleCallEvent singleCallEvent) {
        if (SingleCallEvent.CALL_DISCONNECTED.equals(singleCallEvent.getType())){
            Intent intent = new Intent(UserMainActivity.this, UserCommentActivity.class);
            intent.putExtra("counselor_id", singleCallEvent.getTargetId());
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }
    @Override
    public void finishAfterTransition() {
        // Example: a call at 10000 ms after one at 9000 ms gives a difference of 1000, so the
        // activity finishes. A call at 12500 ms after one at 10000 ms gives 2500, so the toast
        // shows again and the window restarts.
        long thisTime = System.currentTimeMillis();
        long timeD = thisTime - lastBackPressTime;
        if (timeD >= 2000){
            Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_LONG).show();
            lastBackPressTime = thisTime;
        }else {
            super.finishAfterTransition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
