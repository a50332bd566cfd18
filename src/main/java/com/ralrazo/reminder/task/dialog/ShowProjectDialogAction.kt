/*
 * Shows the project dialog, creating it only once on the fragment and attaching a new
 * ProjectLabelListener on every call.
 */
package com.ralrazo.reminder.task.dialog

import com.telrara.aqwexahx.task.dialog.NewProjectDialog

internal class ShowProjectDialogAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.newCreatProjectDialog == null) {
            fragment.newCreatProjectDialog = NewProjectDialog(fragment.mContext, 2)
        }
        fragment.newCreatProjectDialog!!.setNewProjectListener(ProjectLabelListener(fragment))
        fragment.newCreatProjectDialog!!.showDialog(fragment.childFragmentManager)
        // This runs after showDialog. Both schedule and its monthViewBackground must be non-null,
        // or !! throws.
        fragment.newCreatProjectDialog!!.updateSelector(fragment.schedule!!.monthViewBackground!!)
    }
}
