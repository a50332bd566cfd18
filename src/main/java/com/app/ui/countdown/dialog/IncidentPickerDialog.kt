package com.app.ui.countdown.dialog

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.ui.dialog.BaseDialog2
import com.ui.dialog.showRows
import com.yn.callshow.musics.R

/** Picks the kind of an event; [current] is marked. */
class IncidentPickerDialog(activity: Activity, private val current: String) : BaseDialog2(activity) {
    private val incidents = listOf("事件", "生日", "纪念日", "节日", "考试", "工作", "旅行")
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure(incident: String)
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_quick_reply

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "选择类型"
        findViewById<LinearLayout>(R.id.reply_list).showRows(incidents, incidents.indexOf(current)) {
            listener?.sure(incidents[it])
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
