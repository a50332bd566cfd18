/*
 * Shows the priority picker: after retoreView and showSoft(0), it creates PriorityDialog once and
 * reuses it, attaching new dismiss and change listeners on each call before showing it.
 */
package com.renrino.app.task.dialog

import com.telrara.aqwexahx.task.dialog.PriorityDialog

/**
 * 优先级对话框
 */
class PriorityDialogAction(private val fragment: EventEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.retoreView()
        fragment.showSoft(0)
        if (fragment.selectorPriorityDialog == null) {
            fragment.selectorPriorityDialog = PriorityDialog(
                fragment.mContext
            )
        }
        fragment.selectorPriorityDialog!!.apply {
            setDismissListener(PriorityDismissListener(fragment))
            setSelectorPriorityListener(PriorityChangeListener(fragment))
            showDialog(fragment.childFragmentManager)
            // Runs after showDialog and passes the schedule's stored level, so schedule must be
            // non-null.
            updateLeve(fragment.schedule!!.priorityleve)
        }
    }
}
