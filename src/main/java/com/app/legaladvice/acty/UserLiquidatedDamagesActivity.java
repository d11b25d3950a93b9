/*
 * Shows a form for liquidated damages that takes an amount, an interest rate type, a rate value, a
 * start date and an end date. It posts these to a server and shows the expected damages and number
 * of days that come back. onCreate binds the views, then initData loads the stored account and
 * builds the rate-type picker; tapping lllay relies on that picker. The date rows open a
 * TimeSelector that writes a yyyy-MM-dd value into the tapped TextView. Submit checks each field
 * in order, signs a sorted parameter map and posts it. An expired-login reply clears the stored
 * user and opens LoginActivity.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

public class UserLiquidatedDamagesActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.lllay)
    RelativeLayout lllay;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Replaced with a new selector on every chooseDate call.
     */
    private TimeSelector timeSelector;
    /**
     * Picker labels; their order fixes the codes 1, 2 and 3 sent for the rate type.
     */
    private ArrayList<String> rateTypeData = new ArrayList<>();
    @BindView(R.id.interest_rate_type)
    TextView interest_rate_type;
    @BindView(R.id.target_amount)
    EditText target_amount;
    @BindView(R.id.agreed_interest_rate)
    EditText agreed_interest_rate;
    @BindView(R.id.startlay)
    RelativeLayout startlay;
    @BindView(R.id.endlay)
    RelativeLayout endlay;
    @BindView(R.id.start_date)
    TextView start_date;
    @BindView(R.id.end_date)
    TextView end_date;
    @BindView(R.id.expected_liquidated_damages)
    TextView expected_liquidated_damages;
    @BindView(R.id.expected_days)
    TextView expected_days;
    /**
     * Built once during onCreate through getRateTypeData, so it is ready before any click on
     * lllay.
     */
    private OptionsPickerView rateTypeOptions;
    /**
     * Account object read from preferences under the key userinfo.
     */
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_liquidated_damages);
        // Binding has to come before initData and any click handling, because both use the bound
        // fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        getRateTypeData();
    }

    private void chooseDate(TextView textView) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the first ten characters, which is the yyyy-MM-dd part of the yyyy-MM-dd
                // HH:mm string the selector returns.
                textView.setText(time.substring(0, 10));
                // After a date is picked, re-applies a white status bar with dark icons, hides the
                // navigation bar and turns on fitsSystemWindows.
                ImmersionBar.with(UserLiquidatedDamagesActivity.this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .fitsSystemWindows(true)
                        .init();
            }
        }, "2021-01-01 00:00", "2030-12-31 24:00");
        // YMD mode limits the dialog to year, month and day columns.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    @OnClick({R.id.lllay, R.id.rl_back, R.id.endlay, R.id.startlay, R.id.submit})
    public void onClick(View view) {
        // Every id here is also listed in the @OnClick annotation, so these five cases cover every
        // view that reaches this method.
        switch (view.getId()) {
            case R.id.lllay:
                rateTypeOptions.show();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.startlay:
                chooseDate(start_date);
                break;
            case R.id.endlay:
                chooseDate(end_date);
                break;
            case R.id.submit:
                calculateLiquidatedDamages();
                break;
        }
    }

    private void initRateTypeOptionsPicker() {
        rateTypeOptions = new OptionsPickerBuilder(UserLiquidatedDamagesActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                interest_rate_type.setText(rateTypeData.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setItemVisibleCount(3).build();
        rateTypeOptions.setPicker(rateTypeData);
        // Preselects the first label when the picker opens, but interest_rate_type stays empty
        // until a choice is confirmed.
        rateTypeOptions.setSelectOptions(0);
    }

    private void getRateTypeData() {
        // The three labels go in as daily, monthly and yearly rate. Positions 0, 1 and 2 match
        // codes 1, 2 and 3 in calculateLiquidatedDamages.
        rateTypeData.add("日利率");
        rateTypeData.add("月利率");
        rateTypeData.add("年利率");
        initRateTypeOptionsPicker();
    }

    private void calculateLiquidatedDamages() {
        // The checks run in form order; the first empty field shows its toast and stops the
        // request, so only one message appears at a time.
        if (target_amount.getText().toString().equals("")) {
            ToastUnil.show("请填写标的金额");
            return;
        }
        if (interest_rate_type.getText().toString().equals("")) {
            ToastUnil.show("请选择利率类型");
            return;
        }
        if (agreed_interest_rate.getText().toString().equals("")) {
            ToastUnil.show("请输入利率数值");
            return;
        }
        if (start_date.getText().toString().equals("")) {
            ToastUnil.show("请选择起算日");
            return;
        }
        if (end_date.getText().toString().equals("")) {
            ToastUnil.show("请选择截止日");
            return;
        }
        // TreeMap keeps the keys sorted, so the signature is computed over the parameters in key
        // order.
        SortedMap<String, Object> p = new TreeMap<String, Object>();
        p.put("timestamp", System.currentTimeMillis());
        p.put("origin", Utils.getOrigin());
        p.put("version", Utils.getVersion());
        p.put("target_amount", target_amount.getText().toString());
        // Turns the label back into a code: daily is 1, monthly 2, yearly 3, and any other text 0.
        p.put("interest_rate_type", interest_rate_type.getText().toString().equals("日利率") ? 1 : interest_rate_type.getText().toString().equals("月利率") ? 2 : interest_rate_type.getText().toString().equals("年利率") ? 3 : 0);
        p.put("agreed_interest_rate", agreed_interest_rate.getText().toString());
        p.put("start_date", start_date.getText().toString());
        p.put("end_date", end_date.getText().toString());
        p.put("token", SPref.getObject(this, AccountInfo.class, "userinfo").token);
        // The signature covers every entry added before it, so it must stay the last put and is
        // not part of its own input.
        p.put("sign", SignatureUntils.signForInspiry(p));
        HttpUtil.post("http://api.example:81/api/legal/liquidatedDamages", SignatureUntils.requestParams(p), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the progress indicator when the request starts; onFinish closes it.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Any non-zero error_code ends handling here. Code 1007 means the login has
                // expired, and any other code shows the server's error_msg.
                int error_code = response.optInt("error_code");
                if (error_code != 0) {
                    if (error_code==1007) {
                        // Clears the stored user. It then opens LoginActivity from the application
                        // context, which requires FLAG_ACTIVITY_NEW_TASK, and passes logout as
                        // true and isFirst as false.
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
                    return;
                }
                // Results are read from data.agreed; optInt gives 0 when a key is missing and
                // drops any fractional part.
                JSONObject object = response.optJSONObject("data");
                JSONObject agreed = object.optJSONObject("agreed");
                // The amount gets the yuan unit and the count gets the day unit before they are
                // shown.
                expected_liquidated_damages.setText(agreed.optInt("expected_liquidated_damages") + "元");
                expected_days.setText(agreed.optInt("expected_days") + "天");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress indicator after every outcome, success or failure.
                closeProgress();
            }
        });
    }
}
