/*
 * Stores the chosen priority level and text on the activity's schedule, then calls updatePriority
 * so the view reflects them.
 */
package com.ralrazo.reminder

import com.telrara.aqwexahx.task.dialog.PriorityDialog

class PriorityChangeListener(private val activity: ScheduleEditActivity) : PriorityDialog.SelectorPriorityListener {
    override fun getPriority(content: String, level: Int) {
        with(activity) {
            schedule!!.priorityleve = level
            schedule!!.priorityContent = content
            updatePriority()
        }
    }
}
