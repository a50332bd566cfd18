/*
 * When the tip dialog's confirm is pressed, this calls showSoft with 0 and then dismisses the
 * fragment.
 */
package com.ralrazo.reminder.task.dialog

class ExitConfirmListener(private val fragment: TaskDetailFragment) : CommonTipDialog.OnClickListen {
    override fun onClickConfrim() {
        fragment.showSoft(0)
        fragment.dismiss()
    }
}
