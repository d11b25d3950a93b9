/*
 * Shows a lawyer's or counsellor's personal center. On each resume it reads the cached account,
 * then sends two signed HTTP requests whose callbacks fill the profile card, certification badge,
 * online toggle and service statistics. Each request builds a TreeMap of timestamp, origin,
 * version and token and signs it with SignatureUntils.signForInspiry. It then either posts the map
 * or appends the same fields plus the signature to a GET query string. ButterKnife binds the views
 * in onCreateView and unbinds them in onDestroyView, so the two loading callbacks check a bound
 * view for null before touching the UI. Most callbacks treat error_code 0 as success, clear the
 * stored user and open LoginActivity on 1007, and toast error_msg otherwise.
 */
package com.app.legaladvice.fragment;

import android.content.Context;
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
import com.app.legaladvice.acty.LawyerAuthActivity;
import com.app.legaladvice.acty.LawyerAuthDetialActivity;
import com.app.legaladvice.acty.LawyerEditPersonInfoActivity;
import com.app.legaladvice.acty.UserServiceRecordActivity;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CounselorInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.im.IMManager;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.CircleImageView;
import com.app.legaladvice.widget.RxDialogEditSureCancel;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class LawyerPersonalCenterFragment extends Fragment {
    private View view;

    @BindView(R.id.about_us)
    RelativeLayout aboutUs;
    @BindView(R.id.suggest)
    RelativeLayout suggest;
    @BindView(R.id.invite_friends)
    RelativeLayout inviteFriends;
    @BindView(R.id.exit)
    TextView exit;

    /**
     * Preferences handle and editor are only assigned in the logout and logoff success paths,
     * where they wipe the "users" preferences file.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    @BindView(R.id.go_auth)
    LinearLayout goAuth;
    @BindView(R.id.go_edit)
    LinearLayout goEdit;
    @BindView(R.id.ranking)
    TextView ranking;
    @BindView(R.id.visit_num)
    TextView visitNum;
    @BindView(R.id.ser_num)
    TextView serNum;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.star_comments)
    SimpleRatingBar starComments;
    @BindView(R.id.star_num)
    TextView starNum;
    @BindView(R.id.good_at)
    TextView goodAt;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.setstate)
    TextView setstate;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.state)
    TextView state;

    /**
     * Cached account read from SPref under "userinfo" by initData; it only decides the
     * role-specific layout and is refreshed on every resume.
     */
    private AccountInfo info;//用户信息

    /**
     * Filled by getUserInfo on success and passed to the edit screen; it stays null until the
     * first successful response arrives.
     */
    private AccountInfo accountInfo;//用户信息
    /**
     * Also filled by getUserInfo; the go_auth click ignores taps while it is null, and setData
     * reads auth_status, level, score and is_online from it.
     */
    private CounselorInfo counselorInfo;//法律顾问信息
    @BindView(R.id.yalvsr)
    TextView yalvsr;
    @BindView(R.id.ljsr)
    LinearLayout ljsr;
    @BindView(R.id.myrank)
    LinearLayout myrank;
    Unbinder unbinder;
    final static private int REQUEST_CODE = 17;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.auth_lay)
    LinearLayout auth_lay;


    public ArrayList<String> imagesList = new ArrayList<>();

    public LawyerPersonalCenterFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lawyer_personal_center, null);
        // Binding must happen before returning the view so the @OnClick handler and the @BindView
        // fields are live once the fragment is shown.
        unbinder = ButterKnife.bind(this, view);
        this.view = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version label is set once per view creation rather than on resume, because the app
        // version cannot change while the view exists.
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText("v " + Utils.getVersion());
    }

    /**
     * Reads the stored account synchronously so role-specific layout applies before the network
     * calls return; with no stored account it leaves the layout as inflated.
     */
    private void initData() {
        info = SPref.getObject(getActivity(), AccountInfo.class, "userinfo");
        if (info == null) {
            return;
        }

        // For the "psychologist" role the ljsr and myrank blocks are hidden and yalvsr is
        // relabelled to invite psychological counsellors instead of lawyers.
        if (info.role_symbol.equals("psychologist")) {
            ljsr.setVisibility(View.GONE);
            myrank.setVisibility(View.GONE);
            yalvsr.setText("邀请心理咨询师加入");
        }
    }

    /**
     * Runs on every return to the screen, so profile and statistics are re-fetched after editing
     * info or finishing certification in the opened activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        // initData runs first because it is synchronous; the two requests that follow are
        // asynchronous and may finish in either order since they update separate views.
        initData();
        getUserInfo();
        serviceStatistics();
    }

    /**
     * 功能：切换在线状态
     */
    private void onlineSet(final int type) {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        // A fresh timestamp is placed in the map so the signed payload differs per call.
        sortedMap.put("timestamp", System.currentTimeMillis());
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("type", type);
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        // The signature is computed before "sign" is inserted, so it covers only the other five
        // fields; TreeMap keeps keys in sorted order whatever the insertion order.
        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://lawapp.example:81/api/user/onlineSet", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        // On success the label is flipped from its current text rather than from
                        // type or the response. Example: label online, onlineSet(2) succeeds,
                        // label becomes offline with the gray background.
                        if (setstate.getText().toString().equals("已上线")) {
                            setstate.setText("已下线");
                            setstate.setBackgroundResource(R.drawable.bg_gray);
                        } else {
                            setstate.setText("已上线");
                            setstate.setBackgroundResource(R.drawable.bg_green);
                        }
                        break;

                    // 1007 means the token is no longer accepted: the stored user is cleared and
                    // login is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                    case 1007:
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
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
     * 功能：关于我们
     */
    private void aboutUs() {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        // The timestamp is captured once so the query string and the signed map carry the
        // identical value; two separate clock reads could differ and the signature would not
        // match.
        long timestamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timestamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        // The query string is built by hand in the order timestamp, origin, token, version, while
        // the signature comes from the sorted map holding the same four values.
        String signob = "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion();
        String sign = SignatureUntils.signForInspiry(sortedMap);
        signob = signob + "&sign=" + sign;
        HttpUtil.get("http://lawapp.example:81/api/system/aboutUs" + "?" + signob, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        // The text is read from data.about_us.content and handed to AboutActivity
                        // under the "content" extra.
                        JSONObject data = response.optJSONObject("data");
                        JSONObject jsonObject = data.optJSONObject("about_us");
                        String aboutus = jsonObject.optString("content");
                        Intent intent = new Intent(getActivity(), AboutActivity.class);
                        intent.putExtra("content", aboutus);
                        startActivity(intent);
                        break;

                    case 1007:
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
     * 功能：分享
     */
    private void getSharePic() {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timestamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        String signob = "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion();
        String sign = SignatureUntils.signForInspiry(sortedMap);
        signob = signob + "&sign=" + sign;
        HttpUtil.get("http://lawapp.example:81/api/system/getSharePic" + "?" + signob, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        JSONObject data = response.optJSONObject("data");
                        // share_pic_url from the data object is passed to Utils.share together
                        // with a fixed title and the host activity.
                        String url = data.optString("share_pic_url");
                        Utils.share(url, "法理堂", getActivity());
                        break;

                    case 1007:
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
     * The dialog is passed in so it is closed only when the server accepts the comment; on any
     * failure it stays open with the typed text for another try.
     */
    private void submitAppComment(String content, final RxDialogEditSureCancel rxDialogEditSureCancel) {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        sortedMap.put("timestamp", System.currentTimeMillis());
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("content", content);
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://lawapp.example:81/api/system/submitAppComment", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        ToastUnil.show("感谢您留下的宝贵意见！");
                        // Cancelling here, after the thank-you toast, is what closes the feedback
                        // dialog on success.
                        rxDialogEditSureCancel.cancel();
                        break;

                    case 1007:
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the null checks in the getUserInfo and
        // serviceStatistics callbacks detect when a response arrives after the view is gone.
        unbinder.unbind();
    }

    /**
     * One ButterKnife handler covers every clickable row; the switch on the view id picks the
     * action.
     */
    @OnClick({R.id.about_us, R.id.suggest, R.id.invite_friends, R.id.exit, R.id.service_record_lay, R.id.go_auth, R.id.go_edit, R.id.logoff, R.id.privacyLayout, R.id.protocolLayout, R.id.setstate, R.id.setting})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.about_us://关于我们
                // Opens a fixed web page in WebViewActivity with flag 0 and a page title, instead
                // of requesting text from the server.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_url", "http://lawapp.example:81/api/index/aboutUs");
                intent.putExtra("flag", 0);
                intent.putExtra("title_name", "关于我们");
                startActivity(intent);
                break;
            case R.id.suggest://意见反馈
                // The dialog ignores outside touches, so it closes only through its close button
                // or after a successful submission.
                final RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(getActivity());
                rxDialogEditSureCancel.setCanceledOnTouchOutside(false);
                rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String content = rxDialogEditSureCancel.getContent().getText().toString();
                        // Only an exactly empty string is rejected; text made of spaces is
                        // submitted as typed.
                        if (content.equals("")) {
                            ToastUnil.show("您还没有填写意见");
                        } else {
                            // Reapplies the screen's bar style (white status bar, dark icons,
                            // hidden navigation bar) before sending; the same block follows every
                            // dialog dismissal in this class.
                            ImmersionBar.with(getActivity())
                                    .statusBarColor(R.color.white) //顶部状态栏颜色
                                    .statusBarDarkFont(true)
                                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                                    .fitsSystemWindows(true)
                                    .init();
                            submitAppComment(content, rxDialogEditSureCancel);
                        }
                    }
                });
                rxDialogEditSureCancel.getCloseView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rxDialogEditSureCancel.cancel();
                        ImmersionBar.with(getActivity())
                                .statusBarColor(R.color.white) //顶部状态栏颜色
                                .statusBarDarkFont(true)
                                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                                .fitsSystemWindows(true)
                                .init();
                    }
                });
                rxDialogEditSureCancel.show();
                break;
            case R.id.invite_friends://邀请朋友
                getSharePic();
                break;
            case R.id.exit://退出登录
                initAlertDialog();
                break;
            case R.id.service_record_lay://服务记录
                Intent recordIntent = new Intent(getActivity(), UserServiceRecordActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.go_auth: //去认证
                // Taps are ignored until getUserInfo has loaded counselorInfo. Status 0 (shown as
                // uncertified) opens the application form; any other status opens the details
                // screen with the serialized counselorInfo.
                if (counselorInfo == null) break;
                if (counselorInfo.auth_status == 0) {
                    Intent authIntent = new Intent(getActivity(), LawyerAuthActivity.class);
                    startActivity(authIntent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LawyerAuthDetialActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("counselorInfo", counselorInfo);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.go_edit:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), LawyerEditPersonInfoActivity.class);
                Bundle bundle1 = new Bundle();
                // accountInfo is serialized as it stands, so a tap before the first successful
                // load sends a null extra.
                bundle1.putSerializable("accountInfo", accountInfo);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.logoff:
                initLogoffAlertDialog();
                break;
            case R.id.privacyLayout:
                // This reuses the intent local declared in the about_us case; all cases of a
                // switch share one scope, so it is reassigned here rather than redeclared.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_url", "http://lawapp.example:81/api/index/privacyAgreement");
                intent.putExtra("flag", 0);
                intent.putExtra("title_name", "隐私政策");
                startActivity(intent);
                break;
            case R.id.protocolLayout:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_url", "http://lawapp.example:81/api/index/serviceAgreement");
                intent.putExtra("flag", 0);
                intent.putExtra("title_name", "用户协议");
                startActivity(intent);
                break;
            case R.id.setstate:
                // The requested state is the opposite of what the label shows: online sends 2, any
                // other text, including the layout default before loading, sends 1.
                if (setstate.getText().equals("已上线")) {
                    onlineSet(2);
                } else {
                    onlineSet(1);
                }
                break;
            case R.id.setting:
                // Asks the Bugly Beta upgrade library to check for a newer build.
                Beta.checkUpgrade();
                break;
        }
    }

    /**
     * Builds the logout confirmation dialog. Confirm closes it and calls logout; cancel closes it
     * and restores the bar style.
     */
    private void initAlertDialog() {
        final RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(getActivity());
        rxDialogSureCancel.getTitleView().setText("温馨提示");
        rxDialogSureCancel.getSureView().setText("确定");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before logout starts so it is not left on screen while
                // the request runs and the activity later finishes.
                rxDialogSureCancel.cancel();
                logout();
            }
        });
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
                ImmersionBar.with(getActivity())
                        .statusBarColor(R.color.white) //顶部状态栏颜色
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                        .fitsSystemWindows(true)
                        .init();
            }
        });
        rxDialogSureCancel.getContentView().setText("你确定要退出当前登录帐号吗？");
        rxDialogSureCancel.setCanceledOnTouchOutside(false);
        rxDialogSureCancel.show();
    }

    /**
     * Same layout as the logout confirmation, but confirm calls logoff, which cancels the account
     * through the accountCancel endpoint.
     */
    private void initLogoffAlertDialog() {
        final RxDialogSureCancel2 rxDialogSureCancel = new RxDialogSureCancel2(getActivity());
        rxDialogSureCancel.getTitleView().setText("温馨提示");
        rxDialogSureCancel.getSureView().setText("确定");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
                logoff();
            }
        });
        rxDialogSureCancel.getCancelView().setText("取消");
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSureCancel.cancel();
                ImmersionBar.with(getActivity())
                        .statusBarColor(R.color.white) //顶部状态栏颜色
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                        .fitsSystemWindows(true)
                        .init();
            }
        });
        rxDialogSureCancel.getContentView().setText("你确定要退出注销帐号吗？");
        rxDialogSureCancel.setCanceledOnTouchOutside(false);
        rxDialogSureCancel.show();
    }

    /**
     * Asks the server to cancel the account and, on success, tears down the local session the same
     * way logout does.
     */
    private void logoff() {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        sortedMap.put("timestamp", System.currentTimeMillis());
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://lawapp.example:81/api/user/accountCancel", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any non-zero code, including 1007, only shows error_msg here; there is no
                // separate re-login branch.
                if (response.optInt("error_code") != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                    return;
                }
                ToastUtils.showShort("注销成功");
                ImmersionBar.with(getActivity())
                        .statusBarColor(R.color.white) //顶部状态栏颜色
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                        .fitsSystemWindows(true)
                        .init();
                sp = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
                ed = sp.edit();
                // commit writes synchronously, so the "users" preferences are empty before the
                // activity finishes below.
                ed.clear().commit();//清空sp
                // The order is: IM logout, logout broadcast, clearing "userinfo", then the login
                // screen, so that the listeners and stored state are reset before the new task
                // starts.
                IMManager.getInstance().logout();
                sendLogoutNotify();
                SPref.setObject(getActivity(), AccountInfo.class, "userinfo", null);
                Intent intent = new Intent();
                // NEW_TASK combined with CLEAR_TASK removes the existing activities, so Back from
                // the login screen cannot return to this fragment's host.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("logout", true);
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }


    /**
     * Logs out on the server; only error_code 0 clears local state and restarts at login.
     */
    private void logout() {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        sortedMap.put("timestamp", System.currentTimeMillis());
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        sortedMap.put("sign", SignatureUntils.signForInspiry(sortedMap));
        HttpUtil.post("http://lawapp.example:81/api/user/logout", SignatureUntils.requestParams(sortedMap), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        ImmersionBar.with(getActivity())
                                .statusBarColor(R.color.white) //顶部状态栏颜色
                                .statusBarDarkFont(true)
                                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//按键隐藏
                                .fitsSystemWindows(true)
                                .init();
                        // Same teardown as logoff: wipe "users" preferences, log out of IM,
                        // broadcast, clear "userinfo", then replace the task with LoginActivity.
                        sp = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
                        ed = sp.edit();
                        ed.clear().commit();//清空sp
                        IMManager.getInstance().logout();
                        sendLogoutNotify();
                        SPref.setObject(getActivity(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("logout", true);
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        break;

                    // Unlike the other 1007 branches, this one sets isFirst to true and adds no
                    // "logout" extra.
                    case 1007:
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent1 = new Intent();
                        intent1.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent1.putExtra("isFirst", true);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent1);
                        ToastUnil.show("登录信息已过期需要重新登录");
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
     * 发送退出登陆广播
     */
    public void sendLogoutNotify() {
        String logout = "com.rong.im.action.logout";
        Intent intent1 = new Intent(logout);
        getActivity().sendBroadcast(intent1);
    }


    /**
     * name：获取用户信息
     */
    private void getUserInfo() {
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timestamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        String signob = "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion();
        String sign = SignatureUntils.signForInspiry(sortedMap);
        signob = signob + "&sign=" + sign;
        HttpUtil.get("http://lawapp.example:81/api/user/getUserInfo" + "?" + signob, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                switch (error_code) {
                    case 0:
                        JSONObject data = response.optJSONObject("data");
                        JSONObject user_info = data.optJSONObject("user_info");
                        JSONObject counselor_info = data.optJSONObject("counselor_info");
                        // Both records are parsed into fields first, so later clicks see fresh
                        // data even if the view has been destroyed meanwhile.
                        accountInfo = new AccountInfo().fromJson(user_info.toString());
                        counselorInfo = new CounselorInfo().fromJson(counselor_info.toString());
                        // ivHead is null once onDestroyView has unbound the views; setData is then
                        // skipped so no view is written after unbinding.
                        if (ivHead == null) break;
                        setData(accountInfo, counselorInfo);

                        break;

                    case 1007:
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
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
     * 功能：服务统计
     */
    private void serviceStatistics() {

        //请求参数
        SortedMap<String, Object> sortedMap = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        sortedMap.put("timestamp", timestamp);
        sortedMap.put("origin", Utils.getOrigin());
        sortedMap.put("version", Utils.getVersion());
        sortedMap.put("token", ExtKt.getPreferences().getToken());

        String signob = "timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion();
        String sign = SignatureUntils.signForInspiry(sortedMap);
        signob = signob + "&sign=" + sign;
        HttpUtil.get("http://lawapp.example:81/api/data/serviceStatistics" + "?" + signob, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int error_code = response.optInt("error_code");
                // Only code 0 is handled; an expired token or any other error leaves the tiles
                // unchanged with no toast and no redirect.
                switch (error_code) {
                    case 0:
                        JSONObject data = response.optJSONObject("data");
                        JSONObject statistics = data.optJSONObject("statistics");
                        double amount_i = statistics.optDouble("amount");
                        int ser_num_i = statistics.optInt("ser_num");
                        int visit_num_i = statistics.optInt("visit_num");
                        int ranking_i = statistics.optInt("ranking");
                        // amount being null shows that the views were unbound, so all four tiles
                        // are skipped together.
                        if (amount == null) break;
                        // String concatenation of a double always shows a decimal part: 12.5
                        // becomes "12.5" and 100 becomes "100.0".
                        amount.setText("" + amount_i);
                        serNum.setText("" + ser_num_i);
                        visitNum.setText("" + visit_num_i);
                        ranking.setText("" + ranking_i);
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
     * Fills the profile card from the two loaded records; callers must pass non-null records and
     * have the views bound.
     */
    private void setData(AccountInfo account, CounselorInfo counselor) {
        // The auth_lay block is visible only for status 2, the same value the badge below labels
        // as passed.
        if (counselor.auth_status == 2) {
            auth_lay.setVisibility(View.VISIBLE);
        } else {
            auth_lay.setVisibility(View.GONE);
        }
        Glide.with(getActivity()).load(account.avatar).into(ivHead);
        // The name and level are joined with two spaces in a single label.
        name.setText(account.name + "  " + counselor.level);
        timer.setText("执业:" + counselor.work_duration + "年");
        // The same score drives both the rating bar and the text label, which appends the star
        // character.
        starComments.setRating(counselor.score);
        goodAt.setText("擅长方向:" + counselor.good_direction);
        starNum.setText(counselor.score + "星");
        // Statuses 0 to 3 map to uncertified, under review, passed and not passed. Only 2 uses the
        // passed background, and a value outside 0 to 3 leaves the badge as it was.
        if (counselor.auth_status == 0) {
            state.setText("未认证");
            state.setBackgroundResource(R.drawable.bg_state);
        }
        if (counselor.auth_status == 1) {
            state.setText("审核中");
            state.setBackgroundResource(R.drawable.bg_state);
        }
        if (counselor.auth_status == 2) {
            state.setText("已通过");
            state.setBackgroundResource(R.drawable.bg_state_pass);
        }
        if (counselor.auth_status == 3) {
            state.setText("未通过");
            state.setBackgroundResource(R.drawable.bg_state);
        }
        //is_online 状态
        if (counselor.is_online == 0) {
            setstate.setText("已下线");
            setstate.setBackgroundResource(R.drawable.bg_gray);
        } else {
            setstate.setText("已上线");
            setstate.setBackgroundResource(R.drawable.bg_green);
        }
    }
}
