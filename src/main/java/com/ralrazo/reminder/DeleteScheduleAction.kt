/*
 * Deletes the current schedule through the view model, and when the status becomes
 * "delete_schedule" it sets result 101 and closes the activity; without a schedule nothing
 * happens.
 */
package com.ralrazo.reminder

import com.app.viewmodel.ScheduleViewModel

class DeleteScheduleAction(private val activity: ScheduleEditActivity) : () -> Unit {

    override fun invoke() {
        activity.schedule?.let {
            activity.mViewModel.deleteSchedule(it, "delete_schedule")
            (activity.mViewModel as ScheduleViewModel).status.observe(activity) { state ->
                if (state == "delete_schedule") {
                    activity.setResult(101)
                    activity.finish()
                }
            }
        }
    }
}
