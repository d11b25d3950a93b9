/*
 * Shows a contract document in a WebView through an online Office viewer, along with its summary,
 * price and download notes, and handles the download according to the signed-in role and the
 * document's price. show packs the file URL, name, title and UserContractBean into the Intent that
 * init reads back. Role "person" downloads directly when the price is zero, or once the server
 * reports the order paid. Other roles get a QR code of the file URL instead. Aria is registered in
 * onCreate and unregistered in onDestroy, and onTaskComplete reports the saved path.
 */
package com.app.legaladvice.acty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.Md5Tool;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.TLog;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.RxDialogShowPayScancer;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.king.zxing.util.CodeUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class FileDisplayActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.activity_file_display)
    LinearLayout activityFileDisplay;
    @BindView(R.id.contract_name)
    TextView contractName;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.document_summary)
    TextView documentSummary;
    @BindView(R.id.download_instruction)
    TextView downloadInstruction;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.online)
    TextView online;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.scrol)
    ScrollView scrol;
    /**
     * Document data from the "bean" extra; its price, summary, instructions, id and
     * is_show_download_btn steer the screen and the download.
     */
    private UserContractBean bean;
    /**
     * Stored account read in init; its role_symbol picks the layout and which download path a
     * click takes.
     */
    private AccountInfo info;

    private String TAG = "FileDisplayActivity";
    private boolean flag = false;
    /**
     * fileUrl is the remote document address from the "path" extra; filePath is set just before a
     * download starts; fileName comes from the "fileName" extra and feeds getNewFileName.
     */
    String fileUrl;
    String filePath;
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        ButterKnife.bind(this);
        // Registration lets Aria deliver onTaskComplete to this activity; onDestroy undoes it.
        Aria.download(this).register();
        init();
    }

    /**
     * Expects an AccountInfo stored under "userinfo" with a non-null role_symbol, and a "bean"
     * extra with a non-null download_instruction list, since both are dereferenced without checks.
     */
    public void init() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");

        // The "big_screen" and "telephone" roles hide price and online chat (INVISIBLE keeps their
        // layout space) and restyle the download button.
        if (info.role_symbol.equals("big_screen") || info.role_symbol.equals("telephone")) {
            //大屏
            price.setVisibility(View.INVISIBLE);
            online.setVisibility(View.INVISIBLE);
            download.setBackgroundResource(R.drawable.bg_blue_3);
        } else {
            price.setVisibility(View.VISIBLE);
            online.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        // show puts path into a Bundle, which putExtras merges into the Intent's extras, so
        // getSerializableExtra finds it here.
        String path = (String) intent.getSerializableExtra("path"); //通过 key 取出 value
        bean = (UserContractBean) intent.getSerializableExtra("bean");
        fileUrl = path;
        // Returning true after loading the URL keeps every followed link inside this WebView.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //设置支持JavaScript
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setUseWideViewPort(true); // 支持 viewport 宽视口
        // The viewer receives fileUrl as its src query parameter, appended as it stands.
        web_view.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + fileUrl);
        fileName = intent.getStringExtra("fileName");
        contractName.setText(intent.getStringExtra("title"));
        // For example, a price of 9.9 is shown as "¥9.9/份".
        price.setText("¥" + bean.price + "/份");
        documentSummary.setText(bean.document_summary);
        String downloadString = "";
        // Each instruction is followed by a newline, so ["a","b"] becomes "a\nb\n" and an empty
        // list leaves the text empty.
        for (int i=0;i<bean.download_instruction.size();i++){
            downloadString += bean.download_instruction.get(i)+"\n";
        }
        downloadInstruction.setText(downloadString);

        if (!TextUtils.isEmpty(path)) {
            TLog.d(TAG, "文件path:" + path);
        }
    }

    /**
     * Opens this screen; path and bean travel in the Bundle, and fileName and title travel as
     * plain extras, all read back by init.
     */
    public static void show(Context context, String path, String fileName, String title, UserContractBean bean) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", path); //存入数据
        intent.putExtra("fileName", fileName);
        intent.putExtra("title", title);
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Resolves the "legaladvice" folder in external storage; the url argument does not change the
     * result.
     */
    private File getCacheDir(String url) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/legaladvice/");
    }

    /**
     * Places the name from getFileName inside the same "legaladvice" folder.
     */
    private File getCacheFile(String url) {
        File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/legaladvice/" + getFileName(url));
        TLog.d(TAG, "缓存文件 = " + cacheFile.toString());
        return cacheFile;
    }

    /**
     * Returns hashKey(url) + "." + extension, so one URL always maps to one name; a URL with no
     * dot yields the hash followed by a bare ".".
     */
    private String getFileName(String url) {
        String hash = Md5Tool.hashKey(url);
        String fileType = getFileType(url);
        StringBuilder builder = new StringBuilder();
        builder.append(hash);
        builder.append(".");
        builder.append(fileType);
        return builder.toString();
    }

    /**
     * Like getFileName, but uses the fileName extra as the base: fileName "lease" with a URL
     * ending ".pdf" gives "lease.pdf", and a null fileName gives "null.pdf".
     */
    private String getNewFileName(String url) {
        String fileType = getFileType(url);
        StringBuilder builder = new StringBuilder();
        builder.append(fileName);
        builder.append(".");
        builder.append(fileType);
        return builder.toString();
    }

    private String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            TLog.d(TAG, "url---->null");
            return "";
        }
        TLog.d(TAG, "url:" + url);
        int dotIndex = url.lastIndexOf('.');
        // lastIndexOf yields -1 only when there is no dot at all.
        if (dotIndex <= -1) {
            TLog.d(TAG, "dotIndex <= -1");
            return "";
        }
        String fileType = url.substring(dotIndex + 1);
        TLog.d(TAG, "url.substring(dotIndex + 1)------>" + fileType);
        return fileType;
    }

    /**
     * Reached through the debounced listeners on online, download and back.
     */
    @OnClick({R.id.online, R.id.download, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.online:
                getCustomer();
                break;
            // The price is compared exactly with 0.0. Roles other than "person" always get the QR
            // dialog here, whatever the price or payment state.
            case R.id.download:
                if (bean.price == 0.0) {
                    if (info.role_symbol.equals("person")) {
                        //个人账号
                        beginDownload();
                    } else {
                        RxDialogShowPayScancer rxDialogShowPayScancer = new RxDialogShowPayScancer(this);
                        rxDialogShowPayScancer.getPay_type().setVisibility(View.GONE);
                        // The QR code encodes fileUrl so the file can be fetched on a phone; the
                        // pay-type row is hidden because nothing is being paid.
                        Bitmap bitmap = CodeUtils.createQRCode(fileUrl, 600, null);
                        Glide.with(this).load(bitmap).into(rxDialogShowPayScancer.getImg_scaner());
                        rxDialogShowPayScancer.getPay_describe().setText("扫码下载至手机");
                        rxDialogShowPayScancer.show();
                    }
                } else {
                    if (info.role_symbol.equals("person")) {
                        // Priced documents need a server payment check first; the download or the
                        // advice screen follows in its callback.
                        queryDownloadOrderStatus();
                    } else {
                        RxDialogShowPayScancer rxDialogShowPayScancer = new RxDialogShowPayScancer(this);
                        rxDialogShowPayScancer.getPay_type().setVisibility(View.GONE);
                        Bitmap bitmap = CodeUtils.createQRCode(fileUrl, 600, null);
                        Glide.with(this).load(bitmap).into(rxDialogShowPayScancer.getImg_scaner());
                        rxDialogShowPayScancer.getPay_describe().setText("扫码下载至手机");
                        rxDialogShowPayScancer.show();
                    }
                }
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }


    /**
     * The same timestamp feeds both the signed map and the query string, so the sign covers the
     * values actually sent. The TreeMap keeps the keys ordered origin, timestamp, token, version
     * for signForInspiry.
     */
    private void getCustomer() {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        String url = "http://service.example:81/api/system/getCustomer?timestamp=" + timestamp + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken() + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params);

        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                // Any nonzero error_code stops here. 1007 clears the stored account and starts
                // LoginActivity in a new task from the application context; other codes toast
                // error_msg.
                if (errorCode != 0) {
                    if (errorCode == 1007) {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else {
                        ToastUnil.show(response.optString("error_msg"));
                    }
                    return;
                }
                // Assumes "data" is present on success; a missing customer_info leads to the busy
                // toast.
                JSONObject jsonObject = response.optJSONObject("data").optJSONObject("customer_info");
                if (jsonObject != null) {
                    // The numeric id is turned into a string because startPrivateChat takes a
                    // string target id.
                    RongIM.getInstance().startPrivateChat(FileDisplayActivity.this, jsonObject.optInt("id") + "", jsonObject.optString("name"));
                } else {
                    ToastUnil.show("客服忙线中，请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called from onClick only for role "person"; document_id is added both to the signed map and
     * to the query string.
     */
    private void queryDownloadOrderStatus() {
        SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("document_id", bean.id);
        params.put("token", ExtKt.getPreferences().getToken());
        String url = "http://service.example:81/api/order/queryDownloadOrderStatus?timestamp=" + timestamp + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken() + "&document_id="+ bean.id + "&version=" + Utils.getVersion() + "&sign=" + SignatureUntils.signForInspiry(params);

        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                if (errorCode != 0) {
                    if (errorCode == 1007) {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else {
                        ToastUnil.show(response.optString("error_msg"));
                    }
                    return;
                }
                JSONObject data = response.optJSONObject("data").optJSONObject("download_order_status");
                // Only is_pay 1 proceeds to the download. Any other value, including a missing key
                // that optInt reads as 0, marks flag and opens UserDownLoadAdviceActivity with the
                // bean.
                if (data.optInt("is_pay") == 1) {
                    if (info.role_symbol.equals("person")) {
                        beginDownload();
                    } else {
                        RxDialogShowPayScancer rxDialogShowPayScancer = new RxDialogShowPayScancer(FileDisplayActivity.this);
                        rxDialogShowPayScancer.getPay_type().setVisibility(View.GONE);
                        Bitmap bitmap = CodeUtils.createQRCode(fileUrl, 600, null);
                        Glide.with(FileDisplayActivity.this).load(bitmap).into(rxDialogShowPayScancer.getImg_scaner());
                        rxDialogShowPayScancer.getPay_describe().setText("扫码下载至手机");
                        rxDialogShowPayScancer.show();
                    }
                } else {
                    //未支付
                    flag = true;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean); //存入数据
                    intent.putExtras(bundle);
                    intent.setClass(FileDisplayActivity.this, UserDownLoadAdviceActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * When is_show_download_btn is 0, the file is downloaded in the app after storage permission
     * is granted; any other value opens fileUrl in a browser.
     */
    private void beginDownload() {
        if (bean.is_show_download_btn == 0) {
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {

                @Override
                public void onGranted() {
                    // Saves into the public Download directory under the last path segment of
                    // fileUrl, e.g. ".../x/contract.docx" becomes
                    // "<external>/Download/contract.docx". filePath is kept so onTaskComplete can
                    // report it.
                    filePath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
                            + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    Aria.download(this)
                            .load(fileUrl)
                            .setFilePath(filePath)
                            .create();
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort("请授权存储权限");
                }
            }).request();
        } else {
            Utils.openBrowser(this, fileUrl);
        }
    }

    /**
     * Called via the listener proxy; the toast appears only when the task's key equals this
     * screen's fileUrl.
     */
    public void onTaskComplete(DownloadTask task) {
        if (task.getKey().equals(fileUrl)) {
            ToastUtils.showLong("下载完成,文件保存在\n " + filePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so completed tasks no longer call back into
        // this activity.
        Aria.download(this).unRegister();
    }
}
