/*
 * When the time selector dialog is dismissed, this calls the fragment's showSoft with 1.
 */
package com.ralrazo.reminder.task.dialog

import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

class DialogDismissListener(private val fragment: TaskDetailFragment) : TimeSelectorDialog.DismissListener {
    override fun onDismiss() {
        fragment.showSoft(1)
    }
}
