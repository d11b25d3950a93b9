/*
 * Lets the user rate a counselor with stars and optional text, then posts the rating to the order
 * comment endpoint. The counselor id and a type read from the launching intent go into the request
 * with the star score, and the text box shows a live character counter. Only a tap on the comment
 * view sends the request. A zero error_code closes the screen and posts an EvaluateStatusEvent on
 * the default EventBus for any subscribers.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.event.EvaluateStatusEvent;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserCommentActivity extends BaseActivity{
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.star_comments)
    SimpleRatingBar starComments;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.user_introduction)
    EditText userIntroduction;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.comment)
    TextView comment;
    /**
     * Both are read from the intent in initView. type falls back to 1 when the launcher supplies
     * none, while counselor_id stays null if the extra is absent.
     */
    private String counselor_id;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        counselor_id = getIntent().getStringExtra("counselor_id");
        type = getIntent().getIntExtra("type",1);
        userIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. Typing 130 characters shows "130/240", and because 130
                // exceeds 128 it also shows the limit toast, which repeats on each further edit
                // past 128.
                idEditorDetailFontCount.setText(String.valueOf(editable.length()) + "/240");
                if (editable.length() > 128){
                    ToastUnil.show("本次输入字数已达上限！");
                }
            }
        });
    }

    private void comment() {
        // A TreeMap keeps its keys in ascending order, so the signing call sees the entries in a
        // fixed order regardless of the order they were put in.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("counselor_id", counselor_id);
        params.put("score", starComments.getRating());
        params.put("type", type);
        // Empty text leaves the content key out entirely rather than sending an empty string, so
        // the signature is also computed without it.
        if (!userIntroduction.getText().toString().isEmpty()){
            params.put("content", userIntroduction.getText().toString());
        }
        params.put("token", ExtKt.getPreferences().getToken());
        // sign is added last, so the map handed to the signer already holds token but not sign
        // itself.
        params.put("sign", SignatureUntils.signForInspiry(params));

        HttpUtil.post("http://backend.example:81/api/order/comment", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is missing, so a response without that key
                // takes the success branch.
                int errorCode = response.optInt("error_code");
                if (errorCode != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                } else {
                    // On success the screen closes, shows thanks and posts the event. On any
                    // non-zero code the screen stays open with the server's error_msg, so the user
                    // can tap comment again.
                    finish();
                    ToastUnil.show("感谢您的评价");
                    EventBus.getDefault().post(new EvaluateStatusEvent());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Both ids reach this method through the listeners set in UserCommentActivity_ViewBinding. The
     * back view behaves like the system back button.
     */
    @OnClick({R.id.rl_back, R.id.comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.comment:
                //评论
                comment();
                break;
        }
    }
}
