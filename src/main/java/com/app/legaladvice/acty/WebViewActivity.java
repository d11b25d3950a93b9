package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 网页：协议、隐私政策、关于我们（flag 0）与普法文章（flag 1，显示阅读数、记录阅读、收藏）
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TextView collect;
    private int isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title_name"));
        findViewById(R.id.rl_back).setOnClickListener(v -> onBackPressed());
        if (getIntent().getIntExtra("flag", 0) == 1) {
            TextView readNum = findViewById(R.id.read_num);
            readNum.setVisibility(View.VISIBLE);
            readNum.setText("阅读 " + getIntent().getIntExtra("read_num", 0));
            post("home/recordReadNum", new TreeMap<>(), new HttpUtil.JsonHttpResponseUtil());
            collect = findViewById(R.id.collect);
            collect.setVisibility(View.VISIBLE);
            showCollection(getIntent().getIntExtra("is_collection", 0));
            collect.setOnClickListener(v -> collect());
        }
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    private void showCollection(int isCollection) {
        this.isCollection = isCollection;
        collect.setText(isCollection == 1 ? "已收藏" : "收藏");
    }

    /** 收藏或取消收藏本文 */
    private void collect() {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("is_collection", 1 - isCollection);
        post("user/articleCollection", params, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("error_code") != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                    return;
                }
                showCollection(response.optJSONObject("data").optInt("is_collection"));
            }
        });
    }

    /** 文章的签名请求：type 1（文章）、id */
    private void post(String path, SortedMap<String, Object> params, HttpUtil.JsonHttpResponseUtil callback) {
        params.put("timestamp", System.currentTimeMillis());
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("type", 1);
        params.put("id", getIntent().getIntExtra("id", 0));
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("sign", SignatureUntils.signForInspiry(params));
        HttpUtil.post("http://legal-api.example:81/api/" + path, SignatureUntils.requestParams(params), callback);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
