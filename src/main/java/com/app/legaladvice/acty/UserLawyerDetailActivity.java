/*
 * Shows one lawyer's profile from a UserLawyerAdviceBean passed in the intent and records a view
 * of it with the server. When the consult button is tapped, it asks the server whether to open a
 * chat, show a message or go to the paid advice screen. onCreate binds views, then onResume calls
 * initData, which fills the views from the bean and calls recordReadNum. counselorStatus reads the
 * bean and the saved AccountInfo that initData stored in fields, so it relies on initData having
 * run before a click. Both requests carry a timestamp, origin, version and token, plus a sign
 * computed over those values.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.rong.imkit.RongIM;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 首页-律师详情
 */
public class UserLawyerDetailActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.img_mine_head)
    ImageView imgMineHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.star_num)
    TextView starNum;
    @BindView(R.id.star_comments)
    SimpleRatingBar starComments;
    @BindView(R.id.good_at)
    TextView goodAt;
    @BindView(R.id.user_background)
    TextView userBackground;
    @BindView(R.id.consulting)
    TextView consulting;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set from the intent in initData on each resume. counselorStatus reads it again to build the
     * request and the chat or advice intents.
     */
    private UserLawyerAdviceBean bean;
    /**
     * Saved account object loaded under the key "userinfo". Its role_symbol picks the branch taken
     * when consulting is allowed.
     */
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_lawyer_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData here rather than in onCreate refreshes the views and sends another read
        // record each time the screen returns to the foreground.
        initData();
    }

    private void initData() {

        String titleText = getIntent().getStringExtra("title");
        // Falls back to a fixed heading when the caller passes no "title" extra.
        if (titleText == null) {
            title.setText("详情");
        } else {
            title.setText(titleText);
        }
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        bean = (UserLawyerAdviceBean) getIntent().getSerializableExtra("bean");
        name.setText(bean.name);

        // circleCropTransform crops the avatar to a circle, and the placeholder image shows while
        // it loads.
        RequestOptions options = RequestOptions.circleCropTransform()
            .placeholder(R.mipmap.no_imgs);
        Glide.with(this)
            .load(bean.avatar)
            .apply(options)
            .into(imgMineHead);
        timer.setText("执业:" + bean.work_duration + "年");
        starComments.setRating(bean.score);
        goodAt.setText("擅长方向:" + bean.good_direction);
        starNum.setText(bean.score + "星");
        userBackground.setText(bean.introduction);
        recordReadNum(bean.id);
    }


    private void recordReadNum(int id) {
        // TreeMap keeps the keys sorted by name, so the map handed to signForInspiry iterates in
        // the same order on every call.
        SortedMap params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("type", 2);
        params.put("id", id);
        params.put("token", ExtKt.getPreferences().getToken());
        // The sign is computed before it is put into the map, so it covers only the six entries
        // above and not itself.
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://legal-api.example:81/api/home/recordReadNum", SignatureUntils.requestParams(params)
            , new HttpUtil.JsonHttpResponseUtil() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    response.optInt("error_code");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
    }

    /**
     * 查询律师咨询状态，根据结果进入聊天、支付页或提示
     */
    private void counselorStatus() {

        SortedMap params = new TreeMap<>();
        // The timestamp is taken once into a local so the signed map and the query string carry
        // the same value. A second currentTimeMillis call could differ and break the match.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("counselor_id", bean.id);
        params.put("token", ExtKt.getPreferences().getToken());

        // The query string repeats each map entry by hand and appends the sign computed over that
        // map. Any parameter added here must also be put into params before signing.
        String url = "http://legal-api.example:81/api/home/counselorStatus?" + "timestamp=" + timestamp
            + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()
            + "&counselor_id=" + bean.id
            + "&version=" + Utils.getVersion()
            + "&sign=" + SignatureUntils.signForInspiry(params);
        HttpUtil.get(url
            , new HttpUtil.JsonHttpResponseUtil() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    int errorCode = response.optInt("error_code");
                    // Error code 1007 wipes the saved "userinfo" object and opens LoginActivity
                    // from the application context. That needs FLAG_ACTIVITY_NEW_TASK because the
                    // context is not an activity.
                    if (errorCode == 1007) {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        //设置false表示不是第一次执行
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else if (errorCode != 0) {
                        ToastUnil.show(response.optString("error_msg"));
                    } else {
                        JSONObject data = response.optJSONObject("data");
                        JSONObject counselorStatus = data.optJSONObject("counselorStatus");
                        //is_in_server :1正在服务 0未服务
                        int is_in_server = counselorStatus.optInt("is_in_server");
                        //is_valid：1允许咨询 0不允许咨询
                        int is_valid = counselorStatus.optInt("is_valid");
                        String invalid_msg = counselorStatus.optString("invalid_msg");
                        //正在服务有,不在服务无
                        counselorStatus.optString("ser_end_time");
                        //正在服务有，订单id
                        counselorStatus.optString("order_id");



                        // These three checks are separate ifs, but only one can match when
                        // is_in_server is 0 or 1. Any other is_in_server value does nothing, and
                        // neither does is_in_server 0 with is_valid outside 0 and 1.
                        if (is_in_server == 1) {
                            //进入聊天
                            IMManager.getInstance()
                                .updateUserInfoCache("" + bean.id, bean.name, Uri.parse(bean.avatar));
                            RongIM.getInstance().startPrivateChat(UserLawyerDetailActivity.this,
                                "" + bean.id, bean.name);
                            finish();
                        }
                        if (is_in_server == 0 && is_valid == 0) {
                            //提示语
                            ToastUnil.show(invalid_msg);
                        }
                        if (is_in_server == 0 && is_valid == 1) {
                            //用用户角色判断
                            if (info.role_symbol.equals("person")){
                                //自由用户返回到咨询页面支付，其他角色进入咨询房间
                                Intent intent = new Intent();
                                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                                intent.putExtra("title", getIntent().getStringExtra("title"));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", bean);
                                intent.putExtras(bundle);
                                intent.setClass(UserLawyerDetailActivity.this,
                                    UserLegalAdviceActivity.class);
                                startActivity(intent);
                            }
                            else {
                                //进入聊天
                                RongIM.getInstance().startPrivateChat(UserLawyerDetailActivity.this,
                                    "" + bean.id, bean.name);
                                finish();
                            }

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
     * Both IDs are wired through the generated binding, whose debouncing listener filters rapid
     * repeat taps before calling here.
     */
    @OnClick({R.id.rl_back, R.id.consulting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.consulting:
                //点击咨询
                counselorStatus();
                break;
        }
    }
}
