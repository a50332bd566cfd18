// Stand-in for the ad SDK's MMKV store: the same key-value calls on a SharedPreferences file.
package com.androidx.utils

import android.content.Context
import com.application.core.App

object PlateMmkvUtils {
    private val store get() = App.CONTEXT.getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = store.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        store.edit().putBoolean(key, value).apply()
    }
}
