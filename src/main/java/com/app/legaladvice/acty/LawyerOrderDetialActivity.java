package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.app.legaladvice.bean.LawyerOrderInfo;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.TLog;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;

import io.rong.imkit.RongIM;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LawyerOrderDetialActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.category_title)
    TextView categoryTitle;
    @BindView(R.id.category_content)
    TextView categoryContent;
    @BindView(R.id.category)
    LinearLayout category;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.entrusted_content)
    TextView entrustedContent;
    @BindView(R.id.link)
    TextView link;
    @BindView(R.id.jiedan)
    TextView jiedan;
    @BindView(R.id.quxiaojiedan)
    TextView quxiaojiedan;
    @BindView(R.id.yiwancheng)
    TextView yiwancheng;
    @BindView(R.id.yifukuan)
    TextView yifukuan;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.entrusted_lay)
    LinearLayout entrustedLay;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.myName)
    TextView myName;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.court_information)
    TextView courtInformation;
    @BindView(R.id.target_amount)
    TextView targetAmount;
    @BindView(R.id.ssba_lay)
    LinearLayout ssbaLay;

    private LawyerOrderInfo lawyerOrderInfo;
    private int type;
    String fileName, filePath;
    private String TAG = "LawyerOrderDetialActivity";
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lawyer_orderdetial);
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        int id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
        orderDetail(id);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFileType(String url) {
        String fileType = "";
        if (TextUtils.isEmpty(url)) {
            TLog.d(TAG, "url---->null");
            return fileType;
        }
        TLog.d(TAG, "url:" + url);
        int dotIndex = url.lastIndexOf('.');
        if (dotIndex <= -1) {
            TLog.d(TAG, "dotIndex <= -1");
            return fileType;
        }
        fileType = url.substring(dotIndex + 1);
        TLog.d(TAG, "url.substring(dotIndex + 1)------>" + fileType);
        return fileType;
    }

    private void orderDetail(int id) {
        SortedMap<String, Object> par = new TreeMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        par.put("timestamp", currentTimeMillis);
        par.put("origin", Utils.getOrigin());
        par.put("version", Utils.getVersion());
        par.put("id", id);
        par.put("token", ExtKt.getPreferences().getToken());
        String url = "http://api.lawservice.example:81/api/legal/orderDetail?timestamp=" + currentTimeMillis
                + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken()
                + "&id=" + id
                + "&version=" + Utils.getVersion()
                + "&sign=" + SignatureUntils.signForInspiry(par);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status == 0) {
                    JSONObject data = response.optJSONObject("data");
                    JSONObject order_detail = data.optJSONObject("order_detail");
                    JSONObject ext_data = order_detail.optJSONObject("ext_data");
                    lawyerOrderInfo = new LawyerOrderInfo().fromJson(order_detail.toString());
                    if (lawyerOrderInfo.type != 4){
                        category.setVisibility(View.VISIBLE);
                        entrustedLay.setVisibility(View.VISIBLE);
                        ssbaLay.setVisibility(View.GONE);
                        lawyerOrderInfo.category = ext_data.optString("category");
                        lawyerOrderInfo.entrusted_content = ext_data.optString("entrusted_content");
                        if (lawyerOrderInfo.type == 2) {
                            download.setVisibility(View.VISIBLE);
                            filePath = ext_data.optString("contract_url");
                            fileName = ext_data.optString("category");
                        }
                    }else {
                        category.setVisibility(View.GONE);
                        entrustedLay.setVisibility(View.GONE);
                        ssbaLay.setVisibility(View.VISIBLE);
                        myName.setText("姓名："+ext_data.optString("name"));
                        tel.setText("电话："+ext_data.optString("tel"));
                        courtInformation.setText("法院信息："+ext_data.optString("court_information"));
                        targetAmount.setText("标的金额："+ext_data.optString("target_amount")+"万元");
                    }
                    lawyerOrderInfo.status = order_detail.optInt("status");
                    setData(lawyerOrderInfo);
                } else if(status == 1007){//token错误
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    intent.putExtra("logout",true);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                }else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }
        });
    }

    private void setData(LawyerOrderInfo lawyerOrderInfo){
        if (lawyerOrderInfo.type == 1){
            name.setText("代写文书");
            categoryTitle.setText("文书类型");
            categoryContent.setText(lawyerOrderInfo.category);
        }
        if (lawyerOrderInfo.type == 2){
            name.setText("合同定制审核");
            categoryTitle.setText("合同类型");
            categoryContent.setText(lawyerOrderInfo.category);
        }
        if (lawyerOrderInfo.type == 3){
            name.setText("案件委托");
            categoryTitle.setText("案件类型");
            categoryContent.setText(lawyerOrderInfo.category);
        }
        if (lawyerOrderInfo.type ==4 ){
            name.setText("诉讼保全");
        }
        endTime.setText("截止日期:"+lawyerOrderInfo.end_time);
        entrustedContent.setText(lawyerOrderInfo.entrusted_content);

        if (lawyerOrderInfo.status == 0){//未接单
            jiedan.setVisibility(View.VISIBLE);
            quxiaojiedan.setVisibility(View.GONE);
            yifukuan.setVisibility(View.GONE);
            yiwancheng.setVisibility(View.GONE);
        }
        if (lawyerOrderInfo.status == 1){
            quxiaojiedan.setVisibility(View.VISIBLE);
            yifukuan.setVisibility(View.VISIBLE);
            jiedan.setVisibility(View.GONE);
            yiwancheng.setVisibility(View.GONE);
        }
        if (lawyerOrderInfo.status == 2){
            yiwancheng.setVisibility(View.VISIBLE);
            quxiaojiedan.setVisibility(View.GONE);
            yifukuan.setVisibility(View.GONE);
            jiedan.setVisibility(View.GONE);
        }
        if (lawyerOrderInfo.status == 3){
            yiwancheng.setVisibility(View.GONE);
            quxiaojiedan.setVisibility(View.GONE);
            yifukuan.setVisibility(View.GONE);
            jiedan.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.download, R.id.jiedan, R.id.rl_back, R.id.quxiaojiedan, R.id.yiwancheng, R.id.yifukuan, R.id.link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.download:
                Utils.openBrowser(this, filePath);
                break;
            case R.id.jiedan:
                legalOrderOperation(1);
                break;
            case R.id.quxiaojiedan:
                legalOrderOperation(0);
                break;
            case R.id.yiwancheng:
                legalOrderOperation(3);
                break;
            case R.id.yifukuan:
                legalOrderOperation(2);
                break;
            case R.id.link:
                if (lawyerOrderInfo == null) break;
                RongIM.getInstance().startPrivateChat(this, lawyerOrderInfo.user_id + "", "委托人");
                break;
            default:
                break;
        }
    }

    private String getNewFileName(String url) {
        return fileName + "." + getFileType(url);
    }

    //法律订单操作（接单，取消接单，完成，已付款）
    private void legalOrderOperation(int type) {
        final SortedMap<String, Object> par = new TreeMap<>();
        par.put("timestamp", System.currentTimeMillis());
        par.put("origin", Utils.getOrigin());
        par.put("version", Utils.getVersion());
        par.put("type", type);
        par.put("id", lawyerOrderInfo.id);
        par.put("token", ExtKt.getPreferences().getToken());
        par.put("sign", SignatureUntils.signForInspiry(par));
        HttpUtil.post("http://api.lawservice.example:81/api/legal/legalOrderOperation", SignatureUntils.requestParams(par), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("error_code");
                if (status == 0) {
                    initData();
                } else if(status == 1007){//token错误
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    intent.putExtra("logout",true);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                }else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }
        });
    }
}
