/*
 * Wraps one private SharedPreferences file in typed getters and setters. init must run before any
 * other call, since sp is lateinit and throws if read earlier. Writes use apply: they reach memory
 * at once and disk asynchronously. getString returns the default when the stored value is null.
 */
package com.veltatec.adapp.util

import android.content.Context
import android.content.SharedPreferences

/** 轻量偏好存储：QlApplication 启动时 init，之后各屏直接读写。 */
object Prefs {
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences("adapp_prefs", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getFloat(key: String, default: Float): Float = sp.getFloat(key, default)
    fun putFloat(key: String, value: Float) = sp.edit().putFloat(key, value).apply()
}
