package com.application.core

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.yn.callshow.musics.R
import com.yn.callshow.musics.ui.splash.SplashActivityZs
import com.androidx.utils.PlateInsideActivityUtil
import com.app.viewmodel.ScheduleViewModel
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

        private const val NEW_NOTIFY_ID = 2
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
                viewModel { ScheduleViewModel() }
            })
        }
    }

    /** Posts the notification that call-show is on; a tap opens the app. */
    fun showwNewNotify() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("Notifa", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        val notification = NotificationCompat.Builder(this, "Notifa")
            .setSmallIcon(R.mipmap.icon_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("来电秀已开启，来电时将播放您设置的视频")
            .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, SplashActivityZs::class.java), flags))
            .build()
        manager.notify(NEW_NOTIFY_ID, notification)
    }
}
