/*
 * Takes a confirmed time selection and shows its day range in the zhzuu text view. It then copies
 * every timing, all-day, reminder and repeat field from the selection onto the schedule, which
 * must be non-null.
 */
package com.ralrazo.reminder.task.dialog

import android.widget.TextView
import com.ralrazo.reminder.task.bean.TimeSelection
import com.yn.callshow.musics.R
import java.text.SimpleDateFormat
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

/**
 * 确认选中时间回调
 */
class TimeSelectedListener(private val fragment: TaskDetailFragment) : TimeSelectorDialog.SelectorTimeListener {
    override fun confirmTime(selection: TimeSelection) {
        // The pattern keeps only month and day. For example, a start of March 5 and an end of
        // March 7 show as "03月05日- 03月07日", and the year and time of day are dropped.
        val start = SimpleDateFormat("MM月dd日").format(selection.startDayTime)
        val end = SimpleDateFormat("MM月dd日").format(selection.endDayTime)
        fragment.view!!.findViewById<TextView>(R.id.zhzuu).text = "$start- $end"
        //更新时间
        fragment.schedule!!.startDayTime = selection.startDayTime
        fragment.schedule!!.endDayTime = selection.endDayTime
        fragment.schedule!!.isAllDay = selection.isAllDay
        fragment.schedule!!.remindType = selection.remindType
        fragment.schedule!!.remindHourTime = selection.remindHourTime
        fragment.schedule!!.remindMineTime = selection.remindMineTime
        fragment.schedule!!.repeatType = selection.repeatType
        fragment.schedule!!.repeatContent = selection.repeatContent
    }
}
