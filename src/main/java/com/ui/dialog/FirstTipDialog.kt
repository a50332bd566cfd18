/*
 * Shows a fixed welcome tip whose button only closes the dialog.
 */
package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.yn.callshow.musics.R

/** The first tip on the main screen; closing it calls onDismiss(). */
class FirstTipDialog(activity: Activity) : BaseDialog2(activity) {
    private var listener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
        // Registered on the platform dialog, so onDismiss runs however the dialog closes,
        // including by the back key; until this method is called, no dismiss listener is
        // registered.
        setOnDismissListener { this.listener?.onDismiss() }
    }

    override fun getContentViewId(): Int = R.layout.dialog_confirm2

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "欢迎使用"
        findViewById<TextView>(R.id.dialog_content).text = "选择喜欢的视频设为来电秀，来电时就会播放它；倒计时、决策转盘和日程也在下方标签里。"
        findViewById<TextView>(R.id.dialog_sure).text = "知道了"
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener { dismiss() }
    }
}
