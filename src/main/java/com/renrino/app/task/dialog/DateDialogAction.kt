/*
 * Opens a date picker: after retoreView and showSoft(0), it builds a new TimeSelectorDialog on
 * every call, keeps it in selectorDateDialog, routes its dismiss and selection callbacks to the
 * fragment, and shows it.
 */
package com.renrino.app.task.dialog

import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog
import com.ralrazo.reminder.task.dialog.DialogDismissListener
import com.ralrazo.reminder.task.dialog.TimeSelectedListener

/**
 * 选择日期对话框
 */
class DateDialogAction(private val fragment: EventEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.retoreView()
        fragment.showSoft(0)
        // A null calendar makes the initial selectedTime 0L.
        fragment.selectorDateDialog = TimeSelectorDialog(
            fragment.mContext,
            showDate = true,
            selectedTime = fragment.calendar?.timeInMillis ?: 0L
        )
        fragment.selectorDateDialog!!.apply {
            setDismissListener(DialogDismissListener(fragment))
            setSelectorTimeListener(TimeSelectedListener(fragment))
            showDialog(fragment.childFragmentManager)
        }
    }
}
