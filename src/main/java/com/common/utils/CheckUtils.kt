package com.common.utils

import android.app.ActivityManager
import android.content.Context

object CheckUtils {
    /** Whether the app's process is in the foreground. */
    fun appOnForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    fun check(context: Context): Boolean = appOnForeground(context)
}
