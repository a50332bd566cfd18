/*
 * Lets the user pick a project from four built-in names followed by the stored history list. A tap
 * makes the tapped entry the current project and closes the dialog. dismissDialog then hands the
 * current project to the listener, so closing without a tap returns the project that was given in.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ralrazo.reminder.ProjectHistoryManager
import com.ralrazo.reminder.task.bean.ProjectBean
import com.ui.dialog.showRows
import com.yn.callshow.musics.R

/** Picks a project label: 工作, 生活, 购物, 旅行 and the stored ones; closing hands on the pick. */
class ProjectSelectDialog(private val mContext: Context, private var project: ProjectBean?) : RowsDialog("选择项目") {
    private var listener: DismissListener? = null

    interface DismissListener {
        fun onDismiss(selectorproject: ProjectBean?)
    }

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
    }

    fun updateProject(project: ProjectBean?) {
        this.project = project
        refresh()
    }

    private fun projects(): List<ProjectBean> =
        listOf("工作", "生活", "购物", "旅行").mapIndexed { i, name ->
            ProjectBean().apply {
                projectName = name
                iconLevel = i + 1
                iconColorLevel = i
            }
        } + ProjectHistoryManager.getHistoryList()

    override fun show(view: View) {
        val all = projects()
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(all.map { it.projectName.orEmpty() },
            all.indexOfFirst { it.projectName == project?.projectName }) {
            project = all[it].apply { isCheck = true }
            dismiss()
        }
    }

    override fun dismissDialog() {
        listener?.onDismiss(project)
    }
}
