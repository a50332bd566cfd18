/*
 * Opens the remind-time dialog, which is created once and cached on the activity. It attaches a
 * listener that writes the chosen values back into the schedule and then calls updateRemind. It
 * also preloads the dialog with the schedule's current all-day flag, remind times and remind type.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.RemindTimeSelectorDialog

class ShowRemindTimeSelectorAction(private val activity: ScheduleEditActivity) : () -> Unit {

    /**
     * 显示提醒时间选择对话框
     */
    override fun invoke() {
        if (activity.selectorRemindTimeDialog == null) {
            activity.selectorRemindTimeDialog = RemindTimeSelectorDialog(activity)
        }

        val dialog = activity.selectorRemindTimeDialog!!
        dialog.setSelectorRemindTimeListener(RemindTimeConfirmListener(activity))
        dialog.showDialog(activity.supportFragmentManager)

        // These values are pushed after showDialog, and they need a non-null schedule with a set
        // all-day flag and remind type.
        val isAllDay = activity.schedule?.isAllDay!!
        val remindHourTime = activity.schedule!!.remindHourTime
        val remindMineTime = activity.schedule!!.remindMineTime
        val remindType = activity.schedule?.remindType!!
        activity.selectorRemindTimeDialog!!.updateRemindType(isAllDay, remindHourTime, remindMineTime, remindType)
    }

    class RemindTimeConfirmListener(private val activity: ScheduleEditActivity) : RemindTimeSelectorDialog.SelectorRemindTimeListener {
        override fun remindTime(remindContent: String, remindType: Int, remindHourTime: String?, remindMineTime: String?) {
            activity.schedule!!.remindType = remindType
            // Hour and minute are stored only for types below 7, so any other type keeps the
            // previous times.
            if (remindType < 7) {
                activity.schedule!!.remindHourTime = remindHourTime
                activity.schedule!!.remindMineTime = remindMineTime
            }
            activity.updateRemind()
        }
    }
}
