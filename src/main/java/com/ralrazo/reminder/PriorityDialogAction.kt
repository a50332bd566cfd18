/*
 * Shows the priority dialog, created once with the priority at that moment and cached in
 * selectorPriorityDialog.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.PriorityDialog

internal class PriorityDialogAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            if (selectorPriorityDialog == null) {
                selectorPriorityDialog = PriorityDialog(this, schedule!!.priorityleve)
            }
            selectorPriorityDialog!!.setSelectorPriorityListener(PriorityChangeListener(this))
            selectorPriorityDialog!!.showDialog(supportFragmentManager)
            // A reused dialog keeps its creation-time level, so the current level is pushed on
            // every show.
            selectorPriorityDialog!!.updateLeve(schedule!!.priorityleve)
        }
    }
}
