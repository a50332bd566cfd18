package com.ralrazo.reminder.task.bean

/** A step of a schedule. */
class ChildTask(var content: String?, var isComplate: Boolean)
