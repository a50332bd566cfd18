package com.common.utils

import java.util.Calendar

object DateUtil {
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** The weekday of a date; [month] is 1-based. */
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
