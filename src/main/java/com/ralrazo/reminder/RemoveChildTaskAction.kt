package com.ralrazo.reminder

import android.widget.TextView
import com.yn.callshow.musics.R

class RemoveChildTaskAction(private val activity: ScheduleEditActivity, private val position: Int) : () -> Unit {

    override fun invoke() {
        activity.childTasks?.let {
            // position must be a valid index. The counter is rewritten as "0/size", so the first
            // number is always 0 here.
            activity.childTasks?.removeAt(position)
            activity.findViewById<TextView>(R.id.tv_task_number).text = "0/${activity.childTasks?.size}"
        }
        activity.taskAdapter.notifyDataSetChanged()
    }
}
