/*
 * Shows one text field per option passed in and, on confirm, saves the edited list through
 * DecisionRepository before calling the listener's modify(). Confirm does not close the dialog
 * itself; only cancel does.
 */
package com.telrara.aqwexahx.ywtwjxasx.decision

import android.app.Activity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.common.utils.ToastUtils
import com.telrara.aqwexahx.ywtwjxasx.nxbsgessd.DecisionRepository
import com.ui.dialog.BaseDialog2
import com.yn.callshow.musics.R

/** Edits the wheel's six options; confirm saves them and calls modify(). */
class DecisionEditDialog(activity: Activity, private val options: Array<String>) : BaseDialog2(activity) {
    private var listener: OnClickListener? = null
    /**
     * Kept in option order, so the saved array matches the order in which the options were passed
     * in.
     */
    private val inputs = ArrayList<EditText>()

    interface OnClickListener {
        fun modify()
    }

    fun setOnModifyListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_decision_options

    override fun setWidthScale(): Float = 0.85f

    override fun init() {
        val list = findViewById<LinearLayout>(R.id.decision_option_list)
        // With no options, no fields appear, and confirm saves an empty array.
        for (option in options) {
            val input = LayoutInflater.from(context).inflate(R.layout.item_decision_option, list, false) as EditText
            input.setText(option)
            list.addView(input)
            inputs.add(input)
        }
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            // Text is trimmed first, so a field holding only spaces counts as empty.
            val edited = inputs.map { it.text.toString().trim() }
            // A single blank field blocks the save: a toast shows, and nothing is stored or
            // reported.
            if (edited.any { it.isEmpty() }) {
                ToastUtils.showShort("选项不能为空")
            } else {
                DecisionRepository.saveDecisionList(edited.toTypedArray())
                listener?.modify()
            }
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
