package com.app.legaladvice.acty;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;

/**
 * 关于我们：显示服务器返回的介绍内容（HTML）
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.rl_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(getIntent().getStringExtra("content")));
    }
}
