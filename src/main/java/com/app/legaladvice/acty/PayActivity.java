/*
 * Shows an order's amount and a live countdown to its expiry, lets the user pick one of two
 * payment methods, and carries the payment through to server confirmation. Each onResume reloads
 * the order from the launching intent, fetches the payment instructions, and restarts the
 * countdown: dateDiff seeds it, startRun ticks it every second, and timeHandler with computeTime
 * updates it. The pay button posts a signed order request. For "person" accounts it then launches
 * the in-app payment. Other accounts get a QR dialog, and queryPayment is polled every second.
 * Both in-app routes report back through an EventBus event or PayHandler and call queryPayment,
 * which leaves the screen once the server says the order is paid or expired.
 */
package com.app.legaladvice.acty;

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
import com.app.legaladvice.bean.UserLawyerAdviceBean;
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

import io.rong.imkit.RongIM;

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

public class PayActivity extends BaseActivity {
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
     * Countdown state: dateDiff fills these from the gap between now and the order's expiry,
     * computeTime decrements them like a mixed-radix counter, and timeHandler renders them.
     */
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;//天，小时，分钟，秒
    /**
     * Drives the countdown only; initData cancels the previous instance before replacing it, so
     * repeated resumes do not stack tickers on the same fields.
     */
    private Timer mTimer;

    /**
     * info comes from stored preferences and its role_symbol chooses in-app payment versus QR;
     * bean supplies the chat partner after a paid order of a nonzero type; orderInfo supplies the
     * amount, expiry and order_id used by every request.
     */
    private AccountInfo info;
    private UserLawyerAdviceBean bean;
    private OrderInfo orderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // results relayed from the wechat payment entry activity.
        EventBus.getDefault().register(this);
        ButterKnife.bind(PayActivity.this);

    }

    //    微信支付结果的回传
    @Subscribe
    public void onEventMainThread(EventBusBody body) {
        // Only events tagged with this sender are handled; body.name "0", "1" and "2" mean
        // success, cancel and failure, and any other value is ignored.
        if (body.fromActivity.equals("MicroMsg.SDKSample.WXPayEntryActivity")) {
            // A client-side success still goes through queryPayment, because leaving this screen
            // happens only when the server reports is_pay as 1.
            if ("0".equals(body.name)) {//支付成功
                TLog.e("PayResult", "支付成功");
                ToastUnil.show("支付成功");
//                主动查询支付结果
                queryPayment();
            } else if ("1".equals(body.name)) {//支付取消
                ToastUnil.show("支付取消");
            } else if ("2".equals(body.name)) {//支付失败
                ToastUnil.show("支付失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Done on every resume rather than once in onCreate, so returning from a payment app
        // re-reads the intent, refetches settings and restarts the countdown from the current
        // time.
        initData();
        setListener();
    }

    private void getPaySetting() {
        // The TreeMap keeps the keys in alphabetical order for signing; the same timestamp value
        // goes into both the signed map and the query string, so the two agree.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        String sign = SignatureUntils.signForInspiry(params);

        HttpUtil.get("http://api.lawfirm.example:81/api/home/getPaySetting?" + "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + sign, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status != 0) {
                    // Code 1007 opens the login screen in a new task with isFirst false; any other
                    // nonzero code just shows the server's error_msg.
                    if (status == 1007) {
                        Intent intent = new Intent();
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else {
                        ToastUnil.show(response.optString("error_msg"));
                    }
                } else {
                    JSONObject data = response.optJSONObject("data");
                    // The server's pay_instruction text is shown in bmxy.
                    bmxy.setText(data.optString("pay_instruction"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initData() {
        info = SPref.getObject(PayActivity.this, AccountInfo.class, "userinfo");
        bean = (UserLawyerAdviceBean) getIntent().getSerializableExtra("bean");
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");


        // orderInfo must be present in the launching intent, since its amount, expiry and order_id
        // are read without a check.
        money.setText("¥" + orderInfo.amount);
        getPaySetting();


        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Now is formatted with the same pattern that dateDiff uses to parse expired_time, so the
        // expiry string must follow "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
// 获取当前时间
        String str = formatter.format(new Date());//开始时间
        dateDiff(str, orderInfo.expired_time, "yyyy-MM-dd HH:mm:ss");
        startRun();

    }

    /**
     * Pads to two digits for display: 7 becomes "07", while 12 stays "12".
     */
    private String getTv(long time) {
        String timeStr = null;
        if (time >= 10) {
            timeStr = time + "";
        } else {
            timeStr = "0" + time;
        }
        return timeStr;
    }

    /**
     * Fires at once and then every 1000 ms on the timer's background thread; it only posts what=1,
     * so the field updates and text changes run on the main thread in timeHandler.
     */
    private void startRun() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                timeHandler.sendMessage(msg);
            }
        };
        mTimer.schedule(task, 0, 1000);
    }

    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first tick comes with no delay, so the first value shown is already one
                    // second below what dateDiff computed.
                    computeTime();
                    timer_tv.setText(mDay + "天" + getTv(mHour) + "时" + getTv(mMin) + "分" + getTv(mSecond) + "秒");
                    // computeTime clamps at zero, so once all four fields are zero the display
                    // stays at 0天00时00分00秒 and the ticker stops.
                    if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                        mTimer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Borrows downward through the units. For example, 1 day 00:00:00 becomes second -1, then 59
     * with minute -1, then 59 with hour -1, then 23 with day 0, giving 0 days 23:59:59. If the day
     * would drop below zero, all fields reset to zero instead of wrapping.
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
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }


    /**
     * @param started  开始时间
     * @param finished 末尾时间
     * @param format   传递过来的时间格式
     */
    public void dateDiff(String started, String finished, String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // These are int products, and 86,400,000 fits in an int, so no overflow occurs before
        // widening to long.
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        long diff;
        try {
            // 获得两个时间的毫秒时间差异
            diff = simpleDateFormat.parse(finished).getTime() - simpleDateFormat.parse(started).getTime();

            // Worked example: diff 90,061,000 ms gives 1 day, with 3,661,000 left; that gives 1
            // hour, with 61,000 left; that gives 1 minute, with 1,000 left; that gives 1 second.
            mDay = diff / nd;//计算差多少天
            mHour = diff % nd / nh;//计算差多少小时
            mMin = diff % nd % nh / nm;//计算差多少分钟
            mSecond = diff % nd % nh % nm / ns;//计算差多少秒
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        // The two boxes act as a radio pair: checking one unchecks the other, but unchecking
        // leaves both off, so onClick may find neither selected.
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

    @OnClick({R.id.rl_back, R.id.sure_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.sure_pay:
                // Because the listeners keep at most one box checked, this order only decides
                // which method string is sent.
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

    private void pay(String pay_method) {

        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("order_id", orderInfo.order_id);
        params.put("pay_method", pay_method);
        params.put("token", ExtKt.getPreferences().getToken());
        String sign = SignatureUntils.signForInspiry(params);
        // The sign is computed before it is added, so it covers every other field but not itself,
        // and the whole map is then posted as form parameters.
        params.put("sign", sign);

        HttpUtil.post("http://api.lawfirm.example:81/api/order/pay", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress indicator spans from onStart to onFinish of this request.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status != 0) {
                    if (status == 1007) {
                        // Unlike getPaySetting, this 1007 path also clears the stored userinfo and
                        // passes logout true to the login screen.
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
                } else {
                    JSONObject data = response.optJSONObject("data");
                    JSONObject order_info = data.optJSONObject("order_info");
                    // pay_url feeds the QR dialog, and pay_info feeds the in-app payment calls.
                    String pay_url = order_info.optString("pay_url");
                    String pay_info = order_info.optString("pay_info");

                    //person 角色直接调起支付
                    if (info.role_symbol.equals("person")) {
                        if (pay_method.equals("alipay")) {
//                                调用支付宝支付
                            TeaAliPayment.getInstance(PayActivity.this, aliHandler).toAliPay(pay_info);
                        } else {
//                        调用微信支付
                            JSONObject wechatInfo;
                            try {
                                // pay_info is parsed as a JSON object whose fields are passed
                                // through to the wechat payment call; if it is not valid JSON, the
                                // error is only printed and no payment starts.
                                wechatInfo = new JSONObject(pay_info);
                                TeaWXPayment wxPayment = TeaWXPayment.getInstance(PayActivity.this);
                                TeaWXPayment.type = 1;
                                wxPayment.toWxPay(wechatInfo.optString("appid"), wechatInfo.optString("partnerid"), wechatInfo.optString("prepayid"), wechatInfo.optString("package"), wechatInfo.optString("noncestr"), wechatInfo.optString("timestamp"), wechatInfo.optString("sign"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
//                        其他角色弹出扫码支付二维码
                    } else {
                        showPayDialog(pay_method, pay_url);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });

    }


    private Handler handler;
    private Timer timer;
    private TimerTask task;

    //    调起支付 弹出二维码框执行的方法
    private void showPayDialog(String pay_method, String pay_info) {
        // The two branches differ only in label, icon and prompt; both encode the second argument,
        // which is pay_url at the call site, into a 600 px QR bitmap.
        RxDialogShowPayScancer rxDialogShowPayScancer = new RxDialogShowPayScancer(PayActivity.this);
        //        本地制作二维码
        if (pay_method.equals("alipay")) {
            rxDialogShowPayScancer.getPay_type().setText("支付宝");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.zfb);
            rxDialogShowPayScancer.getPay_type().setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            rxDialogShowPayScancer.getPay_type().setCompoundDrawablePadding(5);
            Bitmap bitmap = CodeUtils.createQRCode(pay_info, 600, null);
            Glide.with(this)
                    .load(bitmap).into(rxDialogShowPayScancer.getImg_scaner());
            rxDialogShowPayScancer.getPay_describe().setText("请用支付宝扫码支付");
        } else {
            rxDialogShowPayScancer.getPay_type().setText("微信支付");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.wechat);
            rxDialogShowPayScancer.getPay_type().setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            rxDialogShowPayScancer.getPay_type().setCompoundDrawablePadding(5);

            Bitmap bitmap = CodeUtils.createQRCode(pay_info, 600, null);
            Glide.with(this)
                    .load(bitmap).into(rxDialogShowPayScancer.getImg_scaner());
            rxDialogShowPayScancer.getPay_describe().setText("请用微信扫码支付");
        }

        // Restyles the status bar with a white background and dark text when the QR dialog is
        // shown.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)   //设置状态栏颜色
                .statusBarDarkFont(true)    //设置状态栏字体的颜色
                .fitsSystemWindows(true)                    //解决状态栏和布局重叠问题
                .init();

        rxDialogShowPayScancer.setCanceledOnTouchOutside(false);
        rxDialogShowPayScancer.show();

        // The main-thread handler turns each timer tick into a queryPayment call. Polling
        // continues until queryPayment cancels the timer on a paid or expired order, or until
        // onDestroy runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        queryPayment();
                        break;
                    }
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
        // A daemon timer with a first poll at 50 ms; any previous poll timer is cancelled first,
        // so repeated pay taps leave only one poller running.
        timer = new Timer(true);
        timer.schedule(task, 50, 1000); //延时50ms后执行，1000ms执行一次


    }


    /**
     * The payment helper posts results here; PayHandler holds this activity only through a
     * WeakReference.
     */
    private PayHandler aliHandler = new PayHandler(this);

    /**
     * Without an error, there are three outcomes. A paid order navigates by the intent's "type": 0
     * or absent opens UserLawyerAdviceActivity, and any other value opens a RongIM private chat
     * with bean. An unpaid, expired order returns to UserMainActivity. Any other state does
     * nothing, so the next poll repeats the check.
     */
    private void queryPayment() {

        SortedMap<String, Object> params = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("order_id", orderInfo.order_id);
        params.put("token", ExtKt.getPreferences().getToken());
        String sign = SignatureUntils.signForInspiry(params);

        HttpUtil.get("http://api.lawfirm.example:81/api/order/queryPayment?" + "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&order_id=" + orderInfo.order_id + "&version=" + Utils.getVersion() + "&sign=" + sign, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status != 0) {
                    // Here every nonzero code, 1007 included, only shows error_msg.
                    ToastUnil.show(response.optString("error_msg"));
                } else {
                    JSONObject data = response.optJSONObject("data");
                    JSONObject order_info = data.optJSONObject("order_info");
                    String ser_end_time = order_info.optString("ser_end_time");
                    int is_pay = order_info.optInt("is_pay");
                    int is_expired = order_info.optInt("is_expired");

                    if (is_pay == 1) {
                        if (getIntent().getIntExtra("type", 0) == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("type", getIntent().getIntExtra("type", 0));
                            intent.setClass(PayActivity.this, UserLawyerAdviceActivity.class);
                            startActivity(intent);
                            finish();
                            if (timer != null) {
                                timer.cancel();
                            }
                        } else {
                            if (timer != null) {
                                timer.cancel();
                            }
                            // bean must have come in the intent for this branch; its id is turned
                            // into a string for the chat target.
                            RongIM.getInstance().startPrivateChat(PayActivity.this, bean.id + "", bean.name);
                            finish();
                        }
                    }
                    // A separate check that only matches unpaid orders, so it never runs after the
                    // paid branch above.
                    if (is_pay == 0 && is_expired == 1) {
                        ToastUnil.show("订单已超时");
                        Intent intent = new Intent(PayActivity.this, UserMainActivity.class);
                        startActivity(intent);
                        finish();
                        if (timer != null) {
                            timer.cancel();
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
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled and pending countdown ticks are removed, so no queued tick
        // updates views after destroy.
        if (timer != null) {
            timer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        timeHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }

    //    支付宝支付的回调
    private class PayHandler extends Handler {
        WeakReference<PayActivity> mActivity;

        public PayHandler(PayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    // msg.obj is expected to be a string map. An empty result counts as a cancel,
                    // "9000" counts as success and triggers queryPayment, and anything else counts
                    // as a failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.isEmpty(resultInfo)) {
                        ToastUnil.show("支付取消");
                    } else {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //                支付成功
                            ToastUnil.show("支付成功");
                            queryPayment();
                        } else {
                            //                支付失败
                            ToastUnil.show("支付失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
