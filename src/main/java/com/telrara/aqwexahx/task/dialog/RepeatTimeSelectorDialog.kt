package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrino.app.task.dialog.DefaultCenterDialog
import com.yn.callshow.musics.R

/** Picks how a schedule repeats: type 0 none, 1 daily, 2 the picked text (每周, 每月, 每年). */
class RepeatTimeSelectorDialog(private val mContext: Context) : DefaultCenterDialog() {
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
        view?.let { show(it) }
    }

    override fun getLayoutId(): Int = R.layout.dialog_quick_reply

    override fun setWidthScale(): Float = 0.8f

    override fun isCancelable(): Boolean = true

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        view ?: return
        view.findViewById<TextView>(R.id.dialog_title).text = "重复"
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        show(view)
    }

    private fun show(view: View) {
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(labels, repeatType) {
            listener?.repeatTime(labels[it], minOf(it, 2))
            dismiss()
        }
    }
}
