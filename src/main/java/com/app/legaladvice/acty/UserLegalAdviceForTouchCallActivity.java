/*
 * Shows the same agreement screen, but once the box is ticked, go_pay asks the server for a
 * counselor without sending any counselor id, instead of creating an order for a given one.
 * onCreate binds the views, each onResume reloads the Intent data and fetches the agreement text,
 * and oneTouchCall posts a signed request wrapped in showProgress and closeProgress. A returned
 * counselor is parsed into a UserLawyerAdviceBean and passed with type and title to
 * UserLawyerDetailActivity. If none comes back, EmptyActivity opens and this screen stays.
 * error_code 1007 clears the stored account and opens LoginActivity.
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
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class UserLegalAdviceForTouchCallActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.bmxy)
    TextView bmxy;
    @BindView(R.id.fkxy)
    TextView fkxy;
    @BindView(R.id.fund)
    CheckBox fund;
    @BindView(R.id.go_pay)
    TextView goPay;
    @BindView(R.id.title)
    TextView title;
    /**
     * Read from the Intent in initData on every resume; oneTouchCall builds its own bean from the
     * response instead.
     */
    private UserLawyerAdviceBean bean;
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as UserLegalAdviceActivity, so the same ids are bound.
        setContentView(R.layout.activity_legal_advice);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fitsSystemWindows(true)
                .init();
        // Each resume repeats initData, so the agreement text is requested again after returning
        // from any other screen.
        initData();
    }

    private void initData() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        bean = (UserLawyerAdviceBean) getIntent().getSerializableExtra("bean");
        fund.setText(Html.fromHtml("选择并同意以上<font color='#0084FF'>《付款协议》</font>"));
        title.setText(getIntent().getStringExtra("title"));
        getPaySetting();
    }

    private void getPaySetting() {
        // Sorted keys give the signer origin, timestamp, token, version; the timestamp is read
        // once so that the signed value and the query value match.
        SortedMap<String, Object> param = new TreeMap<>();
        long timeStamp = System.currentTimeMillis();
        param.put("timestamp", timeStamp);
        param.put("origin", Utils.getOrigin());
        param.put("version", Utils.getVersion());
        param.put("token", ExtKt.getPreferences().getToken());
        HttpUtil.get("http://legal-service.example:81/api/home/getPaySetting" + "?timestamp=" + timeStamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(param), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                switch (response.optInt("error_code")) {
                    case 0: {
                        JSONObject data = response.optJSONObject("data");
                        fkxy.setText(data.optString("pay_agreement"));
                        break;
                    }
                    // Unlike the 1007 branch in oneTouchCall, this one opens LoginActivity without
                    // clearing the stored "userinfo".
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
     * Signs only timestamp, origin, version and token; the counselor is chosen from the server's
     * reply rather than from the bean.
     */
    private void oneTouchCall() {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        long timeStamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timeStamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());
        // The sign is added after computing it, so requestParams posts it alongside the four
        // signed values.
        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://legal-service.example:81/api/home/oneTouchCall", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // showProgress here and closeProgress in onFinish bracket the request.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                switch (response.optInt("error_code")) {
                    case 0: {
                        JSONObject data = response.optJSONObject("data");
                        JSONObject counselorInfo = data.optJSONObject("counselor_info");
                        // With no counselor_info object, EmptyActivity opens but this screen is
                        // not finished, so back returns here.
                        if (counselorInfo == null) {
                            startActivity(new Intent(UserLegalAdviceForTouchCallActivity.this, EmptyActivity.class));
                            break;
                        }
                        // This local bean, built from the counselor_info JSON, shadows the field
                        // and is the one forwarded.
                        UserLawyerAdviceBean bean = new UserLawyerAdviceBean().fromJson(counselorInfo.toString());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        // Forwards the caller's type, defaulting to 1 here, and the title to the
                        // detail screen.
                        intent.putExtra("type", getIntent().getIntExtra("type", 1));
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                        intent.setClass(UserLegalAdviceForTouchCallActivity.this, UserLawyerDetailActivity.class);
                        startActivity(intent);
                        // Finishing after the hand-off keeps this screen off the back stack.
                        finish();
                        break;
                    }
                    case 1007: {
                        // Stores null under "userinfo" before logging in again, so the expired
                        // account is not reused.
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
                closeProgress();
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
                // Only a ticked checkbox sends the call request; otherwise a toast asks the user
                // to agree first.
                if (fund.isChecked()) {
                    oneTouchCall();
                } else {
                    ToastUnil.show("请先同意并且勾选以上条款");
                }
                break;
            }
        }
    }
}
