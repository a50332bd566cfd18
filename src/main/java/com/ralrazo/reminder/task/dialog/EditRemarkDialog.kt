/*
 * Shows a cancelable dialog with a remark input and two buttons. Confirm passes the trimmed text
 * to the one RemarkListener set by setRemarkListener; cancel passes nothing back.
 */
package com.ralrazo.reminder.task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.renrino.app.task.dialog.DefaultCenterDialog
import com.yn.callshow.musics.R

/** Edits the remark of the schedule being written; confirm hands it to getRemark(). */
class EditRemarkDialog(private val mContext: Context) : DefaultCenterDialog() {
    private var listener: RemarkListener? = null

    interface RemarkListener {
        fun getRemark(remark: String)
    }

    fun setRemarkListener(listener: RemarkListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_remark

    override fun setWidthScale(): Float = 0.85f

    override fun isCancelable(): Boolean = true

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        // With a null view the buttons stay unwired, so only back or an outside tap can close the
        // dialog.
        view ?: return
        val input = view.findViewById<EditText>(R.id.remark_input)
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.dialog_sure).setOnClickListener {
            // Trimmed, so input of only spaces reaches the listener as an empty string; the
            // listener runs before dismiss.
            listener?.getRemark(input.text.toString().trim())
            dismiss()
        }
    }
}
