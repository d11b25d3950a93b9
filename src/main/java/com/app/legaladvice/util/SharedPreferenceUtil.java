/*
 * Static helpers that read and write boolean and string values in one private preferences file.
 * Writes use apply, so they are committed in the background while a read right after already sees
 * the new value.
 */
package com.app.legaladvice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    /** 与 SharedPreferencesUtil 共用同一个文件 */
    static final String FILE_NAME = "legaladvice";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
