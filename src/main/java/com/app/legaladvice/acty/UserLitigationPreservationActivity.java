/*
 * Shows an introductory question and answer and a list of common problems, all loaded by one GET
 * request, and opens UserPreservationApplyActivity when submit is tapped. onCreate binds the
 * views, attaches an empty adapter to the list view and starts getQuestionList. A successful reply
 * fills the two text views, parses each common_problem entry into a LitigationPreservationBean and
 * hands the collected list to the adapter. Error code 1007 clears the stored account and sends the
 * user to login.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserLitigationPreservationAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.LitigationPreservationBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.NoScrollNoStarListView;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 诉讼保全
 *
 */
public class UserLitigationPreservationActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.xListView)
    NoScrollNoStarListView xListView;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Collects every parsed problem; passed whole to the adapter after the loop.
     */
    private ArrayList<LitigationPreservationBean> data = new ArrayList<>();
    /**
     * Reused as the loop variable in getQuestionList; each entry still gets its own new bean.
     */
    private LitigationPreservationBean bean;
    private UserLitigationPreservationAdapter adapter;
    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_litigation_preservation);
        ButterKnife.bind(this);
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        adapter = new UserLitigationPreservationAdapter(this);
        // Attached empty; rows appear once setDataSource receives the parsed list.
        xListView.setAdapter(adapter);
        getQuestionList();
    }

    @OnClick({R.id.rl_back, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.submit:
                // Opens the apply screen with no extras; this screen stays on the back stack.
                Intent intent = new Intent();
                intent.setClass(this, UserPreservationApplyActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取诉讼保全介绍及常见问题
     */
    private void getQuestionList() {
        // TreeMap keeps keys in alphabetical order for the signer; the token here comes from ExtKt
        // preferences rather than SPref.
        SortedMap<String, Object> params = new TreeMap<>();
        // Captured once so the signed map and the query string carry the same timestamp.
        long timeStamp = System.currentTimeMillis();
        params.put("timestamp", timeStamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        final StringBuilder url = new StringBuilder("http://lawfirm.example:81/").append("api/legal/questionList");
        url.append("?");
        url.append("timestamp=" + timeStamp + "&");
        url.append("origin=" + Utils.getOrigin() + "&");
        url.append("token=" + ExtKt.getPreferences().getToken() + "&");
        url.append("version=" + Utils.getVersion() + "&");
        // Sign goes last, after the same four parameters the map holds; the two must list
        // identical values for the signature to match.
        url.append("sign=" + SignatureUntils.signForInspiry(params));
        HttpUtil.get(url.toString(), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // Closed again in onFinish.
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt returns 0 when error_code is absent, so such a reply takes the success
                // branch.
                int error_code = jsonObject.optInt("error_code");
                if (error_code == 0) {
                    JSONObject data1 = jsonObject.optJSONObject("data");
                    JSONObject introduction=data1.optJSONObject("introduction");
                    question.setText(introduction.optString("question"));
                    answer.setText(introduction.optString("answer"));
                    JSONArray problemList = data1.optJSONArray("common_problem");
                    for (int i = 0; i < problemList.length(); i++) {
                        JSONObject problem = problemList.optJSONObject(i);
                        // Each entry is turned back into a string for fromJson; because the loop
                        // appends to data, a second call would add rows after the earlier ones
                        // rather than replace them.
                        bean = new LitigationPreservationBean().fromJson(problem.toString());
                        data.add(bean);
                    }
                    adapter.setDataSource(data);
                } else if (error_code == 1007) {
                    // Clear the stored account and open LoginActivity from the application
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
                // Pairs with showProgress in onStart.
                closeProgress();
            }
        });
    }
}
