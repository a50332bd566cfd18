/*
 * When the priority dialog closes, calls showSoft(1), matching the showSoft(0) call
 * PriorityDialogAction makes before opening it.
 */
package com.renrino.app.task.dialog

import com.telrara.aqwexahx.task.dialog.PriorityDialog

/**
 * 优先级对话框关闭
 */
class PriorityDismissListener(private val fragment: EventEditFragment) : PriorityDialog.DismissListener {
    override fun onDismiss() {
        fragment.showSoft(1)
    }
}
