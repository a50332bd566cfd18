/*
 * Flips the schedule's completion flag and refreshes its display, and does nothing when no
 * schedule is loaded.
 */
package com.ralrazo.reminder

class ToggleCompleteAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        activity.schedule?.let {
                it.isComplate = !it.isComplate // 反选
                activity.updateComplate()
        }
    }
}
