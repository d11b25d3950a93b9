/*
 * Shows the payment agreement screen that comes before buying a document download. On each resume
 * it reads the stored account and the UserContractBean passed in the "bean" extra, then fetches
 * pay settings and puts the instruction text into fkxy. Tapping go_pay goes ahead only when the
 * fund checkbox is ticked. It then posts a signed create-order request and, on success, hands bean
 * and the returned OrderInfo to DownLoadPayActivity and finishes. Both requests treat error_code
 * 1007 as an expired login and open LoginActivity in a new task.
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
import com.app.legaladvice.bean.UserContractBean;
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

public class UserDownLoadAdviceActivity extends BaseActivity {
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
    private AccountInfo info;
    /**
     * Document passed in by the caller under the "bean" extra; its id is sent as document_id, and
     * the object itself is forwarded to DownLoadPayActivity.
     */
    private UserContractBean bean;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_advice);
        // Binding must come after setContentView, because the generated binding looks the ids up
        // in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersionBar.with(this).
                statusBarColor(R.color.white).
                statusBarDarkFont(true).
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).
                fitsSystemWindows(true).
                init();
        // initData runs on every resume, not only on create, so returning to this screen re-reads
        // the account and bean and fetches the pay settings again.
        initData();
    }

    private void initData() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        bean  = (UserContractBean) getIntent().getSerializableExtra("bean");
        // Html.fromHtml turns the font tag into a coloured span, so only the agreement name inside
        // the checkbox label is tinted.
        fund.setText(Html.fromHtml("选择并同意以上<font color='#0084FF'>《付款协议》</font>"));
        title.setText("付款协议");
        getPaySetting();
    }


    private void getPaySetting() {
        // Parameters go into a SortedMap so they are ordered by key when handed to signForInspiry;
        // the same values are repeated by hand in the query string below.
        SortedMap<Object, Object> p = new TreeMap<Object, Object>();
        // One timestamp is captured and reused in both the signed map and the URL, so the signed
        // value and the sent value cannot differ.
        long times = System.currentTimeMillis();
        p.put("timestamp", times);
        p.put("origin", Utils.getOrigin());
        p.put("version", Utils.getVersion());
        p.put("token", ExtKt.getPreferences().getToken());
        // The sign parameter is computed over the map, which does not contain sign itself, and is
        // appended as the last query parameter.
        HttpUtil.get("http://legal-api.example:81/api/home/getPaySetting?timestamp=" + times
                        + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()
                        + "&version=" + Utils.getVersion()
                        + "&sign=" + SignatureUntils.signForInspiry(p),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject jResult) {
                        // optInt yields 0 when error_code is absent, so a response without that
                        // key takes the success branch.
                        int error_code = jResult.optInt("error_code");
                        switch (error_code) {
                            case 0:
                                // Only data.download_doc_pay_instruction is used here; optString
                                // gives an empty string if it is missing, leaving fkxy blank.
                                JSONObject result = jResult.optJSONObject("data");
                                fkxy.setText(result.optString("download_doc_pay_instruction"));
                                break;
                            // 1007 means the login has expired. LoginActivity is started from the
                            // application context, which needs FLAG_ACTIVITY_NEW_TASK, and
                            // isFirst=false is passed.
                            case 1007:
                                Intent intent1 = new Intent();
                                intent1.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                                intent1.putExtra("isFirst", false);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getApp().startActivity(intent1);
                                ToastUnil.show("登录信息已过期需要重新登录");
                                break;
                            default:
                                // Any other code shows the server's error_msg as a toast.
                                ToastUnil.show(jResult.optString("error_msg"));
                                break;

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );
    }

    /**
     * Creates the download order for the document in bean. Unlike getPaySetting, it sends the
     * parameters as a POST body and shows a progress indicator from onStart to onFinish.
     */
    private void creatOrder() {
        SortedMap<Object, Object> p = new TreeMap<Object, Object>();
        long times = System.currentTimeMillis();
        p.put("timestamp", times);
        p.put("origin", Utils.getOrigin());
        p.put("version", Utils.getVersion());
        p.put("document_id", bean.id);
        p.put("token", ExtKt.getPreferences().getToken());
        // sign is added to the map only after it has been computed from the other five entries, so
        // requestParams sends it alongside them without it being part of its own input.
        p.put("sign", SignatureUntils.signForInspiry(p));
        HttpUtil.post("http://legal-api.example:81/api/order/createDownloadDocOrder",
                SignatureUntils.requestParams(p),
                new HttpUtil.JsonHttpResponseUtil() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onSuccess(JSONObject jResult) {
                        int error_code = jResult.optInt("error_code");
                        switch (error_code) {
                            case 0:
                                JSONObject result = jResult.optJSONObject("data");
                                JSONObject object = result.optJSONObject("order_info");
                                // The nested data.order_info object is turned back into a string
                                // and parsed into an OrderInfo.
                                OrderInfo orderInfo = new OrderInfo().fromJson(object.toString());
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean",bean);
                                bundle.putSerializable("orderInfo", orderInfo);
                                intent.putExtras(bundle);
                                intent.setClass(UserDownLoadAdviceActivity.this, DownLoadPayActivity.class);
                                startActivity(intent);
                                // finish() removes this screen, so backing out of the payment
                                // screen does not return to the agreement.
                                finish();
                                break;
                            case 1007:
                                // Unlike the pay-settings call, this branch also clears the cached
                                // userinfo and passes logout=true to LoginActivity.
                                SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                                Intent intent1 = new Intent();
                                intent1.putExtra("logout", true);
                                intent1.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                                intent1.putExtra("isFirst", false);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getApp().startActivity(intent1);
                                ToastUnil.show("登录信息已过期需要重新登录");
                                break;
                            default:
                                ToastUnil.show(jResult.optString("error_msg"));
                                break;

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs with showProgress in onStart; onFinish runs whichever branch
                        // onSuccess took.
                        closeProgress();
                    }
                }
        );
    }


    @OnClick({R.id.rl_back, R.id.go_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_pay:
                // The order is created only when the agreement checkbox is ticked; otherwise a
                // toast asks the user to agree first.
                if (fund.isChecked()) {
                    creatOrder();
                } else {
                    ToastUnil.show("请先同意并且勾选以上条款");
                }
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

}
