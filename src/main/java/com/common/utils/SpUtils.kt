package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.application.core.App

/**
 * The app's one key-value store: every screen reads and writes its flags here.
 */
object SpUtils {
    private val sp: SharedPreferences
        get() = App.CONTEXT.getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getInt(key: String): Int = sp.getInt(key, 0)
}
