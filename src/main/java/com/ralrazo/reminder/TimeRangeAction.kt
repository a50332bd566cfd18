/*
 * Opens a TimeSelectorDialog in mode 2, seeded with the schedule's start, end and all-day flag.
 * The chosen value is handed back to ScheduleEditActivity.updateUIData.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

internal class TimeRangeAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        // Throws if the schedule or either of its times is null, so the activity must have these
        // set before this action runs.
        val startTime = activity.schedule!!.startDayTime!!
        val endTime = activity.schedule!!.endDayTime!!
        val isAllDay = activity.schedule!!.isAllDay
        val selectedTime = TimeSelectorDialog(
            activity, 2, true,
            startTime, endTime, isAllDay
        )
        // The result is passed with selectorTimeType 2, the same mode number the dialog was opened
        // with.
        selectedTime.setSelectorTimeListener(TimeSelectorDialog.SelectorTimeListener {
            activity.updateUIData(
                selectorDateTime = it,
                selectorTimeType = 2
            )
        })
        selectedTime.showDialog(activity.getSupportFragmentManager())
    }
}
