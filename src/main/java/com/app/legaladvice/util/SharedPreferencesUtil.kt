/*
 * Exposes stored settings as properties backed by one preferences file. Each get and set goes
 * straight to the file, and nothing is cached in this object. The file is opened at construction
 * through App.getApp(), so the application object must exist first.
 */
package com.app.legaladvice.util

import android.content.Context
import com.app.legaladvice.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 本地存储，与 SharedPreferenceUtil 共用同一文件（token、userid 两个 key 相同）
 */
class SharedPreferencesUtil {
    private val sp = App.getApp().getSharedPreferences(SharedPreferenceUtil.FILE_NAME, Context.MODE_PRIVATE)

    var token: String by pref("token", "")
    var imToken: String by pref("im_token", "")
    var userId: String by pref("userid", "")
    var username: String by pref("username", "")
    var avatar: String by pref("avatar", "")
    var roleSymbol: String by pref("role_symbol", "")
    var showOverlays: Boolean by pref("show_overlays", false)
    var showPsychological: Int by pref("show_psychological", 0)
    var targetIds: String by pref("target_ids", "")

    @Suppress("UNCHECKED_CAST")
    private fun <T> pref(key: String, default: T) = object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            else -> sp.getString(key, default as String)
        } as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = sp.edit()
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                else -> editor.putString(key, value as String)
            }
            editor.apply()
        }
    }
}
