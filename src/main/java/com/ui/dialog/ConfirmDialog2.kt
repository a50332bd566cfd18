/*
 * Shows a result message: type 1 gives the failure title and text, and any other type gives the
 * success ones. Confirm calls the listener and then closes the dialog.
 */
package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.yn.callshow.musics.R

/** Type 0: "set successfully"; type 1: the permission was not granted. */
class ConfirmDialog2(activity: Activity, private val type: Int = 0) : BaseDialog2(activity) {
    private var listener: Linstener? = null

    interface Linstener {
        fun onClick()
    }

    fun setSureListener(listener: Linstener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_confirm2

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = if (type == 1) "设置失败" else "设置成功"
        findViewById<TextView>(R.id.dialog_content).text =
            if (type == 1) "未获得所需权限，请在系统设置中授权后重试" else "设置成功，快去体验吧"
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            // The listener runs before dismiss, so it acts while the dialog is still showing.
            listener?.onClick()
            dismiss()
        }
    }
}
