/*
 * Runs sign-in: it prefills the form from the "users" preferences and, until the user accepts the
 * agreement dialog, shows that dialog first. It then validates the form and posts signed
 * credentials to the login endpoint. On success it stores the returned account in several stores
 * and requests an IM token using the session token it just saved. It connects the IM client with
 * that IM token, and only after the connection succeeds does it open a home screen chosen by the
 * account's role. The order matters: imLogin reads the token that the login callback stores, and
 * goMain reads the accountInfo field set in that same callback.
 */
package com.app.legaladvice.acty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.framework.AbsActivity;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.chat.signature.GenerateTestUserSig;
import com.app.legaladvice.chat.userinfo.UserInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.im.ResultCallback;
import com.app.legaladvice.util.SharedPreferenceUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.bumptech.glide.Glide;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LoginActivity extends AbsActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.go_register)
    TextView goRegister;
    @BindView(R.id.et_login_username)
    EditText etLoginUsername;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.rl_login_password)
    RelativeLayout rlLoginPassword;
    @BindView(R.id.btn_login_user)
    TextView btnLoginUser;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.view_login_username)
    LinearLayout viewLoginUsername;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    /**
     * Whether the password is currently shown as plain text; starts false (masked) and is flipped
     * on each tap of the eye icon.
     */
    private boolean eyeState = false;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    /**
     * Private "users" preferences holding the last login name and any saved password; ed is the
     * editor used to update them after a successful login.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Filled only in the login success callback and read later by goMain, so it is null until a
     * login has succeeded.
     */
    private AccountInfo accountInfo;

    /**
     * Cached reference to the shared UserInfo singleton; the login callback writes avatar, name
     * and token through it.
     */
    private UserInfo mUserInfo;

    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must happen before the fields are touched; the setText calls below would
        // otherwise dereference null views.
        ButterKnife.bind(this);

        mUserInfo = UserInfo.getInstance();

        isFirst = getIntent().getBooleanExtra("isFirst", true);

        sp = getSharedPreferences("users", Context.MODE_PRIVATE);
        ed = sp.edit();
        // Both the saved name and any saved password are prefilled; a successful login removes the
        // saved password, so later launches prefill only the name.
        etLoginUsername.setText(sp.getString("oa_name", ""));
        etLoginPassword.setText(sp.getString("oa_pass", ""));

        handleData();
    }

    /**
     * Decides whether to show the agreement dialog, using a flag kept in app preferences rather
     * than the intent extra read in onCreate.
     */
    private void handleData() {

        //服务协议
        boolean firstRun = SharedPreferenceUtil.getBooleanData(this, "isFirst", true);
        // The flag defaults to true, so on a fresh install the dialog appears, and it keeps
        // appearing until the confirm button stores false.
        if (firstRun) {
            //弹出协议框
            RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(this);
            // Not cancelable, so the back key cannot dismiss the dialog; the user has to pick
            // confirm or cancel.
            rxDialogSureCancel.setCancelable(false);
            rxDialogSureCancel.getScroll().setVisibility(View.VISIBLE);
            rxDialogSureCancel.getLay().setVisibility(View.VISIBLE);
            TextView tv_agreement = rxDialogSureCancel.getTv_agreement();
            tv_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("web_url", "http://api.legaladvice.example:81/api/index/serviceAgreement");
                    intent.putExtra("flag", 0);
                    intent.putExtra("title_name", "用户协议");
                    startActivity(intent);
                }
            });
            TextView tv_ys = rxDialogSureCancel.getTv_ys();
            tv_ys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("web_url", "http://api.legaladvice.example:81/api/index/privacyAgreement");
                    intent.putExtra("flag", 0);
                    intent.putExtra("title_name", "隐私政策");
                    startActivity(intent);
                }
            });
            // Accepting closes the dialog and stores false, so later launches skip it.
            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                    SharedPreferenceUtil.saveBooleanData(LoginActivity.this,
                            "isFirst", false);
                }
            });
            // Declining keeps the flag true and closes the login screen, so the next launch asks
            // again.
            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                    SharedPreferenceUtil.saveBooleanData(LoginActivity.this,
                            "isFirst", true);
                    finish();
                }
            });
            rxDialogSureCancel.show();
        } else {
            if (ExtKt.getPreferences().getToken() != null) {
                ExtKt.getPreferences().getToken().equals("");
            }
        }
    }

    /**
     * The layout clicks are wired through the binding class's debounced listeners, which all
     * forward here; the id decides the action.
     */
    @OnClick({R.id.tv_forget_password, R.id.go_register, R.id.btn_login_user, R.id.rl_back, R.id.iv_eye,
            R.id.tvPravicy, R.id.tvProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.go_register://去注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            case R.id.tv_forget_password://忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;

            case R.id.btn_login_user://登录
                login();
                break;
            case R.id.iv_eye://密码可见
                eyeState = !eyeState;
                // The input type is switched together with the icon so the two stay in step:
                // VISIBLE_PASSWORD (0x90) ORed with PASSWORD (0x80) gives 0x90, which shows the
                // text, while PASSWORD alone masks it.
                if (eyeState) {
                    Glide.with(this).load(R.drawable.icon_eye_open).error(R.drawable.icon_eye_close).into(ivEye);
                    etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    Glide.with(this).load(R.drawable.icon_eye_close).error(R.drawable.icon_eye_close).into(ivEye);
                    etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tvProtocol:
                Intent agreementIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                agreementIntent.putExtra("web_url", "http://api.legaladvice.example:81/api/index/serviceAgreement");
                agreementIntent.putExtra("flag", 0);
                agreementIntent.putExtra("title_name", "用户协议");
                startActivity(agreementIntent);
                break;
            case R.id.tvPravicy:
                Intent privacyIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                privacyIntent.putExtra("web_url", "http://api.legaladvice.example:81/api/index/privacyAgreement");
                privacyIntent.putExtra("flag", 0);
                privacyIntent.putExtra("title_name", "隐私政策");
                startActivity(privacyIntent);
                break;
        }
    }

    /**
     * 登录接口
     */
    private void login() {
        // The checks run in a fixed order (agreement box, then name, then password), and the first
        // one that fails shows its toast and stops the login.
        if (!checkbox.isChecked()) {
            ToastUnil.show("请勾选同意用户协议、隐私政策");
            return;
        }
        if (TextUtils.isEmpty(etLoginUsername.getText().toString().trim())) {
            ToastUnil.show("请输入用户名/手机号");
            return;
        }
        if (TextUtils.isEmpty(etLoginPassword.getText().toString().trim())) {
            ToastUnil.show("请输入密码");
            return;
        }
        // A TreeMap keeps the keys in alphabetical order (account, origin, password, timestamp,
        // version), so they iterate the same way on every call; the sign is computed before it is
        // added, so it is not part of its own input.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("account", etLoginUsername.getText().toString().trim());
        params.put("password", etLoginPassword.getText().toString().trim());
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://api.legaladvice.example:81/api/user/login", SignatureUntils.requestParams(params),
                new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress indicator opened here is closed in onFinish, which covers only the
                // login request, not the IM token request that follows.
                showProgress();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }

            @Override
            public void onSuccess(JSONObject dataObject) {
                // optInt returns 0 when the key is missing, so a response without error_code takes
                // the success branch.
                int error = dataObject.optInt("error_code");
                if (error != 0) {
                    ToastUnil.show(dataObject.optString("error_msg"));
                } else {
                    // The name is saved as typed, untrimmed, while the request sent the trimmed
                    // value; commit writes the change synchronously.
                    ed.putString("oa_name", etLoginUsername.getText().toString());
                    ed.remove("oa_pass");
                    ed.commit();

                    // The response must contain data.user_info, because the next call dereferences
                    // the result of optJSONObject without a check.
                    JSONObject objectData = dataObject.optJSONObject("data");
                    JSONObject objectUser = objectData.optJSONObject("user_info");
                    // The same account is then stored in four places: an SPref object,
                    // SharedPreferenceUtil keys, the UserInfo singleton and the ExtKt preferences.
                    accountInfo = new AccountInfo().fromJson(objectUser.toString());
                    SPref.setObject(LoginActivity.this, AccountInfo.class, "userinfo",
                            accountInfo);
                    //登陆成功
                    SharedPreferenceUtil.saveStringData(LoginActivity.this, "userid",
                            accountInfo.id);
                    SharedPreferenceUtil.saveStringData(LoginActivity.this, "token",
                            accountInfo.token);
                    SharedPreferenceUtil.saveStringData(LoginActivity.this, "version",
                            Utils.getVersion());
                    SharedPreferenceUtil.saveStringData(LoginActivity.this, "from_role_symbol",
                            accountInfo.role_symbol);

                    //登录tim
                    UserInfo.getInstance().setUserId(accountInfo.id);
                    // The IM user signature is generated on the device from the account id, not
                    // taken from the server response.
                    String userSig = GenerateTestUserSig.genTestUserSig(accountInfo.id);
                    UserInfo.getInstance().setUserSig(userSig);

                    mUserInfo.setAvatar(accountInfo.avatar);
                    mUserInfo.setName(accountInfo.name);

                    ExtKt.getPreferences().setUserId(accountInfo.id);
                    ExtKt.getPreferences().setUsername(accountInfo.name);
                    ExtKt.getPreferences().setAvatar(accountInfo.avatar);
                    // This token must be stored before imLogin runs, because imLogin reads it from
                    // these preferences rather than from accountInfo.
                    ExtKt.getPreferences().setToken(accountInfo.token);
                    ExtKt.getPreferences().setRoleSymbol(accountInfo.role_symbol);

                    mUserInfo.setToken(accountInfo.token);

                    imLogin();
                }
            }

        });
    }

    /**
     * 登进主界面
     */
    private void goMain() {
        // Runs only after the IM connection succeeds; it refreshes the IM user cache from the
        // values the login callback stored.
        IMManager.getInstance().updateUserInfoCache(ExtKt.getPreferences().getUserId(),
                ExtKt.getPreferences().getUsername(),
                Uri.parse(ExtKt.getPreferences().getAvatar()));

        UserInfo.getInstance().setAutoLogin(true);

        // role_symbol must not be null. Example: "big_screen" opens UserMainActivity just like
        // "person". An unlisted role starts nothing, but finish() still runs.
        if (accountInfo.role_symbol.equals("lawyer")) {//律师
            startActivity(new Intent(LoginActivity.this, LawyerMainActivity.class));
        } else if (accountInfo.role_symbol.equals("person") || accountInfo.role_symbol.equals("big_screen")) {//普通用户、大屏
            startActivity(new Intent(LoginActivity.this, UserMainActivity.class));
        } else if (accountInfo.role_symbol.equals("psychologist")) {//心理专家
            startActivity(new Intent(LoginActivity.this, PsychologistMainActivity.class));
        } else if (accountInfo.role_symbol.equals("telephone")) {//电话坐席
            startActivity(new Intent(LoginActivity.this, TelephoneActivity.class));
        }

        // Removes the login screen from the back stack, so back from the home screen does not
        // return here.
        finish();
    }

    /**
     * Second request of the login flow: it trades the session token for an IM token, then connects
     * the IM client.
     */
    private void imLogin() {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("type", "1");
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://api.legaladvice.example:81/api/user/getToken", SignatureUntils.requestParams(params),
                new HttpUtil.JsonHttpResponseUtil() {

            @Override
            public void onSuccess(JSONObject dataObject) {
                int error = dataObject.optInt("error_code");
                if (error != 0) {
                    ToastUnil.show(dataObject.optString("error_msg"));
                    return;
                }
                JSONObject objectData = dataObject.optJSONObject("data");
                // optString returns an empty string when im_token is missing, and that value is
                // still stored and used to connect.
                String imToken = objectData.optString("im_token");
                ExtKt.getPreferences().setImToken(imToken);

                IMManager.getInstance().connectIM(imToken, true, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String userId) {
                        // The connect callback may arrive off the main thread, so goMain, which
                        // starts activities and finishes this one, is posted to the UI thread.
                        runOnUiThread(() -> {
                            goMain();
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {

                    }
                });
            }
        });
    }
}
