/*
 * Opens a new time dialog on every call, seeded from the schedule; all those fields except
 * repeatContent must be non-null or !! throws.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog

internal class TimeSelectAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            TimeSelectorDialog(
                this,
                3,
                false,
                schedule!!.startDayTime!!,
                schedule!!.endDayTime!!,
                schedule!!.isAllDay,
                schedule!!.remindType!!,
                schedule!!.remindHourTime!!,
                schedule!!.remindMineTime!!,
                schedule!!.repeatType!!,
                schedule!!.repeatContent
            ).apply {
                // this@with names the activity, since inside apply this is the dialog.
                setSelectorTimeListener(TimeConfirmListener(this@with))
                showDialog(supportFragmentManager)
            }
        }
    }

    }
