/*
 * Shows the activity's new-project dialog, built once and kept in newCreatProjectDialog for reuse.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.NewProjectDialog

internal class NewProjectAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            if (newCreatProjectDialog == null) {
                newCreatProjectDialog = NewProjectDialog(this, 2)
            }
            newCreatProjectDialog!!.setNewProjectListener(NewProjectLabelListener(this))
            newCreatProjectDialog!!.showDialog(supportFragmentManager)
            // Runs on every call, so a reused dialog shows the schedule's current background; null
            // values throw.
            newCreatProjectDialog!!.updateSelector(schedule!!.monthViewBackground!!)
        }
    }
}
