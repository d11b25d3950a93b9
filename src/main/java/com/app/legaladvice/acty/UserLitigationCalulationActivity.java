/*
 * Lets the user pick a case category, optionally mark the case as involving property with an
 * amount, and shows the fee figures the server returns. onCreate loads the stored account and
 * requests the category list. A successful reply fills items, then initCaseTypeOptionsPicker
 * builds the picker, preselects the first entry and stores its id. Picking a category sets id and
 * switches the checkbox and amount views between two states. Submit posts id, the checkbox state
 * and the amount, and the reply fills the result layout. Both requests sign a key-sorted parameter
 * map and treat error code 1007 as an expired login.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CategoryBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 诉讼费用计算
 *
 */
public class UserLitigationCalulationActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.wslx)
    TextView wslx;
    @BindView(R.id.caseType)
    TextView caseType;
    @BindView(R.id.choose_case_type)
    RelativeLayout chooseCaseType;
    @BindView(R.id.ischeck)
    CheckBox ischeck;
    @BindView(R.id.isCheck_lay)
    RelativeLayout isCheckLay;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.money_lay)
    RelativeLayout moneyLay;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.moneyText)
    TextView moneyText;
    @BindView(R.id.sqlzf)
    TextView sqlzf;
    @BindView(R.id.sqzf_input)
    TextView sqzfInput;
    @BindView(R.id.sqgscg)
    TextView sqgscg;
    @BindView(R.id.sqgs_input)
    TextView sqgsInput;
    @BindView(R.id.sqqzhzc)
    TextView sqqzhzc;
    @BindView(R.id.sqqz_input)
    TextView sqqzInput;
    @BindView(R.id.slf)
    TextView slf;
    @BindView(R.id.accept_price)
    TextView acceptPrice;
    @BindView(R.id.zxf)
    TextView zxf;
    @BindView(R.id.execute_price)
    TextView executePrice;
    @BindView(R.id.bqf)
    TextView bqf;
    @BindView(R.id.keep_price)
    TextView keepPrice;
    @BindView(R.id.result_lay)
    LinearLayout resultLay;
    /**
     * Categories in server order; entry i here matches entry i in category, so a picker row index
     * can be used directly as an index into this list.
     */
    private ArrayList<CategoryBean> items = new ArrayList<>();
    /**
     * Display names fed to the picker, appended in the same order as items.
     */
    private ArrayList<String> category = new ArrayList<>();
    /**
     * Single-column picker over category.
     */
    private OptionsPickerView caseTypeOptions;
    private AccountInfo info;
    /**
     * Server id of the chosen category, sent as case_type; it keeps the int default 0 until the
     * list loads, then follows the picker.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_litigation_calculation);
        ButterKnife.bind(this);
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        getDocCategoryList();
        // The amount row is shown only while the box is ticked, which is also the only case in
        // which calculateLegalCosts sends estate_money.
        ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    moneyLay.setVisibility(View.VISIBLE);
                } else {
                    moneyLay.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.choose_case_type, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.choose_case_type:
                // The picker exists only after the category list has loaded, so a tap before then
                // does nothing.
                if (caseTypeOptions == null) break;
                caseTypeOptions.show();
                break;
            case R.id.submit:
                calculateLegalCosts();
                break;
        }
    }

    /**
     * 初始化案件类型选择器
     */
    private void initCaseTypeOptionsPicker() {
        //条件选择器--初始化
        caseTypeOptions = new OptionsPickerBuilder(UserLitigationCalulationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //options1 为选中的案件类型位置
                String tx = items.get(options1).category;
                caseType.setText(tx);
                id = items.get(options1).id;
                // 非财产类案件不计算争议金额
                if (tx.equals("普通非财产案件") || tx.equals("劳动争议案件") || tx.equals("行政案件")||tx.equals("商标、专利、海事行政案件")||tx.equals("管辖权异议不成立案件")){
                    // Unticking may fire the checkbox listener and hide moneyLay, so the VISIBLE
                    // call below must come after it; the end state is a locked, unticked box with
                    // the static text shown instead of the amount field.
                    ischeck.setChecked(false);
                    ischeck.setClickable(false);
                    ischeck.setEnabled(false);
                    ischeck.setButtonDrawable(R.mipmap.unchecked);
                    moneyText.setVisibility(View.VISIBLE);
                    money.setVisibility(View.GONE);
                    moneyLay.setVisibility(View.VISIBLE);
                }else{
                    // Other categories restore an active checkbox and an editable amount field,
                    // whose row stays hidden until the user ticks the box.
                    ischeck.setChecked(false);
                    ischeck.setClickable(true);
                    ischeck.setEnabled(true);
                    money.setEnabled(true);
                    ischeck.setButtonDrawable(R.drawable.btn_select_selector2);
                    moneyText.setVisibility(View.GONE);
                    money.setVisibility(View.VISIBLE);
                    moneyLay.setVisibility(View.GONE);
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setItemVisibleCount(5) //设置显示行数
                .build();

        // Copy names in items order so picker rows and items share indices.
        for (int i = 0; i < items.size(); i++) {
            category.add(items.get(i).category);
        }
        caseTypeOptions.setPicker(category);
        // Preselect row 0 and mirror it in id and the label, so a submit without opening the
        // picker still uses the first category.
        caseTypeOptions.setSelectOptions(0);
        id =items.get(0).id;
        caseType.setText(items.get(0).category);
    }


    /**
     * 获取案件类型列表
     */
    private void getDocCategoryList() {
        // TreeMap keeps keys in alphabetical order, giving the signer a fixed key order regardless
        // of insertion order.
        SortedMap<String, Object> params = new TreeMap<>();
        // Captured once so the signed map and the query string carry the same timestamp.
        long timeStamp = System.currentTimeMillis();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version",Utils.getVersion());
        params.put("level",1);
        params.put("type",2);
        params.put("token",SPref.getObject(this,AccountInfo.class,"userinfo").token);
        // The query repeats each signed parameter by hand, in a different order from the map, and
        // appends sign last; a parameter added to only one of the two would make them disagree.
        final StringBuilder url = new StringBuilder("http://lawfirm.example:81/").append("api/home/getDocCategoryList");
        url.append("?");
        url.append("timestamp=" + timeStamp + "&");
        url.append("origin=" + Utils.getOrigin() + "&");
        url.append("token=" + SPref.getObject(this,AccountInfo.class,"userinfo").token+ "&");
        url.append("version=" + Utils.getVersion() + "&");
        url.append("type=" +2+ "&");
        url.append("level=" + 1 + "&");
        url.append("sign=" + SignatureUntils.signForInspiry(params));
        HttpUtil.get(url.toString(), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt returns 0 when error_code is absent, so a reply without it takes the
                // success branch.
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    JSONObject jsObject = jsonObject.optJSONObject("data");
                    JSONArray jsArray = jsObject.optJSONArray("list");
                    // Each list entry becomes a CategoryBean holding its id and category name,
                    // appended to items.
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject item = jsArray.optJSONObject(i);
                        int id=item.optInt("id");
                        String category = item.optString("category");
                        CategoryBean bean = new CategoryBean();
                        bean.id = id;
                        bean.category = category;
                        items.add(bean);
                    }

                    // Built only after items is filled, since it reads items.get(0).
                    initCaseTypeOptionsPicker();
                }else if (error_code == 1007) {
                    // Clear the stored account, then open LoginActivity from the application
                    // context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an
                    // activity.
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("logout", true);
                    loginIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    loginIntent.putExtra("isFirst", false);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(loginIntent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    // Any other code shows the server's error_msg.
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
     * 提交并计算诉讼费用
     */
    private void calculateLegalCosts() {
        // Unlike the list request, the sign is computed from this map and then put into it, so the
        // posted body carries every signed field plus sign.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("case_type", id);
        // estate is 1 when the box is ticked and 2 otherwise; for example, ticked with 5000 typed
        // sends estate=1 and estate_money "5000", while unticked sends estate=2 and no amount.
        params.put("estate", ischeck.isChecked()?1:2);
        if (ischeck.isChecked()){
            // The text is sent exactly as typed, including an empty string.
            params.put("estate_money", money.getText().toString());
        }
        params.put("token", SPref.getObject(this, AccountInfo.class, "userinfo").token);
        // Must run after every other put; a field added afterwards would be posted but not covered
        // by the signature.
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://lawfirm.example:81/" + "api/legal/legalCosts", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown here is closed in onFinish, which runs after the reply is
                // handled.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    // The result layout stays hidden until the first successful calculation.
                    resultLay.setVisibility(View.VISIBLE);
                    JSONObject data = jsonObject.optJSONObject("data");
                    sqzfInput.setText(data.optString("sqzf_input"));
                    sqgsInput.setText(data.optString("sqgs_input"));
                    sqqzInput.setText(data.optString("sqqz_input"));
                    // The three price fields get the currency suffix 元 appended; the three input
                    // fields above are shown as returned.
                    acceptPrice.setText(data.optString("accept_price")+"元");
                    executePrice.setText(data.optString("execute_price")+"元");
                    keepPrice.setText(data.optString("keep_price")+"元");

                }else if (error_code == 1007) {
                    // Same expired-login handling as the category request.
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("logout", true);
                    loginIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    loginIntent.putExtra("isFirst", false);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(loginIntent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    // Any other code shows the server's error_msg.
                    ToastUnil.show(jsonObject.optString("error_msg"));
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with showProgress in onStart.
                closeProgress();
            }
        });
    }


}
