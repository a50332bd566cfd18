package com.ralrazo.reminder.task.bean

/** A project label: its name, icon (iconLevel) and colour (iconColorLevel). */
class ProjectBean {
    var id: Long = 0
    var projectName: String? = null
    var iconLevel: Int = 0
    var iconColorLevel: Int = 0
    var isCheck: Boolean = false
}
