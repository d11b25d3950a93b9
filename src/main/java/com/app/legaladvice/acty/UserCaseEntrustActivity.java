/*
 * Collects a case-entrust request, made of a case category from an ExpandTabView dropdown, a
 * deadline date and a free-text description, and posts it to the server. onCreate builds the
 * ViewLeft dropdown, registers it as the tab's only panel and hooks its selection to onRefresh.
 * onRefresh closes the panel and updates the tab title, and the selection listener then records
 * the chosen text in first_category_text. chooseDate fills the date label from a TimeSelector.
 * submitEntrustedOrder checks all three inputs before sending the signed request and opens
 * UserSubmitSuccessActivity on success.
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
import com.app.legaladvice.widget.ExpandTabView;
import com.app.legaladvice.widget.ViewLeft;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

public class UserCaseEntrustActivity extends BaseActivity {
    @BindView(R.id.expandtab_view)
    ExpandTabView expandTabView;
    @BindView(R.id.user_introduction)
    EditText userIntroduction;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.choose_date)
    RelativeLayout chooseDate;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    private TimeSelector timeSelector;
    /**
     * Dropdown panel for the category tab. It is built in initView, which onCreate runs before
     * initData and initListener because both use it.
     */
    private ViewLeft viewFeft;
    /**
     * Panels of expandTabView in tab order; getPositon searches it by identity to find a panel's
     * tab index.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Stays empty until a category is picked; submitEntrustedOrder treats the empty string as no
     * selection.
     */
    private String first_category_text = "";
    private AccountInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_entrust);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onResume() {
        // 获取用户信息
        super.onResume();
        info = SPref.getObject(this, AccountInfo.class, "userinfo");

    }

    private void initData() {
        mViewArray.add(viewFeft);
        ArrayList<String> mTextArray = new ArrayList<>();
        // One title for the one panel, matched by index; the trailing spaces are part of the
        // initial title text.
        mTextArray.add("请选择                       ");
        expandTabView.setValue(mTextArray, mViewArray);
    }

    private void initListener() {
        viewFeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                onRefresh(viewFeft, showText);
                first_category_text = showText;
            }

        });
    }

    private void onRefresh(View view, String showText) {
        // Closes the open panel before the title is changed.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // -1 means the view is not a registered panel. The title is set only when it differs, so
        // picking the category already shown leaves it unchanged.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // == compares references, so only the exact instance added in initData matches.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        viewFeft = new ViewLeft(this, 3);
    }

    // 时间选择
    private void chooseDate() {
        // The selector's range starts at the current minute, formatted as yyyy-MM-dd HH:mm, and
        // ends at a fixed string in the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the first 10 characters, the yyyy-MM-dd part, and drops the space and
                // HH:mm that follow.
                date.setText(time.substring(0, 10));
                ImmersionBar.with(UserCaseEntrustActivity.this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 隐藏导航栏
                        .fitsSystemWindows(true)
                        .init();
            }
        }, sdf.format(new Date()), "2030-12-31 24:00");
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }


    @OnClick({R.id.choose_date, R.id.rl_back, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_date:
                chooseDate();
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

        // Checks run in the order category, date, description; the first one that is empty shows
        // its toast and nothing is sent.
        if (first_category_text.equals("")) {
            ToastUnil.show("请先选择案件类型");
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
        params.put("type", 3);
        // end_time is the date label text, so it carries only the yyyy-MM-dd part.
        params.put("end_time", date.getText().toString());
        params.put("first_category", first_category_text);
        params.put("entrusted_content", userIntroduction.getText().toString());
        // The token is read from the stored userinfo at submit time rather than from the info
        // field.
        params.put("token", SPref.getObject(this, AccountInfo.class, "userinfo").token);
        // sign is computed over the sorted map before it is added, then requestParams sends every
        // field including it.
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://api.example:81/api/legal/submitEntrustedOrder", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown here is closed in onFinish.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("error_code");
                if (code == 0) {
                    Intent intent = new Intent(UserCaseEntrustActivity.this, UserSubmitSuccessActivity.class);
                    startActivity(intent);
                    // finish removes this form, so pressing back from the success screen does not
                    // return to it.
                    finish();
                } else if (code == 1007) {
                    // Same handling as in TelephoneActivity: clear the stored userinfo, open
                    // LoginActivity from the application context, then show the toast.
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
