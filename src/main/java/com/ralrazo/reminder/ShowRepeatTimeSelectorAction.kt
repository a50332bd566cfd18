/*
 * Opens the repeat selector dialog, preset to the schedule's current repeat type. On confirm, it
 * stores the chosen type and display text in the schedule before refreshing the repeat view.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.RepeatTimeSelectorDialog

class ShowRepeatTimeSelectorAction(private val activity: ScheduleEditActivity) : () -> Unit {

    /**
     * 显示重复选择对话框
     */
    override fun invoke() {
        // The dialog is created lazily on first use and reused afterwards, but a fresh listener is
        // attached each time it opens.
        if (activity.selectorRepeatTimeDialog == null) {
            activity.selectorRepeatTimeDialog = RepeatTimeSelectorDialog(activity)
        }

        val dialog = activity.selectorRepeatTimeDialog!!
        dialog.setSelectorRepeatTimeListener(RepeatTimeConfirmListener(activity))
        dialog.showDialog(activity.supportFragmentManager)
        val repeatType = activity.schedule?.repeatType!!
        activity.selectorRepeatTimeDialog!!.updateRepeat(repeatType)
    }

    class RepeatTimeConfirmListener(private val activity: ScheduleEditActivity) :
        RepeatTimeSelectorDialog.SelectorRepeatTimeListener {
        override fun repeatTime(repeatContent: String, repeatType: Int) {
            activity.schedule!!.repeatType = repeatType
            activity.schedule!!.repeatContent = repeatContent
            activity.updateRepeat()
        }
    }
}
