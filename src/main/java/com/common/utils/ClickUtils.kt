package com.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    private const val INTERVAL = 500L
    private var lastClick = 0L

    interface OnEvent {
        fun onEventClick()
    }

    /** A click that ignores a second tap within [INTERVAL] ms. */
    fun doubleClick(view: View, event: OnEvent) {
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= INTERVAL) {
                lastClick = now
                event.onEventClick()
            }
        }
    }
}
