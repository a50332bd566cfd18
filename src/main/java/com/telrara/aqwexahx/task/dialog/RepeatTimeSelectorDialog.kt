/*
 * Offers five repeat choices, marks the row at index repeatType, and reports the tapped label
 * together with a repeat type.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ui.dialog.showRows
import com.yn.callshow.musics.R

/** Picks how a schedule repeats: type 0 none, 1 daily, 2 the picked text (每周, 每月, 每年). */
class RepeatTimeSelectorDialog(private val mContext: Context) : RowsDialog("重复") {
    private val labels = listOf("无", "每天", "每周", "每月", "每年")
    private var listener: SelectorRepeatTimeListener? = null
    private var repeatType = 0

    interface SelectorRepeatTimeListener {
        fun repeatTime(repeatContent: String, repeatType: Int)
    }

    fun setSelectorRepeatTimeListener(listener: SelectorRepeatTimeListener) {
        this.listener = listener
    }

    fun updateRepeat(repeatType: Int) {
        this.repeatType = repeatType
        refresh()
    }

    override fun show(view: View) {
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(labels, repeatType) {
            // Rows 2 to 4 all report type 2, so only the label tells weekly, monthly and yearly
            // apart; for example, tapping 每月 sends (每月, 2).
            listener?.repeatTime(labels[it], minOf(it, 2))
            dismiss()
        }
    }
}
