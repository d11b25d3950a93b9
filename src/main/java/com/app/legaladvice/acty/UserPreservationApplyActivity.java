/*
 * Form for an entrusted-order request: the user enters a name, a contact number, court information
 * and a target amount, and picks a date from a date picker. onCreate sets the layout, binds the
 * views and reads the stored account. onClick sends taps on the date field to the picker, the back
 * view to onBackPressed and the submit view to submitEntrustedOrder. Submitting checks the inputs,
 * builds a sorted and signed parameter map with type 4, and posts it. Error code 0 opens the
 * success screen and finishes this one, 1007 clears the stored account and opens login, and any
 * other code shows the server's message.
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
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

public class UserPreservationApplyActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.wslx)
    TextView wslx;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.link_lay)
    RelativeLayout linkLay;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.endtime)
    TextView endtime;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.fyxx)
    TextView fyxx;
    @BindView(R.id.court_information)
    EditText courtInformation;
    @BindView(R.id.target)
    TextView target;
    @BindView(R.id.target_amount)
    EditText targetAmount;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Account read in onCreate under the "userinfo" key; submitEntrustedOrder reads the token
     * through its own lookup under the same key rather than from this field.
     */
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preservation_apply);
        ButterKnife.bind(this);
        info = SPref.getObject(this, AccountInfo.class, "userinfo");

    }

    /**
     * A single handler for three ids; the binding class attaches listeners that forward each
     * tapped view here.
     */
    @OnClick({R.id.date, R.id.rl_back, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date:
                chooseDate();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.submit:
                submitEntrustedOrder();
                break;
            default:
                break;

        }
    }

    /**
     * Each chooseDate call replaces this with a new picker.
     */
    private TimeSelector timeSelector;

    private void chooseDate() {
        // The start bound is the current minute formatted as yyyy-MM-dd HH:mm; it and the fixed
        // end string are passed as the picker's range.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date());

        String end_time = "2030-12-31 24:00";

        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the first ten characters, the yyyy-MM-dd part, are kept, so "yyyy-MM-dd
                // HH:mm" becomes "yyyy-MM-dd"; this text is what is later sent as end_time.
                UserPreservationApplyActivity.this.date.setText(time.substring(0, 10));
                // The status bar is restyled after each pick: white bar, dark icons, navigation
                // bar hidden.
                ImmersionBar.with(UserPreservationApplyActivity.this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 隐藏导航栏
                        .fitsSystemWindows(true)
                        .init();

            }
        }, time, end_time);
        // Year-month-day mode, which matches the date-only text kept by the handler.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();

    }

    /**
     * Validation stops at the first empty input, in this order: name, date, contact, court
     * information, amount, each with its own prompt; only exact emptiness is tested, so input of
     * spaces passes.
     */
    private void submitEntrustedOrder() {
        if (name.getText().toString().equals("")) {
            ToastUnil.show("请填写真实姓名");
            return;
        }
        if (date.getText().toString().equals("")) {
            ToastUnil.show("请选择截止日期");
            return;
        }
        if (tel.getText().toString().equals("")) {
            ToastUnil.show("请填写联系方式");
            return;
        }
        if (courtInformation.getText().toString().equals("")) {
            ToastUnil.show("请填写法院信息");
            return;
        }
        if (targetAmount.getText().toString().equals("")) {
            ToastUnil.show("请填写标的金额");
            return;
        }

        // TreeMap keeps the keys in sorted order, so the map is handed to the signer in key order
        // whatever order they were put in.
        SortedMap params = new TreeMap<>();
        long currentTime = System.currentTimeMillis();
        params.put("timestamp", currentTime);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("type", 4);
        params.put("end_time", date.getText().toString());
        params.put("name", name.getText().toString());
        params.put("tel", tel.getText().toString());
        params.put("court_information", courtInformation.getText().toString());
        params.put("target_amount", targetAmount.getText().toString());
        params.put("token", SPref.getObject(this, AccountInfo.class, "userinfo").token);
        // sign is added after every other key, so it is computed over all of them and never over
        // itself.
        params.put("sign", SignatureUntils.signForInspiry(params));


        String url = "http://api.example:81/api/legal/submitEntrustedOrder";
        // The whole map, sign included, is turned into POST parameters by requestParams.
        HttpUtil.post(url, SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress indicator stays up from request start until onFinish closes it.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is missing, so such a response takes the
                // success branch.
                int errorCode = response.optInt("error_code");
                switch (errorCode) {
                    case 0:
                        startActivity(new Intent(UserPreservationApplyActivity.this, UserSubmitSuccessActivity.class));
                        UserPreservationApplyActivity.this.finish();
                        break;
                    case 1007:
                        // Code 1007 clears the stored account and then starts login from the
                        // application context; NEW_TASK is required because that context is not an
                        // activity.
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    default:
                        // Any other code shows the server's error_msg text.
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }


}
