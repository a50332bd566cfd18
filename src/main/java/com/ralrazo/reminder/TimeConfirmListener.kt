package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.TimeSelection
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

class TimeConfirmListener(private val activity: ScheduleEditActivity) : TimeSelectorDialog.SelectorTimeListener {
    override fun confirmTime(time: TimeSelection) {
        with(activity) {
            // Copies every field of the selection onto the schedule. As in TimeRangeListener, a
            // change of the all-day mode restores the remind date for the new mode (after the
            // remind fields are copied), and the views show the new values.
            val allDayChanged = schedule!!.isAllDay != time.isAllDay
            schedule!!.startDayTime = time.startDayTime
            schedule!!.endDayTime = time.endDayTime
            schedule!!.isAllDay = time.isAllDay
            schedule!!.remindType = time.remindType
            schedule!!.remindHourTime = time.remindHourTime
            schedule!!.remindMineTime = time.remindMineTime
            schedule!!.repeatType = time.repeatType
            schedule!!.repeatContent = time.repeatContent
            if (allDayChanged) retoreRemindDate()
            updateStartTime()
            updateEndTime()
            updateRemind()
            updateRepeat()
        }
    }
}
