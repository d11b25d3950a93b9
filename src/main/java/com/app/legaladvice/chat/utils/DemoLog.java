/*
 * A thin wrapper that forwards info-level messages to android.util.Log under the given tag.
 */
package com.app.legaladvice.chat.utils;

import android.util.Log;

public class DemoLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
