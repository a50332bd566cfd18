/*
 * Copies a submitted remark into the tghwae_gisd text view and onto the schedule, which must be
 * non-null.
 */
package com.ralrazo.reminder.task.dialog

import android.widget.TextView
import com.yn.callshow.musics.R

/**
 * 备注变化回调实现
 */
class RemarkSubmitListener(private val fragment: TaskDetailFragment) : EditRemarkDialog.RemarkListener {
    override fun getRemark(remark: String) {
        fragment.view!!.findViewById<TextView>(R.id.tghwae_gisd).text = remark
        fragment.schedule!!.remark = remark
    }
}
