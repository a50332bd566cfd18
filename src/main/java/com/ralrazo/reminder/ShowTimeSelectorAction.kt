/*
 * Builds a new time selector dialog on every call, seeded with the schedule's start, end and
 * all-day values. On confirm, it copies the selection back into the schedule and refreshes both
 * the start and end displays.
 */
package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.TimeSelection
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

class ShowTimeSelectorAction(private val activity: ScheduleEditActivity) : () -> Unit {

    /**
     * 显示时间选择对话框
     */
    override fun invoke() {
        // All three values are required, so a missing schedule or a null field throws before any
        // dialog is built.
        val startDayTime = activity.schedule?.startDayTime!!
        val endDayTime = activity.schedule?.endDayTime!!
        val isAllDay = activity.schedule?.isAllDay!!
        val dialog  = TimeSelectorDialog(activity, 2,
            false, startDayTime, endDayTime, isAllDay)
        dialog.setSelectorTimeListener(TimeConfirmListener(activity))
        dialog.showDialog(activity.supportFragmentManager)
    }

    class TimeConfirmListener(private val activity: ScheduleEditActivity) :
        TimeSelectorDialog.SelectorTimeListener {
        override fun confirmTime(timeSelection: TimeSelection) {
            // The new all-day flag is stored first. If the flag changes, the remind date is then
            // restored for the new mode before the new times are stored.
            val isAllDayCur = activity.schedule!!.isAllDay
            val isAllDayUpdate = timeSelection.isAllDay
            activity.schedule!!.isAllDay = isAllDayUpdate
            // retoreRemindDate is skipped when the flag is unchanged, for example when an all-day
            // selection is confirmed on a schedule that is already all-day.
            if (isAllDayCur != isAllDayUpdate) {
                // 全天状态改变时恢复提醒日期
                activity.retoreRemindDate()
            }

            activity.schedule!!.startDayTime = timeSelection.startDayTime
            activity.schedule!!.endDayTime = timeSelection.endDayTime
            activity.schedule!!.isAllDay = timeSelection.isAllDay

            activity.updateStartTime()
            activity.updateEndTime()
        }

    }
}
