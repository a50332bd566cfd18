/*
 * Creates the fragment's EditRemarkDialog once, attaches a new RemarkSubmitListener on each call,
 * and shows the dialog in the child fragment manager.
 */
package com.ralrazo.reminder.task.dialog

/**
 * 显示编辑备注弹窗
 */
internal class ShowRemarkDialogAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.editDialog == null) {
            fragment.editDialog = EditRemarkDialog(fragment.mContext)
        }
        fragment.editDialog!!.setRemarkListener(RemarkSubmitListener(fragment))
        fragment.editDialog!!.showDialog(fragment.childFragmentManager)
    }
}
