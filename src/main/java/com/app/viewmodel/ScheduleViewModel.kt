package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.data.db.AppDatabase
import com.data.db.Schedule

/** Reads and writes schedules; `status` gives back the tag of each finished write. */
class ScheduleViewModel : ViewModel() {
    val scheduleBean = MutableLiveData<Schedule?>()
    val scheduleList = MutableLiveData<MutableList<Schedule>>()
    val status = MutableLiveData<String>()

    private val dao get() = AppDatabase.getInstance().ScheduleDao()

    fun querySchedule(id: Int) {
        scheduleBean.value = dao.queryScheduleById(id)
    }

    fun queryScheduleList() {
        scheduleList.value = dao.queryScheduleList()
    }

    fun insertSchedule(schedule: Schedule, tag: String) {
        dao.insertSchedule(schedule)
        status.value = tag
    }

    fun updateSchedule(schedule: Schedule, tag: String) {
        dao.updateSchedule(schedule)
        status.value = tag
    }

    fun deleteSchedule(schedule: Schedule, tag: String) {
        dao.deleteSchedule(schedule)
        status.value = tag
    }
}
