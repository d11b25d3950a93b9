/*
 * Shows the payment-agreement screen for one chosen counselor and, once the user ticks the
 * agreement box, asks the server to create an order. Depending on the counselor status that comes
 * back, it then opens a chat, shows a message or moves on to payment. onCreate binds the views,
 * and every onResume re-reads the account, the counselor bean and the title from the launching
 * Intent and fetches the agreement text again. Each request signs a TreeMap of timestamp, origin,
 * version, token and, where needed, counselor_id. Responses branch on error_code: 0 is success,
 * 1007 sends the user to LoginActivity, and any other code is shown as a toast.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.OrderInfo;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.RongIM;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Both the go_pay click path and the valid-but-unpaid branch of counselorStatus end in creatOrder,
 * which is the step that leaves this screen for PayActivity or the chat.
 */
public class UserLegalAdviceActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.bmxy)
    TextView bmxy;
    /**
     * Filled with the server's pay_agreement text when getPaySetting succeeds.
     */
    @BindView(R.id.fkxy)
    TextView fkxy;
    /**
     * Agreement checkbox; onClick refuses to create an order unless it is checked.
     */
    @BindView(R.id.fund)
    CheckBox fund;
    @BindView(R.id.go_pay)
    TextView goPay;
    @BindView(R.id.title)
    TextView title;
    /**
     * Set in initData from the Intent extra "bean"; counselorStatus and creatOrder read bean.id
     * and bean.name, so they need initData to have run first.
     */
    private UserLawyerAdviceBean bean;
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_advice);
        // Binding has to happen here, before onResume, because initData writes to fund and title.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // White status bar with dark icons, navigation bar hidden, and fitsSystemWindows so the
        // layout starts below the status bar; this is reapplied on every resume.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
        // Because this runs on every resume rather than once, the agreement text is fetched again
        // each time the screen returns to the foreground.
        initData();
    }

    private void initData() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        bean = (UserLawyerAdviceBean) getIntent().getSerializableExtra("bean");
        // Html.fromHtml turns the font tag into a span, so only the bracketed agreement name is
        // drawn in #0084FF.
        fund.setText(Html.fromHtml("选择并同意以上<font color='#0084FF'>《付款协议》</font>"));
        title.setText(getIntent().getStringExtra("title"));
        getPaySetting();
    }

    private void getPaySetting() {
        // TreeMap keeps keys in natural order, so the signer sees origin, timestamp, token,
        // version whatever order they are put in.
        SortedMap<String, Object> param = new TreeMap<>();
        // The timestamp is read once so that the signed value and the one in the query string are
        // identical; two separate reads could differ by a millisecond.
        long timeStamp = System.currentTimeMillis();
        param.put("timestamp", timeStamp);
        param.put("origin", Utils.getOrigin());
        param.put("version", Utils.getVersion());
        param.put("token", ExtKt.getPreferences().getToken());
        // The URL lists the same values in a different order; only the signature input is
        // key-sorted, and the sign itself goes last as an extra parameter.
        HttpUtil.get("http://legal-service.example:81/api/home/getPaySetting" + "?timestamp=" + timeStamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(param), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt yields 0 when error_code is absent, so such a response takes the success
                // branch.
                switch (response.optInt("error_code")) {
                    case 0: {
                        JSONObject data = response.optJSONObject("data");
                        fkxy.setText(data.optString("pay_agreement"));
                        break;
                    }
                    // Starting LoginActivity from the application context rather than this
                    // Activity requires FLAG_ACTIVITY_NEW_TASK. This branch leaves the stored
                    // account in place, whereas the 1007 branches below clear it first.
                    case 1007: {
                        Intent intent = new Intent();
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    }
                    default: {
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Adds counselor_id to the signed set, so the sorted signing order becomes counselor_id,
     * origin, timestamp, token, version.
     */
    private void counselorStatus() {
        SortedMap<String, Object> param = new TreeMap<>();
        long timeStamp = System.currentTimeMillis();
        param.put("timestamp", timeStamp);
        param.put("origin", Utils.getOrigin());
        param.put("version", Utils.getVersion());
        param.put("counselor_id", bean.id);
        param.put("token", ExtKt.getPreferences().getToken());
        HttpUtil.get("http://legal-service.example:81/api/home/counselorStatus" + "?timestamp=" + timeStamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&counselor_id=" + bean.id + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(param), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                switch (response.optInt("error_code")) {
                    case 0: {
                        JSONObject data = response.optJSONObject("data");
                        JSONObject onlineStatus = data.optJSONObject("counselorStatus");
                        int is_in_server = onlineStatus.optInt("is_in_server");
                        int is_valid = onlineStatus.optInt("is_valid");
                        String invalid_msg = onlineStatus.optString("invalid_msg");
                        String ser_end_time = onlineStatus.optString("ser_end_time");
                        String order_id = onlineStatus.optString("order_id");
                        // Example: is_in_server 1 opens the chat whatever is_valid is; 0 with
                        // is_valid 0 shows invalid_msg; 0 with is_valid 1 creates an order; any
                        // other combination does nothing.
                        if (is_in_server == 1) {
                            // 聊天界面不用付款，直接进入聊天界面
                            RongIM.getInstance().startPrivateChat(UserLegalAdviceActivity.this, bean.id + "", bean.name);
                            finish();
                        } else if (is_in_server == 0 && is_valid == 0) {
                            ToastUnil.show(invalid_msg);
                        } else if (is_in_server == 0 && is_valid == 1) {
                            // 需要付款，先创建订单
                            creatOrder();
                        }
                        break;
                    }
                    case 1007: {
                        // Stores null under "userinfo" before opening LoginActivity with logout
                        // set, so the expired account is not reloaded later.
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    }
                    default: {
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends a signed POST for the current counselor; its reply carries both the new order and the
     * counselor status, which decide where the user goes next.
     */
    private void creatOrder() {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        long timeStamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timeStamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("counselor_id", bean.id);
        sortedMap.put("token", ExtKt.getPreferences().getToken());
        // The sign is computed before being added, so it is not part of its own input;
        // requestParams then sends all six entries, sign included.
        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://legal-service.example:81/api/order/createOrder", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                switch (response.optInt("error_code")) {
                    case 0:
                        JSONObject data = response.optJSONObject("data");
                        JSONObject orderInfoJson = data.optJSONObject("orderInfo");
                        JSONObject counselorStatusJson = data.optJSONObject("counselorStatus");
                        // OrderInfo is built from the JSON text of orderInfo so that it can be
                        // handed to PayActivity as a Serializable.
                        OrderInfo orderInfo = new OrderInfo().fromJson(orderInfoJson.toString());
                        int is_in_server = counselorStatusJson.optInt("is_in_server");
                        int is_valid = counselorStatusJson.optInt("is_valid");
                        String invalid_msg = counselorStatusJson.optString("invalid_msg");
                        String ser_end_time = counselorStatusJson.optString("ser_end_time");
                        // These are three separate ifs, but their conditions exclude one another,
                        // so at most one of them runs for any status.
                        if (is_in_server == 1) {
                            // 聊天界面不用付款，直接进入聊天界面
                            RongIM.getInstance().startPrivateChat(UserLegalAdviceActivity.this, bean.id + "", bean.name);
                            finish();
                        }
                        if (is_in_server == 0 && is_valid == 0) {
                            ToastUnil.show(invalid_msg);
                        }
                        if (is_in_server == 0 && is_valid == 1) {   //去支付
                            Intent intent = new Intent();
                            // The caller's "type" extra is passed through to PayActivity,
                            // defaulting to 0 when absent.
                            intent.putExtra("type", getIntent().getIntExtra("type", 0));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", bean);
                            bundle.putSerializable("orderInfo", orderInfo);
                            intent.putExtras(bundle);
                            intent.setClass(UserLegalAdviceActivity.this, PayActivity.class);
                            startActivity(intent);
                            // Finishing here means that pressing back from payment skips this
                            // screen.
                            finish();
                        }
                        break;
                    case 1007: {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    }
                    default: {
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.go_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.go_pay: {
                // Only a ticked checkbox lets the request go out; otherwise the user is only asked
                // by toast to agree first.
                if (fund.isChecked()) {
                    creatOrder();
                } else {
                    ToastUnil.show("请先同意并且勾选以上条款");
                }
                break;
            }
        }
    }
}
