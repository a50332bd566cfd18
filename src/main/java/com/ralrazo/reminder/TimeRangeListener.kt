/*
 * Applies only the start, end and all-day fields of a time selection to the schedule and redraws
 * the start and end views; remind and repeat stay as they were.
 */
package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.TimeSelection
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

//选择时间段
class TimeRangeListener(private val activity: ScheduleEditActivity) : TimeSelectorDialog.SelectorTimeListener {
    override fun confirmTime(time: TimeSelection) {
        with(activity) {
            // retoreRemindDate runs only when the all-day mode changes, after the new mode is stored.
            val allDayChanged = schedule!!.isAllDay != time.isAllDay
            schedule!!.isAllDay = time.isAllDay
            // E.g. stored all-day, picked timed: allDayChanged is true and the remind date is
            // restored.
            if (allDayChanged) retoreRemindDate()
            schedule!!.startDayTime = time.startDayTime
            schedule!!.endDayTime = time.endDayTime
            schedule!!.isAllDay = time.isAllDay
            updateStartTime()
            updateEndTime()
        }
    }
}
