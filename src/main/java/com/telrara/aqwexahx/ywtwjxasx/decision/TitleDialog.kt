/*
 * Lets the user edit the wheel question, prefilled with the title given in, and passes the trimmed
 * text to modify(). Confirm leaves the dialog open; only cancel closes it here.
 */
package com.telrara.aqwexahx.ywtwjxasx.decision

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.common.utils.ToastUtils
import com.ui.dialog.BaseDialog2
import com.yn.callshow.musics.R

/** Edits the wheel's question; confirm hands the new text to modify(). */
class TitleDialog(activity: Activity, private val title: String) : BaseDialog2(activity) {
    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun modify(content: String)
    }

    fun setOnModifyListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_decision_title

    override fun setWidthScale(): Float = 0.85f

    override fun init() {
        val input = findViewById<EditText>(R.id.decision_title_input)
        input.setText(title)
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            val content = input.text.toString().trim()
            // Blank or space-only input shows a toast and does not call the listener; otherwise "
            // 吃什么 " is passed on as "吃什么".
            if (content.isEmpty()) ToastUtils.showShort("请输入标题") else listener?.modify(content)
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
