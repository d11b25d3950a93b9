/*
 * Lets the user pick a city and enter a pre-tax income, then fetches the taxable income for that
 * pair from the server. On submit it requests a breakdown of contributions, personal tax and
 * after-tax income. onCreate loads the city list; when the list arrives, the picker is built and
 * the first city is preselected. Every edit of the income field and every city choice requests the
 * taxable income again and writes it into money2. Submit sends the city, the income and the
 * current money2 text. Each request is signed over a key-sorted copy of its parameters.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CityBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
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

public class UserTaxCalulationActivity extends BaseActivity {
    @BindView(R.id.choose_case_type)
    RelativeLayout chooseCaseType;


    @BindView(R.id.money)
    EditText money;

    @BindView(R.id.money_tv)
    TextView moneyTv;


    @BindView(R.id.money2)
    EditText money2;

    @BindView(R.id.money_tv2)
    TextView moneyTv2;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.caseType)
    TextView caseType;
    @BindView(R.id.money_lay)
    RelativeLayout moneyLay;
    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    @BindView(R.id.yanglao)
    TextView yanglao;
    @BindView(R.id.yanglao_tv)
    TextView yanglaoTv;
    @BindView(R.id.yiliao)
    TextView yiliao;
    @BindView(R.id.yiliao_tv)
    TextView yiliaoTv;
    @BindView(R.id.shiye)
    TextView shiye;
    @BindView(R.id.shiye_tv)
    TextView shiyeTv;
    @BindView(R.id.gongjijin)
    TextView gongjijin;
    @BindView(R.id.gongjijin_tv)
    TextView gongjijinTv;
    @BindView(R.id.personal_tax)
    TextView personalTax;
    @BindView(R.id.personal_tax_tv)
    TextView personalTaxTv;
    @BindView(R.id.after_tax_income)
    TextView afterTaxIncome;
    @BindView(R.id.after_tax_income_tv)
    TextView afterTaxIncomeTv;
    @BindView(R.id.result_lay)
    LinearLayout resultLay;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.wslx)
    TextView wslx;


    /**
     * Stays null until the city list has loaded; onClick does not open the picker while it is
     * null.
     */
    private OptionsPickerView cityOptions;
    /**
     * Cities in server order. The picker's options1 index maps straight onto this list because
     * category is filled from it in the same order.
     */
    private ArrayList<CityBean> items = new ArrayList<>();
    private CityBean cityBean;
    /**
     * City names shown in the picker, appended from items by index.
     */
    private ArrayList<String> category = new ArrayList<>();
    /**
     * City code of the current selection. It is 0 until the picker is initialised with the first
     * city.
     */
    private int id;
    private AccountInfo info;
    /**
     * Trimmed text of the money field, or "0" when blank. It is sent as a string, exactly as
     * typed.
     */
    private String before_tax_incom="0";
    /**
     * Copied from money2 at submit time.
     */
    private String taxable_income="0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tax_calculation);
        ButterKnife.bind(this);
        info = SPref.getObject(this, AccountInfo.class, "userinfo");

        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Fires on every edit, so typing 5000 sends four requests, for 5, 50, 500 and 5000.
            // Whichever response arrives last decides what money2 shows.
            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input is sent as "0".
                if (s.toString().trim().equals("") ){
                  before_tax_incom="0";

                }else {
                    before_tax_incom=s.toString().trim();
                }

                getTaxableIncome();

            }
        });
        // The city list is fetched once here; the picker and the initial city code depend on its
        // reply.
        getCityList();
    }

    /**
     * Back closes the screen, the case-type row opens the city picker, and submit requests the
     * full calculation.
     */
    @OnClick({R.id.rl_back, R.id.choose_case_type, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.choose_case_type:
                // Ignores the tap until the city list has arrived and the picker exists.
                if (cityOptions == null) break;
                cityOptions.show();
                break;
            case R.id.submit:
                getIncomeTaxCalculation();
                break;
        }
    }

    /**
     * Called only from getCityList's success branch, after items has been filled.
     */
    private void initCityOptionsPicker() {
        cityOptions = new OptionsPickerBuilder(UserTaxCalulationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Only the first picker column is used; options1 indexes items.
                String cityName = items.get(options1).name;
                caseType.setText(cityName);
                id=items.get(options1).code;

                // Recomputes the taxable income for the newly chosen city using the income already
                // entered.
                getTaxableIncome();


            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {


            }


        })
                .setItemVisibleCount(5)
                .build();

        // Builds the display list in items order so picker indexes line up with items.
        for (int i = 0; i < items.size(); i++) {
            category.add(items.get(i).name);
        }
        cityOptions.setPicker(category);

        // 条目初始选中
        cityOptions.setSelectOptions(0);

        // Mirrors the preselected first entry into id and the label, so the state matches the
        // picker before any user choice. This requires items to be non-empty, because get(0)
        // throws on an empty list.
        id=items.get(0).code;
        caseType.setText(items.get(0).name);


    }
    /**
     * Fetches cities with level 2, a value sent both in the signed map and in the query string.
     */
    private void getCityList() {
        //获取当前系统的时间戳(毫秒)
        final long timeStamp = System.currentTimeMillis();

        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("level", 2);
        params.put("token", ExtKt.getPreferences().getToken());

        HttpUtil.get("http://api.example:81/api/legal/getCityList?" + "timestamp=" + timeStamp +  "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()+"&version="+Utils.getVersion() + "&level=2&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A reply without error_code reads as 0 and is treated as success.
                final int code = response.optInt("error_code");
                switch (code) {
                    case 0:
                        JSONObject data1 = response.optJSONObject("data");
                        JSONArray cityList = data1.optJSONArray("list");
                        for (int i = 0; i < cityList.length(); i++) {

                            JSONObject jsonObject = cityList.optJSONObject(i);
                            cityBean = new CityBean().fromJson(jsonObject.toString());
                            items.add(cityBean);

                        }
                        // The picker is built only after every city has been added, so its names
                        // and indexes match items.
                        initCityOptionsPicker();


                        break;


                    default:
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
    /**
     * Sends the current id and before_tax_incom. If the income is typed before the city list
     * arrives, city_code goes out as 0.
     */
    private void getTaxableIncome() {
        //获取当前系统的时间戳(毫秒)
        final long timeStamp = System.currentTimeMillis();

        // TreeMap orders the keys for the signature. The URL must carry the same values as the
        // map.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("city_code", id);
        params.put("before_tax_income", before_tax_incom);
        params.put("token", ExtKt.getPreferences().getToken());


        HttpUtil.get("http://api.example:81/api/legal/getTaxableIncome?" + "timestamp=" + timeStamp +  "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()+"&version="+Utils.getVersion()
                + "&city_code=" + id+ "&before_tax_income=" + before_tax_incom +  "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                final int code = response.optInt("error_code");
                switch (code) {
                    case 0:
                        JSONObject data1 = response.optJSONObject("data");
                        // optDouble yields NaN when the key is missing. A value of 3500 is
                        // concatenated into money2 as "3500.0".
                        double taxable_income = data1.optDouble("taxable_income");

                        // Writing money2 does not re-trigger a request, because the text watcher
                        // is attached only to money.
                        money2.setText(taxable_income+"");

                        break;


                    default:
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Reads money2, which the server fills but the user may also have edited. Unlike the money
     * field, this text is not trimmed, and an empty field is sent as "0".
     */
    private void getIncomeTaxCalculation() {
        if (money2.getText().toString().equals("")) {
            taxable_income = "0";

        }else {
            taxable_income = money2.getText().toString();
        }

        //获取当前系统的时间戳(毫秒)
        final long timeStamp = System.currentTimeMillis();

        // The sorted map mirrors the query parameters only to compute sign.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("city_code",  id);
        params.put("before_tax_income", before_tax_incom);
        params.put("taxable_income", taxable_income);
        params.put("token", ExtKt.getPreferences().getToken());


        HttpUtil.get("http://api.example:81/api/legal/getIncomeTaxCalculation?" + "timestamp=" + timeStamp +  "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()+"&version="+Utils.getVersion()
                + "&city_code=" + id+ "&before_tax_income=" + before_tax_incom+ "&taxable_income=" + taxable_income +  "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                final int code = response.optInt("error_code");
                switch (code) {
                    case 0:
                        // The result area becomes visible only after a successful reply.
                        resultLay.setVisibility(View.VISIBLE);
                      JSONObject data=response.optJSONObject("data");

                        // Each rate row puts the server's rate string in parentheses after a fixed
                        // label. optString gives an empty string for a missing key, so the
                        // parentheses would show empty.
                        yanglaoTv.setText("养老("+data.optString("yanglao_rate")+")");
                        // Each amount is the server's string followed by a fixed suffix.
                        yanglao.setText(data.optString("yanglao")+"元");
                        yiliaoTv.setText("医疗("+data.optString("yiliao_rate")+")");
                        yiliao.setText(data.optString("yiliao")+"元");
                        shiyeTv.setText("失业("+data.optString("shiye_rate")+")");
                        shiye.setText(data.optString("shiye")+"元");
                        gongjijinTv.setText("公积金("+data.optString("gongjijin_rate")+")");
                        gongjijin.setText(data.optString("gongjijin")+"元");
                        afterTaxIncome.setText(data.optString("after_tax_income")+"元");
                        personalTax.setText(data.optString("personal_tax")+"元");


                        break;


                    default:
                        // Other error codes show the server's error_msg and leave the result area
                        // as it was.
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }


}
