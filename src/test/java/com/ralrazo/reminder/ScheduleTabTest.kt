/*
 * Robolectric tests of ScheduleFragment hosted in a plain FragmentActivity. Each test instance
 * builds the host and commits the fragment with commitNow in its field initializers, so the
 * fragment's view exists before any test body runs. openSheet taps the add button and returns the
 * view of the "task_detail" dialog from the fragment's child fragment manager. The tests cover
 * creating a schedule in that sheet, discarding a half-written one, and editing a row through
 * ScheduleEditActivity and its result.
 */
package com.ralrazo.reminder

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.data.db.AppDatabase
import com.data.db.Schedule
import com.google.gson.Gson
import com.ralrazo.reminder.task.bean.ChildTask
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleTabTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance().ScheduleDao()
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val tab = ScheduleFragment().also {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }
    /**
     * A getter, so the list is looked up in the fragment's current view on every use.
     */
    private val list get() = tab.requireView().findViewById<RecyclerView>(R.id.schedule_list)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSheet(): View {
        tab.requireView().findViewById<View>(R.id.schedule_add).performClick()
        idle()
        return (tab.childFragmentManager.findFragmentByTag("task_detail") as DialogFragment).requireView()
    }

    private fun titleOfRow(position: Int): String {
        // The idle lets the adapter bind its rows before a view holder is fetched; the !! fails if
        // the row does not exist.
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.widget.TextView>(R.id.schedule_title).text.toString()
    }

    @Test
    fun aScheduleWrittenInTheSheetIsListedAndItsAlarmArmed() {
        val sheet = openSheet()
        sheet.findViewById<EditText>(R.id.wnfkrwx_cjed).setText("去体检")
        sheet.findViewById<View>(R.id.zhzuu).performClick()
        idle()
        val sheetFragment = tab.childFragmentManager.findFragmentByTag("task_detail") as DialogFragment
        // The time picker opens inside the sheet's own child fragment manager, not the tab's.
        val picker = (sheetFragment.childFragmentManager.findFragmentByTag("TimeSelectorDialog") as DialogFragment).requireView()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        picker.findViewById<DatePicker>(R.id.time_date).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.findViewById<TimePicker>(R.id.time_clock).hour = 8
        picker.findViewById<TimePicker>(R.id.time_clock).minute = 0
        picker.findViewById<View>(R.id.dialog_sure).performClick()
        sheet.findViewById<View>(R.id.fzqwnie).performClick()
        for (child in listOf("空腹", "带身份证")) {
            sheet.findViewById<EditText>(R.id.task_child_input).setText(child)
            sheet.findViewById<View>(R.id.task_child_add).performClick()
        }
        sheet.findViewById<View>(R.id.task_save).performClick()
        idle()

        assertEquals("去体检", titleOfRow(0))
        val saved = dao.queryScheduleList().single()
        assertEquals(listOf("空腹", "带身份证"), Gson().fromJson(saved.childTasks, Array<ChildTask>::class.java).map { it.content })
        // Seconds and milliseconds are zeroed because the picker only sets the hour and the
        // minute.
        val start = day.apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        assertEquals(start, saved.startDayTime)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // A schedule created in the sheet has its alarm set at the start itself, with no offset.
        assertEquals(start, alarm.triggerAtTime)
    }

    @Test
    fun exitingTheSheetWithTextAsksFirstAndKeepsNothing() {
        val sheet = openSheet()
        sheet.findViewById<EditText>(R.id.wnfkrwx_cjed).setText("买菜")
        // Closing the sheet while it holds text shows a confirmation dialog instead of closing at
        // once.
        sheet.findViewById<View>(R.id.task_close).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        ask.findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        // After confirming, the sheet is gone and nothing is stored.
        assertEquals(null, tab.childFragmentManager.findFragmentByTag("task_detail"))
        assertTrue(dao.queryScheduleList().isEmpty())
    }

    @Test
    fun aRowOpensTheEditScreenAndItsSaveUpdatesTheRow() {
        val s = Schedule().apply { scheduleTitle = "读书"; startDayTime = System.currentTimeMillis() + 86_400_000 }
        dao.insertSchedule(s)
        // The row is inserted straight into the database, so the tab is told to reload its data.
        tab.initData()
        // The main looper is only idled when the first row has not been bound yet.
        list.findViewHolderForAdapterPosition(0)?.itemView ?: idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(s.id, started.intent.getIntExtra("noteId", -1))

        val edit = Robolectric.buildActivity(ScheduleEditActivity::class.java, started.intent).setup().get()
        edit.findViewById<EditText>(R.id.ijdelb_zlsks).setText("读完一本书")
        edit.findViewById<View>(R.id.hjoxlc).performClick()
        idle()
        // The edit screen's result code is handed back to the host, so the tab refreshes and shows
        // the new title.
        shadowOf(host).receiveResult(started.intent, shadowOf(edit).resultCode, Intent())
        assertEquals("读完一本书", titleOfRow(0))
    }
}
