package com.app.legaladvice.chat.chat;

import cn.com.mytest.framework.AbsActivity;

/**
 * 应用内页面的基类
 */
public class BaseActivity extends AbsActivity {
}
