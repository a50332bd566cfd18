/*
 * Asks for confirmation with a fixed title and text. Confirm runs suListen, if it is set, and then
 * closes; cancel only closes.
 */
package com.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.yn.callshow.musics.R

/** Asks before the cache is cleared; its confirm calls [suListen]. */
class CacheClearDialog(activity: Activity) : BaseDialog2(activity) {
    /**
     * Public and settable directly; when it is null, confirm just closes the dialog.
     */
    var suListen: Linsten? = null

    interface Linsten {
        fun onClick()
    }

    override fun getContentViewId(): Int = R.layout.dialog_common

    override fun init() {
        findViewById<TextView>(R.id.dialog_title).text = "清除缓存"
        findViewById<TextView>(R.id.dialog_content).text = "确定要清除应用的缓存吗？"
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            suListen?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
