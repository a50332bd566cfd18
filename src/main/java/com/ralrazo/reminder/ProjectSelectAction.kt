/*
 * Shows the project dialog, built once from projectListBean and cached in selecotProjectDialog.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.ProjectSelectDialog

internal class ProjectSelectAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            if (selecotProjectDialog == null) {
                selecotProjectDialog = ProjectSelectDialog(this, projectListBean)
            }
            selecotProjectDialog!!.setDismissListener(ProjectDismissListener(this))
            selecotProjectDialog!!.showDialog(supportFragmentManager)
            // Passes the current list again so a reused dialog does not show stale projects.
            selecotProjectDialog!!.updateProject(projectListBean)
        }
    }
}
