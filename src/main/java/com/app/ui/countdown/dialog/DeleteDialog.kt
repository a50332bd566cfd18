package com.app.ui.countdown.dialog

import android.app.Activity
import android.widget.TextView
import com.ui.dialog.BaseDialog2
import com.yn.callshow.musics.R

/** Asks before an event is deleted; its confirm calls delete(). */
class DeleteDialog(activity: Activity) : BaseDialog2(activity) {
    private var listener: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun delete()
    }

    fun setOnSelectClickListence(listener: OnSelectClickListence) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_common

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "删除事件"
        findViewById<TextView>(R.id.dialog_content).text = "确定要删除这个倒计时吗？"
        findViewById<TextView>(R.id.dialog_sure).text = "删除"
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            listener?.delete()
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
