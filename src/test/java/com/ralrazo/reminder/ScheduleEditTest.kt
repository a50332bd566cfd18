/*
 * Robolectric tests of ScheduleEditActivity and ScheduleReminderReceiver work against the schedule
 * database and the shadow AlarmManager. stored inserts a meeting for tomorrow at 10:00 lasting one
 * hour, with remind type 9, repeat type 1 and two child tasks of which one is done. open starts
 * the edit screen for a schedule through the "noteId" extra. dialog and rows idle the main looper,
 * then find a dialog fragment by tag. The reminder tests fake the process list with foreground,
 * then call the receiver directly through ring, and check for a popup, a notification or a
 * re-armed alarm.
 */
package com.ralrazo.reminder

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.db.AppDatabase
import com.data.db.Schedule
import com.google.gson.Gson
import com.ralrazo.reminder.task.bean.ChildTask
import com.telrara.aqwexahx.task.dialog.ScheduleRemindDialog
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleEditTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks AppDatabase for the DAO again rather than keeping one.
     */
    private val dao get() = AppDatabase.getInstance().ScheduleDao()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Tomorrow at exactly 10:00:00.000 local time; JUnit creates a new test instance per test, so
     * every test computes it afresh.
     */
    private val tomorrow = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * The defaults are applied first and the caller's block after them, so a block such as images
     * = "[]" overrides any default; the same object is returned, and callers read its id.
     */
    private fun stored(more: Schedule.() -> Unit = {}): Schedule {
        val s = Schedule().apply {
            scheduleTitle = "开会"
            priorityleve = 2
            startDayTime = tomorrow
            endDayTime = tomorrow + 3600_000
            remindType = 9
            repeatType = 1
            // One of the two child tasks is done, which the screen shows as "1/2".
            childTasks = Gson().toJson(listOf(ChildTask("带电脑", true), ChildTask("订会议室", false)))
        }.apply(more)
        dao.insertSchedule(s)
        return s
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(id: Int) =
        Robolectric.buildActivity(ScheduleEditActivity::class.java, Intent(app, ScheduleEditActivity::class.java).putExtra("noteId", id)).setup().get()

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The view of the dialog fragment [tag] that the activity shows. */
    private fun FragmentActivity.dialog(tag: String): View {
        idle()
        // The idle first lets the pending transaction that shows the dialog commit; the cast fails
        // if no fragment has that tag.
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** The rows of the dialog fragment [tag] that the activity shows. */
    private fun FragmentActivity.rows(tag: String): LinearLayout = dialog(tag).findViewById(R.id.reply_list)

    @Test
    fun openingAStoredScheduleShowsItsFields() {
        val screen = open(stored().id)
        assertEquals("编辑日程", screen.text(R.id.xubbns_fpuwp))
        assertEquals("开会", screen.text(R.id.ijdelb_zlsks))
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrow), screen.text(R.id.hulkivv_atbqlgv))
        // Remind type 9 is shown as five minutes ahead, and repeat type 1 as daily.
        assertEquals("提前5分钟", screen.text(R.id.uinewh_vexd))
        assertEquals("每天", screen.text(R.id.gtshgt))
        assertEquals("1/2", screen.text(R.id.csohjo_viymnb))
    }

    @Test
    fun editingAndSavingStoresTheChangesAndSetsTheAlarm() {
        val s = stored()
        val screen = open(s.id)
        screen.findViewById<EditText>(R.id.ijdelb_zlsks).setText("周会")
        screen.findViewById<View>(R.id.eahhcl).performClick()
        // Choosing the fourth priority row stores priority 3, as checked after saving.
        screen.rows("PriorityDialog").getChildAt(3).performClick()

        screen.findViewById<View>(R.id.mrvpzn_lkrk).performClick()
        val end = screen.dialog("TimeSelectorDialog")
        end.findViewById<TimePicker>(R.id.time_clock).minute = 30
        end.findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        assertEquals(format.format(tomorrow), screen.text(R.id.hulkivv_atbqlgv))
        // Setting only the end picker's minute to 30 gives tomorrow 11:30, that is tomorrow + 5
        // 400 000 ms, while the start stays at 10:00.
        assertEquals(format.format(tomorrow + 5400_000), screen.text(R.id.yqcm_qfug))

        screen.findViewById<View>(R.id.qjtiecq).performClick()
        val time = screen.dialog("TimeSelectorDialog")
        val day = Calendar.getInstance().apply { timeInMillis = tomorrow; add(Calendar.DAY_OF_MONTH, 1) }
        // The start moves to the day after tomorrow at 15:30; seconds stay zero because day is
        // derived from tomorrow.
        time.findViewById<DatePicker>(R.id.time_date).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        time.findViewById<TimePicker>(R.id.time_clock).hour = 15
        time.findViewById<TimePicker>(R.id.time_clock).minute = 30
        time.findViewById<View>(R.id.dialog_sure).performClick()

        screen.findViewById<View>(R.id.jore).performClick()
        // The fourth remind row stores remind type 10, whose alarm is armed 30 minutes before the
        // start; with a 15:30 start the alarm fires at 15:00.
        screen.rows("RemindTimeSelectorDialog").getChildAt(3).performClick()
        screen.findViewById<View>(R.id.jeimdo).performClick()
        // The third repeat row stores repeat type 2, with the content "每周".
        screen.rows("RepeatTimeSelectorDialog").getChildAt(2).performClick()
        screen.findViewById<EditText>(R.id.et_child_task).setText("写纪要")
        // Adding "写纪要" brings the child task count from two to three.
        screen.findViewById<View>(R.id.ntbs_hcyn).performClick()
        screen.findViewById<View>(R.id.hjoxlc).performClick()
        idle()

        assertTrue(screen.isFinishing)
        val saved = dao.queryScheduleById(s.id)!!
        val start = day.apply { set(Calendar.HOUR_OF_DAY, 15); set(Calendar.MINUTE, 30) }.timeInMillis
        assertEquals("周会", saved.scheduleTitle)
        assertEquals(3, saved.priorityleve)
        assertEquals(start, saved.startDayTime)
        assertEquals(10, saved.remindType)
        assertEquals(2, saved.repeatType)
        assertEquals("每周", saved.repeatContent)
        assertEquals(3, Gson().fromJson(saved.childTasks, Array<ChildTask>::class.java).size)
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(start - 30 * 60_000, alarm.triggerAtTime)
        // The alarm's PendingIntent carries the schedule's id under "schedule_id", the same key
        // that ring() hands to the receiver.
        assertEquals(s.id, shadowOf(alarm.operation).savedIntent.getIntExtra("schedule_id", -1))
    }

    @Test
    fun theTimeRowsChoicesShowOnTheScreen() {
        val screen = open(stored().id)
        screen.findViewById<View>(R.id.vngxsh_owwq).performClick()
        val time = screen.dialog("TimeSelectorDialog")
        // Ticking all-day turns the start label into the date followed by "全天", and the reminder
        // label into "无".
        time.findViewById<CheckBox>(R.id.time_all_day).isChecked = true
        time.findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(tomorrow) + "全天", screen.text(R.id.hulkivv_atbqlgv))
        assertEquals("无", screen.text(R.id.uinewh_vexd))
    }

    @Test
    fun aScheduleStoredWithNoImagesStillOffersThePickerAndShowsWhatItGives() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = open(stored { images = "[]" }.id)
        val grid = screen.findViewById<RecyclerView>(R.id.wavxj)
        // A schedule stored with an empty image list still shows the add tile at position 0.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rdwjjlw).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PhotoPickerActivity::class.java.name, picker.intent.component!!.className)
        // The picker result arrives with request code 101 and a "photos" list; the grid then shows
        // that photo first and keeps the "add" marker last.
        shadowOf(screen).receiveResult(picker.intent, 101, Intent().putStringArrayListExtra("photos", arrayListOf("/sdcard/a.jpg")))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("/sdcard/a.jpg", "add"), (grid.adapter as BaseQuickAdapter<String, *>).data)
    }

    @Test
    fun anEmptyTitleIsRefused() {
        val s = stored()
        val screen = open(s.id)
        // A title made only of spaces is refused, so the check must trim before testing for empty;
        // the stored title stays "开会".
        screen.findViewById<EditText>(R.id.ijdelb_zlsks).setText("  ")
        screen.findViewById<View>(R.id.hjoxlc).performClick()
        idle()
        assertEquals("日程内容不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("开会", dao.queryScheduleById(s.id)!!.scheduleTitle)
    }

    @Test
    fun deleteRemovesIt() {
        val screen = open(stored().id)
        screen.findViewById<View>(R.id.gxgdda_vlndjw).performClick()
        assertTrue(dao.queryScheduleList().isEmpty())
        // Deleting finishes the screen with result code 101.
        assertEquals(101, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    private fun foreground(yes: Boolean) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow ActivityManager reports a single process for this package, foreground or
        // cached, and the receiver's choice between a popup and a notification follows that
        // importance.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply {
            importance = if (yes) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    private fun ring(s: Schedule) {
        // The receiver is called directly with the schedule id, instead of waiting for the alarm
        // to fire.
        ScheduleReminderReceiver().onReceive(app, Intent().putExtra("schedule_id", s.id))
        idle()
    }

    @Test
    fun aDueReminderPopsUpOverTheAppAndItsCompleteStoresItDone() {
        val s = stored()
        // A host activity is started first, so the reminder popup has an activity whose fragment
        // manager it can be shown in.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        foreground(true)
        ring(s)
        val popup = host.supportFragmentManager.findFragmentByTag("ScheduleRemindDialog") as ScheduleRemindDialog
        assertEquals("开会", popup.requireView().findViewById<TextView>(R.id.xzihku_qakiy).text.toString())
        popup.requireView().findViewById<View>(R.id.zeuky_hoajcy).performClick()
        idle()
        assertTrue(dao.queryScheduleById(s.id)!!.isComplate)
    }

    @Test
    fun inTheBackgroundADueReminderIsANotificationAndAWeeklyOneIsArmedForNextWeek() {
        // The schedule started one week before tomorrow and repeats weekly, so its next start is
        // tomorrow at 10:00 and, with the five-minute reminder, the next alarm is due at 9:55.
        val weekAgo = Calendar.getInstance().apply { timeInMillis = tomorrow; add(Calendar.WEEK_OF_YEAR, -1) }.timeInMillis
        val s = stored { startDayTime = weekAgo; endDayTime = weekAgo + 3600_000; repeatType = 2; repeatContent = "每周" }
        foreground(false)
        ring(s)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(nm).allNotifications.size)
        assertEquals(tomorrow - 5 * 60_000, alarms.nextScheduledAlarm!!.triggerAtTime)
    }

    @Test
    fun aDelayRearmsTheAlarmAfterTheChosenTime() {
        val s = stored()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        foreground(true)
        ring(s)
        val popup = host.supportFragmentManager.findFragmentByTag("ScheduleRemindDialog") as ScheduleRemindDialog
        popup.requireView().findViewById<View>(R.id.dpcrbz).performClick()
        idle()
        val delay = host.supportFragmentManager.findFragmentByTag("ScheduleDelayDialog") as DialogFragment
        delay.requireView().findViewById<View>(R.id.drmvwdj_yhkbb).performClick()
        // The time is read just before the confirm click, so the new alarm must fall 30 minutes
        // after it, give or take five seconds.
        val before = System.currentTimeMillis()
        delay.requireView().findViewById<View>(R.id.zysdh).performClick()
        val alarm = alarms.nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime - before in 30 * 60_000L - 5_000..30 * 60_000L + 5_000)
        // One second of looper time lets the popup dismiss itself after the delay is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(host.supportFragmentManager.findFragmentByTag("ScheduleRemindDialog"))
    }
}
