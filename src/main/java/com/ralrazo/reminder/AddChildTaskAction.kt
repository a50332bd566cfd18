/*
 * Reads the child-task text field, rejects empty input or a list that already holds ten entries,
 * then appends a ChildTask to the activity's shared childTasks list, clears the field and
 * refreshes the completion counter and the adapter.
 */
package com.ralrazo.reminder

import android.widget.EditText
import android.widget.Toast
import com.ralrazo.reminder.task.bean.ChildTask
import com.yn.callshow.musics.R

class AddChildTaskAction(private val activity: ScheduleEditActivity) : () -> Unit {

    override fun invoke() {
        val edTaskContent = activity.findViewById<EditText>(R.id.et_child_task)
        val content = edTaskContent.text.toString().trim()
        if (content.isEmpty()) {
            Toast.makeText(activity, "请输入子任务内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The check is an exact match on 10, and a null list skips it because size is then null;
        // that list is created just below.
        if (activity.childTasks?.size == 10) {
            Toast.makeText(activity, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
            return
        }
        if (activity.childTasks == null) {
            activity.childTasks = ArrayList()
        }
        // Each new child takes the schedule's current completion flag, so the schedule must be
        // non-null here.
        activity.childTasks?.let { childTasks->
            childTasks.add(ChildTask(activity.findViewById<EditText>(R.id.et_child_task).text.toString().trim(),
                activity.schedule!!.isComplate))
            activity.findViewById<EditText>(R.id.et_child_task).setText("")
            activity.updateTaskComplteNumber()
            // The first item hands the list to the adapter with setNewInstance, and later
            // additions only notify a data change.
            if (childTasks.size == 1) {
                activity.taskAdapter.setNewInstance(childTasks)
            } else {
                activity.taskAdapter.notifyDataSetChanged()
            }
        }
    }
}
