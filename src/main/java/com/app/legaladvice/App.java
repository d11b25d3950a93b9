package com.app.legaladvice;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class App extends Application {
    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
    }
}
