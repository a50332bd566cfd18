/*
 * Lists four priority labels whose index is the level. A tap stores the level, reports the label
 * and level, and closes. Every dismissal, with or without a pick, reaches the DismissListener
 * through dismissDialog.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ui.dialog.showRows
import com.yn.callshow.musics.R

/** Picks a priority level 0 (none) to 3 (high). */
class PriorityDialog(private val mContext: Context, private var level: Int = 0) : RowsDialog("优先级") {
    /**
     * Index equals level, e.g. labels[3] is "高优先级" for level 3.
     */
    private val labels = listOf("无优先级", "低优先级", "中优先级", "高优先级")
    private var priorityListener: SelectorPriorityListener? = null
    private var dismissListener: DismissListener? = null

    interface SelectorPriorityListener {
        fun getPriority(content: String, level: Int)
    }

    interface DismissListener {
        fun onDismiss()
    }

    fun setSelectorPriorityListener(listener: SelectorPriorityListener) {
        priorityListener = listener
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /**
     * Sets the marked row and redraws through refresh().
     */
    fun updateLeve(level: Int) {
        this.level = level
        refresh()
    }

    override fun show(view: View) {
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(labels, level) {
            // Kept so the same dialog marks the last pick when shown again.
            level = it
            priorityListener?.getPriority(labels[it], it)
            dismiss()
        }
    }

    override fun dismissDialog() {
        dismissListener?.onDismiss()
    }
}
