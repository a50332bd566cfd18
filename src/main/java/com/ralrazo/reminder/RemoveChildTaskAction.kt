package com.ralrazo.reminder


class RemoveChildTaskAction(private val activity: ScheduleEditActivity, private val position: Int) : () -> Unit {

    override fun invoke() {
        activity.childTasks?.let {
            // position must be a valid index. The counter is refreshed as done/total.
            activity.childTasks?.removeAt(position)
            activity.updateTaskComplteNumber()
        }
        activity.taskAdapter.notifyDataSetChanged()
    }
}
