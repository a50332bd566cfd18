/*
 * Inverts the completion flag of the child task at the captured index, then refreshes the
 * completed count.
 */
package com.ralrazo.reminder

internal class TaskCompleteToggle(private val activity: ScheduleEditActivity, private val index: Int) : () -> Unit {
    override fun invoke() {
        with(activity) {
            taskAdapter.updpateComplate(index, !childTasks!![index].isComplate)
            updateTaskComplteNumber()
        }
    }
}
