package com.ads.helper

import android.app.Activity
import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.androidx.utils.PlateMmkvUtils
import com.application.core.App
import com.widget.provider.WidgetProvider
import java.util.Locale

/** Asks the launcher to place the RAM and storage widget, once, and notes that it is there. */
fun createAppWidget(activity: Activity) {
    if (PlateMmkvUtils.getBoolean("isCreateWg")) return
    val manager = AppWidgetManager.getInstance(activity)
    val provider = ComponentName(activity, WidgetProvider::class.java)
    if (manager.getAppWidgetIds(provider).isNotEmpty() ||
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported &&
            manager.requestPinAppWidget(provider, null, null))
    ) {
        PlateMmkvUtils.putBoolean("isCreateWg", true)
    }
}

private fun gb(bytes: Long) = String.format(Locale.US, "%.1fGB", getUnitValue(bytes, 1024f))

private fun memoryInfo(context: Context) = ActivityManager.MemoryInfo().also {
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
}

/** The device's RAM, e.g. "7.6GB". */
fun getTotalRam(): String? = gb(memoryInfo(App.CONTEXT).totalMem)

/** The RAM free now, in bytes. */
fun getSystemAvaialbeMemorySize(context: Context): Long = memoryInfo(context).availMem

/** The size of the internal storage, e.g. "119.2GB". */
fun getToalAvailableInternalMemorySize(): String? = gb(StatFs(Environment.getDataDirectory().path).totalBytes)

/** The internal storage free now, in bytes. */
fun getAvailableInternalMemorySize(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

/** [value] in bytes as GB when [unit] is 1024 (divided by unit three times). */
fun getUnitValue(value: Long, unit: Float): Double = value / unit.toDouble() / unit / unit
