package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;

/**
 * 网页：协议、隐私政策、关于我们（flag 0）与普法文章（flag 1，显示阅读数）
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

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
        }
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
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
