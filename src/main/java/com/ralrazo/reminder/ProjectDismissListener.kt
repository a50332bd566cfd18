/*
 * Hands the project chosen in the selection dialog, which may be null, to the activity's
 * confirmProject.
 */
package com.ralrazo.reminder

import com.ralrazo.reminder.task.bean.ProjectBean
import com.telrara.aqwexahx.task.dialog.ProjectSelectDialog

class ProjectDismissListener(private val activity: ScheduleEditActivity) : ProjectSelectDialog.DismissListener {
    override fun onDismiss(selectorproject: ProjectBean?) {
        activity.confirmProject(selectorproject)
    }
}
