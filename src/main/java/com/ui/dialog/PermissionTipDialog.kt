package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.yn.callshow.musics.R

/**
 * Says why a permission is asked for before the system asks. Type 1: storage, 6: system settings,
 * 7: colour ring, 8: SMS; sure() lets the request go on.
 */
class PermissionTipDialog(activity: Activity, private val type: Int) : BaseDialog2(activity) {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_common

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "权限申请"
        findViewById<TextView>(R.id.dialog_content).text = when (type) {
            6 -> "设置来电铃声需要修改系统设置的权限"
            7 -> "设置彩铃需要打开运营商页面并读取您的手机号"
            8 -> "快捷回复短信需要发送短信的权限"
            else -> "保存和读取视频、铃声需要存储权限"
        }
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
