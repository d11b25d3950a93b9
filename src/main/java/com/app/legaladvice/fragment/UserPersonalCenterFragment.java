/*
 * Builds the user's personal-center screen: it shows the profile fetched from the server and the
 * app version, and sends each tapped row to another screen, a web page, a share sheet, an upgrade
 * check or a confirmation dialog. Each request signs the same four sorted parameters (timestamp,
 * origin, version, token) with SignatureUntils before sending, as GET query strings or POST
 * bodies. Every time the fragment resumes, it reloads the stored account and then fetches the
 * profile. Logging out and deleting the account share one teardown: clear local data, sign out of
 * IM, broadcast, then open a fresh login task.
 */
package com.app.legaladvice.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.AboutActivity;
import com.app.legaladvice.acty.LawyerEditPersonInfoActivity;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.UserDownLoadRecordActivity;
import com.app.legaladvice.acty.UserMyCollectionActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.CircleImageView;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserPersonalCenterFragment extends Fragment {

    private static final int REQUEST_CODE = 17;

    /**
     * Bound by ButterKnife and set back to null by unbind in onDestroyView, so getUserInfo checks
     * it to tell whether the view still exists when a response arrives.
     */
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.mycollection)
    LinearLayout mycollection;
    @BindView(R.id.history)
    LinearLayout history;
    @BindView(R.id.go_edit)
    LinearLayout goEdit;
    @BindView(R.id.invite_friends)
    RelativeLayout inviteFriends;
    @BindView(R.id.about_us)
    RelativeLayout aboutUs;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.go_auth)
    LinearLayout goAuth;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.exit)
    TextView exit;
    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;
    private View view;

    /**
     * Account read from local storage under the key "userinfo" on every onResume.
     */
    private AccountInfo info;
    /**
     * Profile parsed from the latest successful getUserInfo response; it stays null until that
     * first response and is what go_edit passes to the edit screen.
     */
    private AccountInfo accountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment machinery attaches the view to its container.
        view = inflater.inflate(R.layout.fragment_user_personal_center, null);
        // Binding here fills every @BindView field and wires the @OnClick handler before the view
        // is returned.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version label has no bound field, so it is looked up directly; it shows "v "
        // followed by Utils.getVersion().
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText("v " + Utils.getVersion());
    }

    private void initData() {
        info = SPref.getObject(getActivity(), AccountInfo.class,"userinfo");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local account is read before the network refresh, and the refresh runs on every
        // resume, so returning from the edit screen shows the new data.
        initData();
        getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound views are null, and late network callbacks must not touch them.
        unbinder.unbind();
    }

    /**
     * Some listed ids, such as logoff, privacyLayout and protocolLayout, have no bound field and
     * are wired only here.
     */
    @OnClick({R.id.go_auth, R.id.invite_friends, R.id.about_us, R.id.setting, R.id.logoff, R.id.mycollection, R.id.history, R.id.go_edit, R.id.exit, R.id.privacyLayout, R.id.protocolLayout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.invite_friends:
                getSharePic();
                break;
            case R.id.about_us:
                // The about, protocol and privacy rows all open WebViewActivity in the same way: a
                // page address, flag 0 and a title. Only the address and the title differ.
                Intent aboutIntent = new Intent(getActivity(), WebViewActivity.class);
                aboutIntent.putExtra("web_url", "http://legaladvice.example:81/api/index/aboutUs");
                aboutIntent.putExtra("flag", 0);
                aboutIntent.putExtra("title_name", "关于我们");
                startActivity(aboutIntent);
                break;
            case R.id.setting:
                // Despite its id, the settings row only asks Bugly to check for an app upgrade.
                Beta.checkUpgrade();
                break;
            case R.id.protocolLayout:
                Intent protocolIntent = new Intent(getActivity(), WebViewActivity.class);
                protocolIntent.putExtra("web_url", "http://legaladvice.example:81/api/index/serviceAgreement");
                protocolIntent.putExtra("flag", 0);
                protocolIntent.putExtra("title_name", "用户协议");
                startActivity(protocolIntent);
                break;
            case R.id.privacyLayout:
                Intent policyIntent = new Intent(getActivity(), WebViewActivity.class);
                policyIntent.putExtra("web_url", "http://legaladvice.example:81/api/index/privacyAgreement");
                policyIntent.putExtra("flag", 0);
                policyIntent.putExtra("title_name", "隐私政策");
                startActivity(policyIntent);
                break;
            case R.id.logoff:
                // Account deletion is never sent directly; it goes through a confirmation dialog
                // first.
                initLogoffAlertDialog();
                break;
            case R.id.mycollection:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), UserMyCollectionActivity.class);
                startActivity(intent2);
                break;
            case R.id.history:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), UserDownLoadRecordActivity.class);
                startActivity(intent3);
                break;
            case R.id.go_edit:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LawyerEditPersonInfoActivity.class);
                Bundle bundle = new Bundle();
                // accountInfo is null if getUserInfo has not yet succeeded, and in that case the
                // edit screen gets a null extra.
                bundle.putSerializable("accountInfo", accountInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.exit:
                // Logout also waits for confirmation in a dialog.
                initAlertDialog();
                break;

        }

    }

    private void aboutUs() {
        // Fetches the about text and opens AboutActivity with it. The about row in onClick opens
        // the web page instead and does not call this method.
        SortedMap<String, Object> params = new TreeMap<>();
        // The timestamp is read once so that the signed map and the query string carry the same
        // value. TreeMap orders the keys, so they are signed as origin, timestamp, token, version,
        // whatever order they were put in.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        // The signature is computed over the four map entries and sent as the extra sign query
        // parameter; sign itself is not part of the signed map.
        HttpUtil.get("http://legaladvice.example:81/api/system/aboutUs?timestamp=" + timestamp + "&origin=" +
                Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt returns 0 when error_code is missing, so a response without that field
                // takes the success branch.
                int errorCode = response.optInt("error_code");
                if (errorCode == 0) {
                    JSONObject dataJson = response.optJSONObject("data");
                    JSONObject about_usJson = dataJson.optJSONObject("about_us");
                    String content = about_usJson.optString("content");
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    intent.putExtra("content",content);
                    startActivity(intent);

                }else if (errorCode == 1007) {
                    //清除本地信息登录失效的情况
                    SPref.setObject(App.getApp(), AccountInfo.class,"userinfo",null);
                    // This error code clears the stored account and starts LoginActivity from the
                    // application context with FLAG_ACTIVITY_NEW_TASK. The flag is required
                    // because the call does not come from an Activity.
                    Intent toIntent = new Intent();
                    toIntent.putExtra("logout", true);
                    toIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    toIntent.putExtra("isFirst", false);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(toIntent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Asks the server for a share image address and hands it to Utils.share together with the
     * app's display name. It uses the same signing and error handling as aboutUs.
     */
    private void getSharePic() {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        HttpUtil.get("http://legaladvice.example:81/api/system/getSharePic?timestamp=" + timestamp + "&origin=" +
                Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                if (errorCode == 0) {
                    JSONObject dataJson = response.optJSONObject("data");
                    // optString returns an empty string when share_pic_url is absent, so
                    // Utils.share can receive "".
                    String share_pic_url = dataJson.optString("share_pic_url");
                    Utils.share(share_pic_url,"法理堂",getActivity());
                }else if (errorCode == 1007) {
                    //清除本地信息登录失效的情况
                    SPref.setObject(App.getApp(), AccountInfo.class,"userinfo",null);
                    Intent toIntent = new Intent();
                    toIntent.putExtra("logout", true);
                    toIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    toIntent.putExtra("isFirst", false);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(toIntent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Confirms logout. The sure button closes the dialog and calls logout; the cancel button
     * closes it and applies the status-bar styling again.
     */
    private void initAlertDialog() {
        RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(getActivity());
        rxDialogSureCancel.getTitleView().setText("温馨提示");
        rxDialogSureCancel.getSureView().setText("确定");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                logout();
            }
        });
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                // Restores a white status bar with dark icons and a hidden navigation bar, the
                // same styling that logout and logoff apply on success.
                ImmersionBar.with(getActivity()).statusBarColor(R.color.white).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
            }
        });
        rxDialogSureCancel.getContentView().setText("你确定要退出当前登录帐号吗？");
        // Touching outside does not close the dialog, so the user must choose one of the two
        // buttons.
        rxDialogSureCancel.setCanceledOnTouchOutside(false);
        rxDialogSureCancel.show();
    }

    /**
     * Same dialog as initAlertDialog, but the sure button calls logoff instead of logout.
     */
    private void initLogoffAlertDialog() {
        RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(getActivity());
        rxDialogSureCancel.getTitleView().setText("温馨提示");
        rxDialogSureCancel.getSureView().setText("确定");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                logoff();
            }
        });
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                ImmersionBar.with(getActivity()).statusBarColor(R.color.white).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
            }
        });
        rxDialogSureCancel.getContentView().setText("你确定要退出注销帐号吗？");
        rxDialogSureCancel.setCanceledOnTouchOutside(false);
        rxDialogSureCancel.show();
    }

    /**
     * 注销账户
     */
    private void logoff() {
        // Deletes the account on the server. Only after a zero error_code does it run the local
        // teardown that logout also runs.
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        // In POST requests the signature is added to the map after being computed from the four
        // other entries, and the whole map then becomes the request body.
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://legaladvice.example:81/api/user/accountCancel", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any nonzero code, including the session-expiry code handled elsewhere, only
                // shows the server message, and the user stays signed in locally.
                if (response.optInt("error_code") != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                    return;
                }
                ToastUtils.showShort("注销成功");
                ImmersionBar.with(getActivity()).statusBarColor(R.color.white).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
                sp = getActivity().getSharedPreferences("users", getActivity().MODE_PRIVATE);
                ed = sp.edit();
                // commit writes synchronously, so the "users" preferences are empty before the
                // login screen starts.
                ed.clear().commit();
                // The IM sign-out, the logout broadcast and clearing "userinfo" all happen before
                // navigation, so the login screen finds no stored account.
                IMManager.getInstance().logout();
                sendLogoutNotify();
                SPref.setObject(getActivity(), AccountInfo.class,"userinfo", null);
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK removes every existing activity of the task,
                // so back cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("logout", true);
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity as well makes sure it does not stay behind the login
                // screen.
                getActivity().finish();
            }
        });
    }

    /**
     * Signs out on the server; on a zero error_code it runs the same local teardown as logoff.
     */
    private void logout() {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://legaladvice.example:81/api/user/logout", SignatureUntils.requestParams(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Unlike logoff, this method also handles the session-expiry code. In that case it
                // clears only "userinfo" and opens login with isFirst set to true, without
                // clearing "users" or signing out of IM.
                int errorCode = response.optInt("error_code");
                if (errorCode == 0) {
                    ImmersionBar.with(getActivity()).statusBarColor(R.color.white).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
                    sp = getActivity().getSharedPreferences("users", getActivity().MODE_PRIVATE);
                    ed = sp.edit();
                    ed.clear().commit();
                    IMManager.getInstance().logout();
                    sendLogoutNotify();
                    SPref.setObject(getActivity(), AccountInfo.class,"userinfo", null);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("logout", true);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (errorCode == 1007) {
                    //清除本地信息登录失效的情况
                    SPref.setObject(App.getApp(), AccountInfo.class,"userinfo", null);
                    Intent toIntent = new Intent();
                    toIntent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    toIntent.putExtra("isFirst", true);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(toIntent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                } else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Set only during the logout and logoff teardown, which use them to clear the "users"
     * preferences file.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /**
     * Sends an app-wide broadcast with this action so that any registered receiver can react to
     * the sign-out. It needs an attached activity, because getActivity() supplies the context.
     */
    public void sendLogoutNotify() {
        Intent intent = new Intent("com.rong.im.action.logout");
        getActivity().sendBroadcast(intent);
    }

    public ArrayList<String> imagesList = new ArrayList<String>();


    /**
     * Fetches the current user's profile with a signed GET. On success it stores the result in
     * accountInfo and shows the avatar and name; on any nonzero code it shows the server message.
     */
    private void getUserInfo() {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        HttpUtil.get("http://legaladvice.example:81/api/user/getUserInfo?timestamp=" + timestamp +
                "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {

                int errorCode = response.optInt("error_code");
                if (errorCode == 0) {
                    JSONObject data = response.optJSONObject("data");
                    // A missing data object, or a view already destroyed (ivHead set to null by
                    // unbind), ends the callback so that no unbound view is updated.
                    if (data == null || ivHead == null) {
                        return;
                    }
                    JSONObject user_info = data.optJSONObject("user_info");
                    // The user_info object is converted back to a JSON string and parsed by
                    // AccountInfo.fromJson into a fresh instance, which replaces any earlier
                    // accountInfo.
                    accountInfo = new AccountInfo().fromJson(user_info.toString());
                    setData(accountInfo);
                } else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Glide loads the avatar address into the circular image view asynchronously; the name is set
     * right away from the same AccountInfo.
     */
    private void setData(AccountInfo accountInfo) {
        Glide.with(getActivity()).load(accountInfo.avatar).into(ivHead);
        name.setText(accountInfo.name);
    }
}
