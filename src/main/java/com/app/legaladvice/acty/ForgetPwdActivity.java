/*
 * Resets an account password. The user enters a phone number, requests a verification code, then
 * types the code and a new password twice and submits. Watchers on both password fields show or
 * hide their error labels while typing. The submit click runs checkPasswords, and passwordReset
 * then checks the phone and code and posts the form. Both requests are signed over a sorted map of
 * their parameters and show progress from onStart to onFinish; a successful code request starts
 * timeCountUtil, and a successful reset shows a message and leaves the screen.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.TimeCountUtilNew;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.bumptech.glide.Glide;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    @BindView(R.id.phone)
    EditText       phone;
    @BindView(R.id.tv_yanzheng)
    TextView       tvYanzheng;
    @BindView(R.id.et_login_msg)
    EditText       etLoginMsg;

    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.tv_password_error1)
    TextView tvPasswordError1;

    @BindView(R.id.pwd_again)
    EditText pwdAgain;
    @BindView(R.id.tv_password_error2)
    TextView tvPasswordError2;

    @BindView(R.id.register)
    TextView  register;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    /**
     * Whether the first password field shows plain text; each click on ivEye flips it.
     */
    private boolean           eyeState     = false;
    private boolean           eyeState2    = false;
    /**
     * Created once in initData, started after each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCountUtilNew timeCountUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        initData();
    }


    /**
     * 验证密码
     */
    private int checkPasswords(String pswd1, String pswd2) {
        // Only the first password's length is checked, 8 to 16 inclusive: 7 characters gives -1,
        // and 16 gives 0 when both match. Length is tested before equality, so "abc" against "xyz"
        // returns -1.
        if (pswd1.length() < 8 || pswd1.length() > 16) {
            return -1;

        } else if (!pswd1.equals(pswd2)) {
            // -2 means the lengths passed but the texts differ, as with "abcdefgh" against
            // "abcdefgi".
            return -2;
        }
        return 0;
    }

    private void initData() {
        // Given 60000 ms in total, 1000 ms steps and the code-request view.
        timeCountUtil = new TimeCountUtilNew(this, 60000L, 1000L, tvYanzheng);
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the label, so clearing the field removes the error.
                if (!s.toString().equals("")) {
                    if (s.length() < 8 || s.length() > 16) {
                        tvPasswordError1.setVisibility(View.VISIBLE);
                    } else {
                        tvPasswordError1.setVisibility(View.GONE);
                    }
                } else {
                    tvPasswordError1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    // Compared with the first field's current text on each change to the second
                    // field; editing the first field later does not re-run this check.
                    if (s.toString().equals(pwd.getText().toString())) {
                        tvPasswordError2.setVisibility(View.GONE);
                    } else {
                        tvPasswordError2.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPasswordError2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.rl_back, R.id.tv_yanzheng, R.id.register, R.id.iv_eye, R.id.iv_eye2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_eye:
                eyeState = !eyeState;
                if (eyeState) {
                    // Glide loads the open-eye icon, falling back to the closed one if loading
                    // fails; the input-type change on the next line is what reveals the text.
                    Glide.with(this).load(R.drawable.icon_eye_open).error(R.drawable.icon_eye_close).into(ivEye);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Glide.with(this).load(R.drawable.icon_eye_close).error(R.drawable.icon_eye_close).into(ivEye);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_eye2:
                eyeState2 = !eyeState2;
                if (eyeState2) {
                    Glide.with(this).load(R.drawable.icon_eye_open).error(R.drawable.icon_eye_close).into(ivEye2);
                    pwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Glide.with(this).load(R.drawable.icon_eye_close).error(R.drawable.icon_eye_close).into(ivEye2);
                    pwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_yanzheng:
                // The raw field text is passed, so a leading or trailing space fails the format
                // check in getVerCode.
                getVerCode(phone.getText().toString());
                break;
            case R.id.register:
                int verifyResult;
                // Both fields are trimmed before checking.
                verifyResult = checkPasswords(pwd.getText().toString().trim(), pwdAgain.getText().toString().trim());
                // On failure the matching label is forced visible and no request is sent.
                if (verifyResult == -1) {
                    if (tvPasswordError1 != null) {
                        tvPasswordError1.setVisibility(View.VISIBLE);
                    }
                    return;

                } else if (verifyResult == -2) {
                    if (tvPasswordError2 != null) {
                        tvPasswordError2.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                passwordReset();
                break;

        }
    }


    /**
     * 获取验证码
     */
    private void getVerCode(String account) {
        // An empty number and a badly formed one each show a toast and send nothing.
        if (TextUtils.isEmpty(account)) {
            ToastUnil.show("手机号码不能为空！");
            return;
        } else if (!account.matches("^1[0-9][0-9]{9}$")) {
            ToastUnil.show("请输入正确的手机号！");
            return;
        }
        SortedMap map       = new TreeMap();
        long      timestamp = System.currentTimeMillis();
        map.put("timestamp", timestamp);
        map.put("origin", Utils.getOrigin());
        map.put("version", Utils.getVersion());
        map.put("account", account);
        // The query string repeats the signed values and adds the sign.
        String url = "http://legal-api.example:81/api/user/getVerCode?account=" + account + "&timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(map);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Any non-zero error_code shows the server's message and leaves the countdown
                // unstarted.
                if (jsonObject.optInt("error_code") != 0) {
                    ToastUnil.show(jsonObject.optString("error_msg"));
                } else {
                    timeCountUtil.start();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }

    /**
     * 设置密码
     */
    private void passwordReset() {
        // Validation uses the trimmed phone text, while the map below stores the field text as
        // typed.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ToastUnil.show("手机号码不能为空！");
            return;
        } else if (!phone.getText().toString().trim().matches("^1[0-9][0-9]{9}$")) {
            ToastUnil.show("请输入正确的手机号！");
            return;
        } else if (TextUtils.isEmpty(etLoginMsg.getText().toString().trim())) {
            ToastUnil.show("请输入验证码");
            return;
        }
        SortedMap map       = new TreeMap();
        long      timestamp = System.currentTimeMillis();
        map.put("timestamp", timestamp);
        map.put("origin", Utils.getOrigin());
        map.put("version", Utils.getVersion());
        map.put("account", phone.getText().toString());
        map.put("ver_code", etLoginMsg.getText().toString());
        map.put("password", pwd.getText().toString());
        map.put("password_confirm", pwdAgain.getText().toString());
        // The sign is computed before it is added, so it covers every other parameter but not
        // itself; the map including sign then becomes the POST body.
        String sign = SignatureUntils.signForInspiry(map);
        map.put("sign", sign);
        String url = "http://legal-api.example:81/api/user/passwordReset";
        HttpUtil.post(url, SignatureUntils.requestParams(map), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optInt("error_code") != 0) {
                    ToastUnil.show(jsonObject.optString("error_msg"));
                } else {
                    ToastUnil.show("密码设置完成");
                    // On success the screen closes through back navigation.
                    onBackPressed();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the activity is torn down.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }
}
