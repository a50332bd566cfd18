package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.TimeSelection
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

class TimeConfirmListener(private val activity: ScheduleEditActivity) : TimeSelectorDialog.SelectorTimeListener {
    override fun confirmTime(time: TimeSelection) {
        with(activity) {
            // Copies every field of the selection onto the schedule. Unlike TimeRangeListener, no
            // view update call follows these assignments.
            schedule!!.startDayTime = time.startDayTime
            schedule!!.endDayTime = time.endDayTime
            schedule!!.isAllDay = time.isAllDay
            schedule!!.remindType = time.remindType
            schedule!!.remindHourTime = time.remindHourTime
            schedule!!.remindMineTime = time.remindMineTime
            schedule!!.repeatType = time.repeatType
            schedule!!.repeatContent = time.repeatContent
        }
    }
}
