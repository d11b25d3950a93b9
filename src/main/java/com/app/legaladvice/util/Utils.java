/*
 * Small app-wide helpers: a fixed platform name, the installed versionName, and intents that open
 * a URL in a browser or share text through a chooser.
 */
package com.app.legaladvice.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.legaladvice.App;

public class Utils {

    public static String getOrigin() {
        return "android";
    }

    /** 当前应用的 versionName */
    public static String getVersion() {
        try {
            return App.getApp().getPackageManager().getPackageInfo(App.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(String url, String title, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title and URL are joined by one space; for example, title "Guide" and url u give "Guide
        // u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
