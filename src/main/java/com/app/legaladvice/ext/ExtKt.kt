/*
 * Adds a click throttle for View and a lazily created shared SharedPreferencesUtil, with the
 * throttle's state held in top-level vars that every view using clickDelay shares.
 */
@file:JvmName("ExtKt")

package com.app.legaladvice.ext

import android.view.View
import com.app.legaladvice.util.SharedPreferencesUtil

//防抖时间间隔
var SPACE_TIME: Long = 1000L

//更改时控件的hashCode
var hash: Int = 0
//上次设置点击的时间
var lastClickTime: Long = 0
/**
 * 通过kotlin 高阶函数 clickDelay，实现view 点击事件限制时间内只能点击一次
 * 点击不同控件时立即响应；同一控件需距上次点击超过 SPACE_TIME 才允许再次点击
 */
fun View.clickDelay(clickAction: () -> Unit) {
    this.setOnClickListener {
        if (this.hashCode() != hash) {
            hash = this.hashCode()
            lastClickTime = System.currentTimeMillis()
            clickAction()
        } else {
            // For the same view with SPACE_TIME 1000, a click 1000 ms after the last one is
            // dropped, while a click 1001 ms after runs.
            if (System.currentTimeMillis() - lastClickTime > SPACE_TIME) {
                lastClickTime = System.currentTimeMillis()
                clickAction()
            }
        }
    }
}

//存储获取值工具类
val preferences: SharedPreferencesUtil by lazy {
    SharedPreferencesUtil()
}
