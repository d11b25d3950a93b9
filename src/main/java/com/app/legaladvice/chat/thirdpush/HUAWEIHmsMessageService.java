/*
 * A Service that no client can bind to; its static updateBadge sets the app icon's unread badge
 * through a launcher content provider. updateBadge returns silently when that provider is not
 * installed or the app has no launch component. Otherwise it calls the provider's change_badge
 * method with the package, the launch activity's class name and the count.
 */
package com.app.legaladvice.chat.thirdpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 华为推送服务；updateBadge 通过华为桌面的角标接口设置未读数
 */
public class HUAWEIHmsMessageService extends Service {
    private static final String BADGE_AUTHORITY = "com.huawei.android.launcher.settings";

    public static void updateBadge(Context context, int number) {
        if (context.getPackageManager().resolveContentProvider(BADGE_AUTHORITY, 0) == null) {
            return; // 不是华为桌面
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launch.getComponent().getClassName());
        extra.putInt("badgenumber", number);
        context.getContentResolver().call(Uri.parse("content://" + BADGE_AUTHORITY + "/badge/"), "change_badge", null, extra);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
