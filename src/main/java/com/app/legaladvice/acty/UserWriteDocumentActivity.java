package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.ExpandTabView;
import com.app.legaladvice.widget.ViewMiddle2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

/**
 * 代写文书（订单类型1）；合同定制审核（类型2）见 UserContractCustomizedActivity
 */
public class UserWriteDocumentActivity extends BaseActivity implements View.OnClickListener {
    private ExpandTabView expandTabView;
    private EditText userIntroduction;
    private TextView date;
    private ViewMiddle2 viewMiddle;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private String first_category_text = "";
    private String sec_category_text = "";
    private AccountInfo info;

    /** 订单类型：1代写文书 2合同定制审核 */
    protected int getType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_document);
        ((TextView) findViewById(R.id.title)).setText(getType() == 1 ? "代写文书" : "合同定制审核");
        ((TextView) findViewById(R.id.category_title)).setText(getType() == 1 ? "文书类型" : "合同类型");
        expandTabView = findViewById(R.id.expandtab_view);
        userIntroduction = findViewById(R.id.user_introduction);
        date = findViewById(R.id.date);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.choose_date).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        viewMiddle = new ViewMiddle2(this, 1);
        mViewArray.add(viewMiddle);
        ArrayList<String> mTextArray = new ArrayList<>();
        mTextArray.add("请选择");
        expandTabView.setValue(mTextArray, mViewArray);
        viewMiddle.setOnSelectListener(new ViewMiddle2.OnSelectListener() {
            @Override
            public void getValue(String showText, int topId, String topCate, int bottomId) {
                expandTabView.onPressBack();
                expandTabView.setTitle(showText, 0);
                first_category_text = topCate;
                sec_category_text = showText;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_date:
                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        date.setText(time.substring(0, 10));
                    }
                }, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "2030-12-31 24:00");
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
                break;
            case R.id.submit:
                submitEntrustedOrder();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    private void submitEntrustedOrder() {
        if (first_category_text.equals("")) {
            ToastUnil.show(getType() == 1 ? "请先选择文书类型" : "请先选择合同类型");
            return;
        }
        if (date.getText().toString().equals("")) {
            ToastUnil.show("请先选择截止日期");
            return;
        }
        if (userIntroduction.getText().toString().equals("")) {
            ToastUnil.show("请填写委托内容");
            return;
        }

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("type", getType());
        params.put("end_time", date.getText().toString());
        params.put("first_category", first_category_text);
        params.put("sec_category", sec_category_text);
        params.put("entrusted_content", userIntroduction.getText().toString());
        params.put("token", info.token);
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://api.example:81/api/legal/submitEntrustedOrder", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("error_code");
                if (code == 0) {
                    startActivity(new Intent(UserWriteDocumentActivity.this, UserSubmitSuccessActivity.class));
                    finish();
                } else if (code == 1007) {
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
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }
}
