package com.renrino.app.task.dialog

import com.ralrazo.reminder.task.dialog.TaskDetailFragment

/** The new-schedule sheet, as these actions name it. */
typealias EventEditFragment = TaskDetailFragment
