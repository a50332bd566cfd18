/*
 * Decides how the task detail fragment closes. With no schedule, or with empty trimmed text, no
 * child tasks and a null or one-entry image list, it calls showSoft(0) and dismisses at once.
 * Otherwise it shows a tip dialog whose confirm does the same through ExitConfirmListener.
 */
package com.ralrazo.reminder.task.dialog

import android.widget.EditText
import com.yn.callshow.musics.R

internal class ExitEditAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.schedule != null) {
            val content = fragment.view!!.findViewById<EditText>(R.id.wnfkrwx_cjed).text.toString().trim()
            val childTasks = fragment.childTasks
            val images = fragment.images
            // A null child task list and an empty one both count as having no data.
            val taskHasData = childTasks != null && childTasks.size != 0
            // Nothing entered yet: close without asking
            if (content.isEmpty() && !taskHasData && (images == null || images.size == 1)) {
                fragment.showSoft(0)
                fragment.dismiss()
            } else {
                // The tip dialog is created once and kept on the fragment, while the confirm
                // listener is set again before every show.
                if (fragment.commonTipDialog == null) {
                    fragment.commonTipDialog = CommonTipDialog(fragment.mContext, "", "当前编辑的内容还未保存，退出后将清空内容，是否提出？")
                }
                fragment.commonTipDialog!!.setConfirmListen(ExitConfirmListener(fragment))
                fragment.commonTipDialog!!.show()
            }
        } else {
            fragment.showSoft(0)
            fragment.dismiss()
        }
    }
}
