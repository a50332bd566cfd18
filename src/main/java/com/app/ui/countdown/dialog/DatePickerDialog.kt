package com.app.ui.countdown.dialog

import android.app.Activity
import android.widget.DatePicker
import android.widget.TextView
import com.ui.dialog.BaseDialog2
import com.yn.callshow.musics.R
import java.util.Calendar

/** Picks a date, starting at [year]-[month]-[day] (month 1-based), or today when none is set. */
class DatePickerDialog(activity: Activity, private val year: Int, private val month: Int, private val day: Int) :
    BaseDialog2(activity) {
    private var listener: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun select(year: Int, month: Int, day: Int)
    }

    fun setOnSelectClickListence(listener: OnSelectClickListence) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_date_picker

    override fun setWidthScale(): Float = 0.9f

    override fun init() {
        val picker = findViewById<DatePicker>(R.id.date_picker)
        if (year != 0 && month != 0 && day != 0) {
            picker.updateDate(year, month - 1, day)
        } else {
            val today = Calendar.getInstance()
            picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        }
        findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            listener?.select(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }
}
