/*
 * Tells the user that a permission was denied, naming SMS for type 1 and storage for any other
 * type, and offers to open the settings. Each button closes the dialog before calling sure() or
 * cancel(); closing by the back key calls neither.
 */
package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.yn.callshow.musics.R

/** After a denial: sure() goes to the system settings, cancel() leaves it. Type 1: SMS, else storage. */
class PermissionSettingDialog(activity: Activity, private val type: Int) : BaseDialog2(activity) {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
        fun cancel()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_common

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "权限未开启"
        findViewById<TextView>(R.id.dialog_content).text =
            (if (type == 1) "发送短信" else "存储") + "权限已被拒绝，请前往设置中开启"
        findViewById<TextView>(R.id.dialog_sure).text = "去设置"
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            // Dismissed first, so the listener acts after the dialog is gone, for example when it
            // opens the settings screen.
            dismiss()
            listener?.sure()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
    }
}
