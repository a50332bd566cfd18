/*
 * Shows one of two reminder lists, chosen by isAllDay, and reports the tapped row as a type number
 * plus the clock's hour and minute. All-day items number their rows from 0 and show a 24-hour
 * clock. Timed items number from 7 and hide the clock, but its values are still sent.
 * updateRemindType stores the values and redraws the rows when the view exists.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TimePicker
import com.ui.dialog.showRows
import com.yn.callshow.musics.R
import java.text.DecimalFormat

/**
 * Picks when to be reminded. All-day items: types 0-6 (none, on the day, 1/2/3/5/7 days before) at
 * the picked clock time; timed items: types 7-13 (none, on time, 5/30 minutes, 1 hour, 1/2 days before).
 */
class RemindTimeSelectorDialog(private val mContext: Context) : RowsDialog("提醒", R.layout.dialog_remind_time) {
    private val allDayLabels = listOf("无", "当天", "提前1天", "提前2天", "提前3天", "提前5天", "提前一周")
    private val timedLabels = listOf("无", "准时", "提前5分钟", "提前30分钟", "提前1小时", "提前1天", "提前2天")
    private var listener: SelectorRemindTimeListener? = null
    private var isAllDay = false
    private var hour: String? = "09"
    private var minute: String? = "00"
    private var type = 7

    interface SelectorRemindTimeListener {
        fun remindTime(remindContent: String, remindType: Int, remindHourTime: String?, remindMineTime: String?)
    }

    fun setSelectorRemindTimeListener(listener: SelectorRemindTimeListener) {
        this.listener = listener
    }

    fun updateRemindType(isAllDay: Boolean, hh: String?, mm: String?, type: Int) {
        this.isAllDay = isAllDay
        hour = hh
        minute = mm
        this.type = type
        refresh()
    }

    override fun setWidthScale(): Float = 0.85f

    override fun show(view: View) {
        val clock = view.findViewById<TimePicker>(R.id.remind_clock)
        clock.setIs24HourView(true)
        clock.visibility = if (isAllDay) View.VISIBLE else View.GONE
        // A null or non-numeric hour falls back to 9, and a missing minute falls back to 0.
        clock.hour = hour?.toIntOrNull() ?: 9
        clock.minute = minute?.toIntOrNull() ?: 0
        val base = if (isAllDay) 0 else 7
        val labels = if (isAllDay) allDayLabels else timedLabels
        // The stored type becomes a row index: timed type 9 marks row 2 (提前5分钟), while a type from
        // the other range, such as 3 on a timed item, gives -4, so no row is marked.
        view.findViewById<LinearLayout>(R.id.reply_list).showRows(labels, type - base) {
            val format = DecimalFormat("00")
            // DecimalFormat("00") pads to two digits, so hour 7 is sent as "07".
            listener?.remindTime(labels[it], base + it, format.format(clock.hour), format.format(clock.minute))
            dismiss()
        }
    }
}
