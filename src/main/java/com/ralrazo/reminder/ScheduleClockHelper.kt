package com.ralrazo.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.application.core.App
import com.data.db.Schedule
import java.util.Calendar

/** Arms the reminder alarm of a schedule; the alarm sends ScheduleReminderReceiver its id. */
object ScheduleClockHelper {
    private val alarmManager get() = App.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun pending(schedule: Schedule): PendingIntent {
        val intent = Intent(App.CONTEXT, ScheduleReminderReceiver::class.java).putExtra("schedule_id", schedule.id)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        return PendingIntent.getBroadcast(App.CONTEXT, schedule.id, intent, flags)
    }

    /**
     * Sets the alarm at the schedule's next reminder time: from its start, all-day flag, remind
     * type and time, moved on by its repeat when that time has passed. A schedule with no
     * reminder, a completed one or one whose reminder has passed gets none.
     */
    fun scheduleNextSchedule(schedule: Schedule) {
        val at = nextRemindTime(schedule, System.currentTimeMillis())
        if (at == null) {
            alarmManager.cancel(pending(schedule))
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, pending(schedule))
        }
    }

    /** Reminds again [seconds] from now. */
    fun setupScheduleClock(schedule: Schedule, seconds: Int) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pending(schedule))
    }

    private fun nextRemindTime(schedule: Schedule, now: Long): Long? {
        val start = schedule.startDayTime ?: return null
        if (schedule.isComplate) return null
        val c = Calendar.getInstance().apply { timeInMillis = start }
        when (val type = schedule.remindType) {
            in 1..6 -> {
                c.add(Calendar.DAY_OF_MONTH, -intArrayOf(0, 1, 2, 3, 5, 7)[type - 1])
                c.set(Calendar.HOUR_OF_DAY, schedule.remindHourTime?.toIntOrNull() ?: 9)
                c.set(Calendar.MINUTE, schedule.remindMineTime?.toIntOrNull() ?: 0)
                c.set(Calendar.SECOND, 0)
                c.set(Calendar.MILLISECOND, 0)
            }
            in 8..13 -> c.add(Calendar.MINUTE, -intArrayOf(0, 5, 30, 60, 24 * 60, 2 * 24 * 60)[type - 8])
            else -> return null
        }
        val step = when {
            schedule.repeatType == 1 -> Calendar.DAY_OF_MONTH
            schedule.repeatType == 2 && schedule.repeatContent == "每周" -> Calendar.WEEK_OF_YEAR
            schedule.repeatType == 2 && schedule.repeatContent == "每月" -> Calendar.MONTH
            schedule.repeatType == 2 && schedule.repeatContent == "每年" -> Calendar.YEAR
            else -> null
        }
        while (c.timeInMillis <= now) {
            if (step == null) return null
            c.add(step, 1)
        }
        return c.timeInMillis
    }
}
