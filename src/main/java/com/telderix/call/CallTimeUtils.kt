package com.telderix.call

object CallTimeUtils {
    /** [seconds] of a call as "mm:ss", or "HH:mm:ss" from an hour on. */
    fun getCallingTime(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "%02d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }
}
