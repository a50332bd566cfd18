package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.application.core.App

/** Whether the device is connected to a network. */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val cm = App.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
