package com.app.ui.countdown.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.TextView

/** The time left, as "N天 HH:mm:ss", ticking down each second. */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var endAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            show()
            if (endAt > SystemClock.elapsedRealtime()) postDelayed(this, 1000)
        }
    }

    fun setCDownDuration(millis: Long) {
        endAt = SystemClock.elapsedRealtime() + millis
        removeCallbacks(tick)
        tick.run()
    }

    private fun show() {
        val left = maxOf(0L, endAt - SystemClock.elapsedRealtime()) / 1000
        text = String.format("%d天 %02d:%02d:%02d", left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
