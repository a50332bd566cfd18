package com.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    private const val INTERVAL = 500L

    interface OnEvent {
        fun onEventClick()
    }

    /** A click on [view] that ignores a second tap within [INTERVAL] ms. */
    fun doubleClick(view: View, event: OnEvent) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= INTERVAL) {
                last = now
                event.onEventClick()
            }
        }
    }
}
