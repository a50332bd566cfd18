package com.common.utils

import android.content.Context
import com.application.core.App

class PrefsManager private constructor() {
    private val sp get() = App.CONTEXT.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        private val instance = PrefsManager()

        fun getInstance(): PrefsManager = instance
    }
}
