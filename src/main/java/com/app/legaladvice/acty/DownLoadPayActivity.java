/*
 * Shows the payment screen for a document download order: it renders the amount and a countdown to
 * the order's expiry, loads payment instructions, and lets the user pay by Alipay or WeChat. Each
 * time the screen resumes, onResume runs initData, which reads the account, document and order
 * from storage and the Intent, refetches the settings and restarts the countdown. On the pay
 * button, pay asks the server for payment data. Users whose role is "person" go through the in-app
 * SDKs, and other roles get a QR code plus a one-second polling loop. Every route ends in
 * queryPayment, which checks whether the download order is paid.
 */
package com.app.legaladvice.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.EventBusBody;
import com.app.legaladvice.bean.OrderInfo;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.payment.alipay.PayResult;
import com.app.legaladvice.payment.alipay.TeaAliPayment;
import com.app.legaladvice.payment.wxpay.TeaWXPayment;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.TLog;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxDialogShowPayScancer;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.util.CodeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadPayActivity extends BaseActivity {

    /**
     * Bound by the generated binding class when ButterKnife.bind runs in onCreate, so these views
     * are null before that call.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.timer)
    TextView timer_tv;
    @BindView(R.id.bmxy)
    TextView bmxy;
    @BindView(R.id.zfb_ck)
    CheckBox zfbCk;
    @BindView(R.id.wx_ck)
    CheckBox wxCk;
    @BindView(R.id.sure_pay)
    TextView surePay;


    /**
     * Countdown timer, replaced on every initData and cancelled when it reaches zero or the
     * activity is destroyed.
     */
    private Timer mTimer;
    /**
     * Remaining time, split by dateDiff and counted down one second per tick by computeTime; the
     * timer stops when all four reach zero.
     */
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;//天数、小时数、分钟数、秒数

    /**
     * Read fresh in initData; pay and queryPayment compare its role_symbol with "person", so it
     * must be present before a pay click.
     */
    private AccountInfo info;
    /**
     * Document passed by the caller; queryPayment sends its id and, for non-person roles, turns
     * its url into a download QR code.
     */
    private UserContractBean bean;
    /**
     * Order passed by the caller; its amount, expired_time and order_id are used without a null
     * check, so the Intent must carry it.
     */
    private OrderInfo orderInfo;
    /**
     * Given to the Alipay helper so the SDK result comes back as message 1 on this handler.
     */
    private PayHandler aliHandler = new PayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_pay);
        // Registered here and unregistered in onDestroy, so WeChat results arrive while the screen
        // exists even when it is paused.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusBody tip) {
        // Only events from the WeChat result entry are handled: "0" is success and leads to an
        // order-status query, "1" is a cancel, "2" is a failure, and any other name is ignored.
        if (tip.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity")) {
            if ("0".equals(tip.name)) {
                TLog.e("PayResult", "支付成功");
                ToastUnil.show("支付成功");
                //订单查询
                queryPayment();
            } else if ("1".equals(tip.name)) {
                ToastUnil.show("支付取消");
            } else if ("2".equals(tip.name)) {
                ToastUnil.show("支付失败");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                timer_tv.setText(mDay + "天" + getTv(mHour) + "时" + getTv(mMin) + "分" + getTv(mSecond) + "秒");
                // All four fields reach zero together only at the end, because computeTime clamps
                // them once the day count goes below zero.
                if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                    mTimer.cancel();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        setListener();
    }

    /**
     * Fetches the payment instructions shown in bmxy, signing the query parameters with the same
     * keys that are sent in the URL.
     */
    private void getPaySetting() {
        // A TreeMap keeps the keys in sorted order, so the sign is computed over a fixed key
        // order.
        SortedMap<Object, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        // The sign is computed from the same values placed in the query string; a parameter added
        // to one side only would break the match.
        HttpUtil.get("http://advice-api.example:81/api/home/getPaySetting?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    bmxy.setText(json.optString("pay_instruction"));
                } else if (error_code == 1007) {
                    //登录信息过期
                    Intent intent = new Intent();
                    // On error 1007 the login screen opens from the application context, which
                    // needs FLAG_ACTIVITY_NEW_TASK; unlike pay and queryPayment, the stored
                    // account is not cleared here.
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(jsonObject.optString("error_msg"));
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    private void initData() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        bean = (UserContractBean) getIntent().getSerializableExtra("bean");
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        // The amount is shown as sent by the server, prefixed with the yuan sign.
        money.setText("¥" + orderInfo.amount);
        getPaySetting();
        // 每次回到页面都会重新开始计时，先停掉上一次的计时器
        if (mTimer != null) {
            // The previous timer must stop, or each resume would add another task that decrements
            // the same fields.
            mTimer.cancel();
        }
        mTimer = new Timer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = sdf.format(new Date());
        // Measures from the current time formatted to whole seconds to the order's expiry; a parse
        // failure leaves the previous field values in place.
        dateDiff(nowTime, orderInfo.expired_time, "yyyy-MM-dd HH:mm:ss");
        startRun();
    }

    /**
     * Pads to two digits for the display: 5 becomes "05" and 12 stays "12".
     */
    private String getTv(long l) {
        if (l >= 10) {
            return l + "";
        } else {
            return "0" + l;
        }
    }

    /**
     * Ticks every 1000 ms with no delay, so the first tick at once takes one second off the value
     * from dateDiff.
     */
    private void startRun() {
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                timeHandler.sendMessage(msg);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Counts down one second with borrowing, as in clock subtraction: 0d 01:00:00 becomes 0d
     * 00:59:59, and below 0d 00:00:00 it clamps to all zeros.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        // 倒计时结束
                        mDay = mHour = mMin = mSecond = 0;
                    }
                }
            }
        }
    }

    /**
     * Splits the millisecond gap between two times in the given format into days, hours, minutes
     * and seconds. For example, 90061000 ms gives 1 day (86400000), then 1 hour (3600000), then 1
     * minute (60000), then 1 second.
     */
    public void dateDiff(String startTime, String endTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();

            // The products stay inside int range (the largest is 86400000), and each is widened to
            // long when combined with diff.
            mDay = diff / (1000 * 60 * 60 * 24);
            mHour = (diff - mDay * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            mMin = (diff - mDay * (1000 * 60 * 60 * 24) - mHour * (1000 * 60 * 60)) / (1000 * 60);
            mSecond = (diff - mDay * (1000 * 60 * 60 * 24) - mHour * (1000 * 60 * 60) - mMin * (1000 * 60)) / (1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the two check boxes work like radio buttons, where checking one unchecks the other,
     * but both can still be unchecked.
     */
    private void setListener() {
        wxCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    zfbCk.setChecked(false);
                }
            }
        });
        zfbCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wxCk.setChecked(false);
                }
            }
        });
    }

    /**
     * Stops both the polling timer and the countdown timer and drops any pending tick, so no
     * callback updates a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        timeHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_back, R.id.sure_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.sure_pay:
                // Alipay is checked first, although the listeners already keep at most one box
                // checked.
                if (zfbCk.isChecked()) {
                    pay("alipay");
                } else if (wxCk.isChecked()) {
                    pay("wechat");
                } else {
                    ToastUnil.show("请选择微信或支付宝支付");
                }
                break;
        }
    }

    /**
     * Asks the server for payment data for this order. The person role gets the data passed to an
     * SDK: the Alipay order string, or the WeChat fields parsed from pay_info. Other roles get
     * pay_url shown as a QR code, with polling started.
     */
    private void pay(String pay_method) {
        SortedMap<Object, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("order_id", orderInfo.order_id);
        params.put("pay_method", pay_method);
        params.put("token", ExtKt.getPreferences().getToken());
        // The sign is computed over all other parameters and then added to the same map, so it is
        // sent with the body but not included in its own input.
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://advice-api.example:81/api/order/downloadDocOrderPay", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    json = json.optJSONObject("order_info");
                    String pay_url = json.optString("pay_url");

                    String pay_info = json.optString("pay_info");
                    if (info.role_symbol.equals("person")) {
                        if (pay_method.equals("alipay")) {
                            TeaAliPayment.getInstance(DownLoadPayActivity.this, aliHandler).toAliPay(pay_info);
                        } else {
                            try {
                                JSONObject json_wx = new JSONObject(pay_info);
                                TeaWXPayment pay = TeaWXPayment.getInstance(DownLoadPayActivity.this);
                                // Sets the helper's type to 1 before the WeChat call.
                                pay.type = 1;
                                pay.toWxPay(json_wx.optString("appid"), json_wx.optString("partnerid"), json_wx.optString("prepayid"),
                                        json_wx.optString("package"), json_wx.optString("noncestr"), json_wx.optString("timestamp"),
                                        json_wx.optString("sign"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {//扫码
                        // Roles other than "person" pay by scanning a QR code on another device,
                        // so this screen has to poll for the result.
                        showPayDialog(pay_method, pay_url);
                    }


                } else if (error_code == 1007) {
                    //登录信息过期
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    // This error path clears the stored account and passes logout=true to the
                    // login screen.
                    Intent intent = new Intent();
                    intent.putExtra("logout", true);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(jsonObject.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the QR dialog for the chosen method and starts polling queryPayment every second,
     * after a 500 ms delay, until a paid status cancels the timer.
     */
    private void showPayDialog(String pay_method, String url) {
        final RxDialogShowPayScancer dialog = new RxDialogShowPayScancer(this);
        if (pay_method.equals("alipay")) {
            dialog.getPay_type().setText("支付宝");
            Drawable drawable = getResources().getDrawable(R.drawable.zfb);
            dialog.getPay_type().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            dialog.getPay_type().setCompoundDrawablePadding(5);
            // The QR code is encoded from the server's pay_url at 600 pixels.
            Bitmap bitmap = CodeUtils.createQRCode(url, 600, null);
            Glide.with(this).load(bitmap).into(dialog.getImg_scaner());
            dialog.getPay_describe().setText("请用支付宝扫码支付");
        } else {
            dialog.getPay_type().setText("微信支付");
            Drawable drawable = getResources().getDrawable(R.drawable.wechat);
            dialog.getPay_type().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            dialog.getPay_type().setCompoundDrawablePadding(5);
            Bitmap bitmap = CodeUtils.createQRCode(url, 600, null);
            Glide.with(this).load(bitmap).into(dialog.getImg_scaner());
            dialog.getPay_describe().setText("请用微信扫码支付");
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色
                .fitsSystemWindows(true)
                .init();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The handler is created here, before the timer starts, so the task always finds it set;
        // the task only posts, and the query runs on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    queryPayment();
                }
                super.handleMessage(msg);
            }
        };
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer, and any older one is cancelled first, so opening the dialog again does
        // not run two polling loops.
        timer = new Timer(true);
        timer.schedule(task, 500, 1000);

    }

    /**
     * State for the QR payment polling loop, set up in showPayDialog.
     */
    private Handler handler;
    private TimerTask task;
    private Timer timer;

    /**
     * Asks the server whether this document's download order is paid. Once is_pay is 1 it stops
     * polling, closes the screen for the person role, and otherwise shows a QR code that lets the
     * document be downloaded to a phone.
     */
    private void queryPayment() {
        SortedMap<Object, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("document_id", bean.id);
        params.put("token", ExtKt.getPreferences().getToken());
        HttpUtil.get("http://advice-api.example:81/api/order/queryDownloadOrderStatus?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&document_id=" + bean.id + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    JSONObject data = json.optJSONObject("download_order_status");
                    int is_pay = data.optInt("is_pay");
                    // Any value other than 1 does nothing, so polling simply continues.
                    if (is_pay == 1) {
                        //已支付，停止轮询
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (info.role_symbol.equals("person")) {
                            finish();
                        } else {
                            final RxDialogShowPayScancer dialog = new RxDialogShowPayScancer(DownLoadPayActivity.this);
                            dialog.getPay_type().setVisibility(View.GONE);
                            // For non-person roles, a second dialog with the document's url as a
                            // QR code takes the place of closing the screen.
                            Bitmap bitmap = CodeUtils.createQRCode(bean.url, 600, null);
                            Glide.with(DownLoadPayActivity.this).load(bitmap).into(dialog.getImg_scaner());
                            dialog.getPay_describe().setText("扫码下载至手机");
                            dialog.show();
                        }
                    }
                } else if (error_code == 1007) {
                    //登录信息过期
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    intent.putExtra("logout", true);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(jsonObject.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 支付结果回调
     */
    private class PayHandler extends Handler {
        /**
         * A weak reference, so a pending SDK result does not keep a closed activity in memory.
         */
        WeakReference<DownLoadPayActivity> mActivity;

        public PayHandler(DownLoadPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Handles only message 1, whose obj must be the result map from the Alipay SDK.
         */
        public void handleMessage(Message msg) {
            DownLoadPayActivity activity = mActivity.get();
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.isEmpty(resultInfo)) {
                        // An empty result string is treated as a cancel and checked before the
                        // status code.
                        ToastUnil.show("支付取消");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUnil.show("支付成功");
                        queryPayment();
                    } else {
                        ToastUnil.show("支付失败");
                    }
                    break;
                }
            }
        }
    }
}
