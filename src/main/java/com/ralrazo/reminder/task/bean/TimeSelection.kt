/*
 * Holds what a time picker returns: start and end day, all-day flag, reminder time and type, and
 * repeat settings.
 */
package com.ralrazo.reminder.task.bean

/** What TimeSelectorDialog hands back. */
class TimeSelection {
    var startDayTime: Long? = null
    var endDayTime: Long? = null
    var isAllDay: Boolean = false
    var remindType: Int = 0
    var remindHourTime: String? = null
    var remindMineTime: String? = null
    var repeatType: Int = 0
    var repeatContent: String? = null
}
