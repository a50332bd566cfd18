package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.TimeSelection
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

//选择时间段
class TimeRangeListener(private val activity: ScheduleEditActivity) : TimeSelectorDialog.SelectorTimeListener {
    override fun confirmTime(time: TimeSelection) {
        with(activity) {
            // Compare before isAllDay is overwritten; retoreRemindDate runs only when the all-day
            // mode changes.
            if (schedule!!.isAllDay != time.isAllDay) retoreRemindDate()
            schedule!!.startDayTime = time.startDayTime
            schedule!!.endDayTime = time.endDayTime
            schedule!!.isAllDay = time.isAllDay
            // Only start, end and all-day change here; reminder and repeat fields keep their
            // values.
            updateStartTime()
            updateEndTime()
        }
    }
}
