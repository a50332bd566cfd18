package com.application.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.androidx.utils.PlateInsideActivityUtil
import com.hxgamxeya.uteexjajx.SettingsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance())
        // One Koin per process; a second Application in the same process (tests) replaces it.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(module {
                viewModel { SettingsViewModel() }
            })
        }
    }
}
