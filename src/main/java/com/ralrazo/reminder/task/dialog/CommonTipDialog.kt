/*
 * Shows a two-button confirmation dialog whose title can be left out. Only the confirm button
 * reaches the caller, through the one listener kept by setConfirmListen; cancel just closes.
 */
package com.ralrazo.reminder.task.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ui.dialog.BaseDialog2
import com.yn.callshow.musics.R

/** A question with "确定" (which calls onClickConfrim) and "取消". */
class CommonTipDialog(context: Context, private val title: String, private val content: String) : BaseDialog2(context) {
    private var listener: OnClickListen? = null

    interface OnClickListen {
        fun onClickConfrim()
    }

    fun setConfirmListen(listener: OnClickListen) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_common

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).apply {
            text = title
            // An empty title hides the title view, so a message-only dialog shows just the
            // content.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.dialog_content).text = content
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            // Dismisses first and then calls the listener; with no listener set, confirm only
            // closes the dialog.
            dismiss()
            listener?.onClickConfrim()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
