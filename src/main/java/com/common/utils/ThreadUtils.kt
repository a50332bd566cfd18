/*
 * Runs a block on the main thread: at once if the caller is already there, otherwise by posting it
 * to a main-looper Handler.
 */
package com.common.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else main.post(action)
    }
}
