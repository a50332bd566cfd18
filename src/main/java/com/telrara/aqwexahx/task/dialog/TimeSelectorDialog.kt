/*
 * Edits a time range with one date picker and one clock, which show either the start or the end;
 * tapping the start and end labels switches between them. With showDate the dialog works on a
 * single value: the start alone, or for type 2 the end alone. Switching labels first writes the
 * pickers into the field being edited and then loads the other field. Confirm writes the pickers
 * once more, adjusts the end, and sends a TimeSelection that also carries the remind and repeat
 * values passed in.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import com.ralrazo.reminder.task.bean.TimeSelection
import com.renrino.app.task.dialog.DefaultCenterDialog
import com.yn.callshow.musics.R
import java.util.Calendar

/**
 * Picks a start and an end (and all-day), or with [showDate] one date and time: [selectedTime], or
 * for a range (type 2) its end alone, start and all-day kept; remind and repeat are handed back as given.
 */
class TimeSelectorDialog(
    private val mContext: Context,
    private val type: Int = 1,
    private val showDate: Boolean = false,
    private var startDayTime: Long = 0L,
    private var endDayTime: Long = 0L,
    private var isAllDay: Boolean = false,
    private val remindType: Int = 8,
    private val remindHourTime: String? = "09",
    private val remindMineTime: String? = "00",
    private val repeatType: Int = 0,
    private val repeatContent: String? = null,
    selectedTime: Long = 0L,
) : DefaultCenterDialog() {
    private var timeListener: SelectorTimeListener? = null
    private var dismissListener: DismissListener? = null
    private val endOnly = showDate && type == 2
    private val single = showDate && !endOnly
    /**
     * True while the pickers show the end; endOnly dialogs start on the end.
     */
    private var editingEnd = endOnly

    fun interface SelectorTimeListener {
        fun confirmTime(timeSelection: TimeSelection)
    }

    interface DismissListener {
        fun onDismiss()
    }

    init {
        // A single-value dialog edits selectedTime as its start.
        if (single) startDayTime = selectedTime
        if (startDayTime == 0L) startDayTime = System.currentTimeMillis()
        // An end before the start becomes one hour after it; for example, a start of 10:00 with an
        // end of 0 gives an end of 11:00.
        if (endDayTime < startDayTime) endDayTime = startDayTime + 3600_000
    }

    fun setSelectorTimeListener(listener: SelectorTimeListener) {
        timeListener = listener
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_time_selector

    override fun setWidthScale(): Float = 0.9f

    override fun isCancelable(): Boolean = true

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        view ?: return
        val date = view.findViewById<DatePicker>(R.id.time_date)
        val clock = view.findViewById<TimePicker>(R.id.time_clock)
        val allDay = view.findViewById<CheckBox>(R.id.time_all_day)
        val start = view.findViewById<TextView>(R.id.time_start)
        val end = view.findViewById<TextView>(R.id.time_end)
        clock.setIs24HourView(true)
        if (showDate) {
            (if (endOnly) start else end).visibility = View.GONE
            allDay.visibility = View.GONE
        }
        allDay.isChecked = isAllDay
        // Moves the pickers to millis and highlights the label of the field being edited.
        fun load(millis: Long) {
            val c = Calendar.getInstance().apply { timeInMillis = millis }
            date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            clock.hour = c.get(Calendar.HOUR_OF_DAY)
            clock.minute = c.get(Calendar.MINUTE)
            start.isSelected = !editingEnd
            end.isSelected = editingEnd
        }
        fun keep() {
            // Seconds and milliseconds are zeroed, so every kept time is a whole minute.
            val millis = Calendar.getInstance().apply {
                set(date.year, date.month, date.dayOfMonth, clock.hour, clock.minute, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            if (editingEnd) endDayTime = millis else startDayTime = millis
        }
        load(if (editingEnd) endDayTime else startDayTime)
        // keep() must run before editingEnd changes, so that the edits land in the field the
        // pickers were showing.
        start.setOnClickListener { keep(); editingEnd = false; load(startDayTime) }
        end.setOnClickListener { keep(); editingEnd = true; load(endDayTime) }
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.dialog_sure).setOnClickListener {
            keep()
            // A single value always gets an end one hour after its start. A range whose end falls
            // before its start gets an end equal to the start, so 10:00 to 09:30 becomes 10:00 to
            // 10:00.
            if (single || endDayTime < startDayTime) endDayTime = startDayTime + if (single) 3600_000 else 0
            timeListener?.confirmTime(TimeSelection().also {
                it.startDayTime = startDayTime
                it.endDayTime = endDayTime
                it.isAllDay = allDay.isChecked
                it.remindType = remindType
                it.remindHourTime = remindHourTime
                it.remindMineTime = remindMineTime
                it.repeatType = repeatType
                it.repeatContent = repeatContent
            })
            dismiss()
        }
    }

    override fun dismissDialog() {
        dismissListener?.onDismiss()
    }
}
