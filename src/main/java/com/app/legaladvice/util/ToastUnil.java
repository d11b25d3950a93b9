/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.app.legaladvice.util;

import android.widget.Toast;

import com.app.legaladvice.App;

public class ToastUnil {

    public static void show(String msg) {
        Toast.makeText(App.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
