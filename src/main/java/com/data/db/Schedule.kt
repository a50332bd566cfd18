package com.data.db

import com.ralrazo.reminder.LabelColors

/**
 * A schedule or to-do. remindType: 0 none, 1 on the day, 2-6 one to seven days before (all-day,
 * at remindHourTime:remindMineTime); 7 none, 8 on time, 9-13 five minutes to two days before
 * (timed). repeatType: 0 none, 1 daily, 2 as repeatContent says (每周, 每月, 每年).
 */
class Schedule {
    var id: Int = 0
    var scheduleTitle: String? = null
    var remark: String? = null
    var isComplate: Boolean = false

    /** The same flag as isComplate. */
    var complate: Boolean
        get() = isComplate
        @JvmName("setComplateFlag")
        set(value) {
            isComplate = value
        }

    var isAllDay: Boolean = false
    var startDayTime: Long? = System.currentTimeMillis()
    var endDayTime: Long? = System.currentTimeMillis() + 3600_000
    var remindType: Int = 8
    var remindHourTime: String? = "09"
    var remindMineTime: String? = "00"
    var repeatType: Int = 0
    var repeatContent: String? = null
    var isPostpone: Boolean = false
    var isWaitTransact: Boolean = false
    var priorityleve: Int = 0
    var priorityContent: String? = null
    var projectName: String? = "无标签"
    var iconLevel: Int? = 0
    var iconColorLevel: Int? = 0
    var monthViewBackground: String? = LabelColors.c[0]

    /** JSON of the child tasks, "" for none. */
    var childTasks: String? = ""

    /** JSON of the image paths, "" for none. */
    var images: String? = ""
}
