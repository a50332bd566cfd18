package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrino.app.task.dialog.DefaultCenterDialog
import com.yn.callshow.musics.R

/** Picks a priority level 0 (none) to 3 (high). */
class PriorityDialog(private val mContext: Context, private var level: Int = 0) : DefaultCenterDialog() {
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

    fun updateLeve(level: Int) {
        this.level = level
        view?.let { show(it) }
    }

    override fun getLayoutId(): Int = R.layout.dialog_quick_reply

    override fun setWidthScale(): Float = 0.8f

    override fun isCancelable(): Boolean = true

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        view ?: return
        view.findViewById<TextView>(R.id.dialog_title).text = "优先级"
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        show(view)
    }

    private fun show(view: View) {
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(labels, level) {
            level = it
            priorityListener?.getPriority(labels[it], it)
            dismiss()
        }
    }

    override fun dismissDialog() {
        dismissListener?.onDismiss()
    }
}
