/*
 * Keeps schedules in one SQLite table. Each row stores the whole Schedule as Gson JSON, next to
 * the id and start time, which are the only columns the queries filter or sort on. getInstance
 * builds one process-wide helper from App.CONTEXT, and callers reach the table through
 * ScheduleDao. The helper opens the database lazily, on the first readableDatabase or
 * writableDatabase call.
 */
package com.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.application.core.App
import com.google.gson.Gson

/** The app's SQLite database: the schedules, each kept as JSON beside its id and start time. */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "schedule.db", null, 1) {
    private val dao = ScheduleTable()

    override fun onCreate(db: SQLiteDatabase) {
        // start_day_time copies Schedule.startDayTime so lists can be sorted in SQL without
        // parsing the JSON; data holds the full object.
        db.execSQL("CREATE TABLE schedule (id INTEGER PRIMARY KEY AUTOINCREMENT, start_day_time INTEGER, data TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun ScheduleDao(): ScheduleTable = dao

    inner class ScheduleTable {
        private val gson = Gson()

        private fun values(schedule: Schedule) = ContentValues().apply {
            put("start_day_time", schedule.startDayTime)
            put("data", gson.toJson(schedule))
        }

        fun queryScheduleById(id: Int): Schedule? =
            readableDatabase.rawQuery("SELECT data FROM schedule WHERE id = ?", arrayOf(id.toString())).use {
                // Returns null when no row has this id; only the JSON column is read, so the
                // returned object carries the id stored inside its JSON.
                if (it.moveToFirst()) gson.fromJson(it.getString(0), Schedule::class.java) else null
            }

        /** All schedules by start time. */
        fun queryScheduleList(): MutableList<Schedule> =
            readableDatabase.rawQuery("SELECT data FROM schedule ORDER BY start_day_time, id", null).use {
                // Rows with equal start times keep insertion order through the id tiebreak, and
                // SQLite sorts null start times first in ascending order.
                val list = ArrayList<Schedule>()
                while (it.moveToNext()) list.add(gson.fromJson(it.getString(0), Schedule::class.java))
                list
            }

        /** Stores a new schedule and gives it its id. */
        fun insertSchedule(schedule: Schedule): Int {
            // The row is written first to learn its autoincrement id. The JSON stored at that
            // moment still holds the old id (e.g. 0), so the id is set and the row rewritten;
            // without the update, later queries would return that old id. If insert fails it
            // returns -1, which becomes the id, and the update then matches no row.
            val id = writableDatabase.insert("schedule", null, values(schedule)).toInt()
            schedule.id = id
            writableDatabase.update("schedule", values(schedule), "id = ?", arrayOf(id.toString()))
            return id
        }

        fun updateSchedule(schedule: Schedule) {
            // Matches by schedule.id, so a schedule that was never inserted (id 0, which
            // autoincrement never assigns) updates no row.
            writableDatabase.update("schedule", values(schedule), "id = ?", arrayOf(schedule.id.toString()))
        }

        fun deleteSchedule(schedule: Schedule) {
            writableDatabase.delete("schedule", "id = ?", arrayOf(schedule.id.toString()))
        }
    }

    companion object {
        private var instance: AppDatabase? = null

        @Synchronized
        fun getInstance(): AppDatabase {
            val current = instance
            // Reuses the instance only while App.CONTEXT is the same object it was built with;
            // otherwise a new helper replaces it.
            if (current != null && current.context === App.CONTEXT) return current
            return AppDatabase(App.CONTEXT).also { instance = it }
        }
    }

    /**
     * Kept only for the identity check in getInstance.
     */
    private val context: Context = context
}
