/*
 * Handles a schedule alarm broadcast. It loads the Schedule named by the schedule_id extra, books
 * its next occurrence through ScheduleClockHelper, and then alerts the user. When the app is in
 * the foreground and has a current activity, it shows a ScheduleRemindDialog. Otherwise it posts a
 * custom-layout notification, but only if notifications are enabled. Notification ids rotate
 * through a counter kept in SpUtils, so that successive reminders do not replace one another.
 */
package com.ralrazo.reminder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.app.ui.HomeActivity
import com.telrara.aqwexahx.task.dialog.ScheduleRemindDialog
import com.common.utils.CheckUtils
import com.common.utils.NotificationUtil
import com.common.utils.SpUtils
import com.data.db.AppDatabase
import com.data.db.Schedule
import com.yn.callshow.musics.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleReminderReceiver : BroadcastReceiver() {
    private val decimalFormat = DecimalFormat("00")
    /**
     * Holds the builder from the latest showActionNotification call. A new builder is made on
     * every call.
     */
    private var builder: NotificationCompat.Builder? = null

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("TEOXUAUXDTO", "SCHEDULE_ID")
        // Work runs on the main dispatcher, so the database query and the UI calls below share
        // that thread.
        CoroutineScope(Dispatchers.Main).launch {//创建协程，发出通知
            // A missing extra queries id -1. If the query fails, the receiver stops without
            // alerting.
            val schedule: Schedule? = try {
                AppDatabase.getInstance().ScheduleDao()
                    .queryScheduleById(intent.getIntExtra("schedule_id", -1))//从数据库中查询受通知的Schedule对象
            } catch (e: Exception) {
                return@launch
            }

            try {
                // A null schedule, remindType 0 or a completed schedule produces no alert and no
                // next booking.
                if (schedule != null && schedule.remindType != 0 && !schedule.isComplate) {//提醒类型不为0且日程未完成
                    // The next occurrence is booked before any UI is shown, so a failure while
                    // displaying does not stop the repetition.
                    ScheduleClockHelper.scheduleNextSchedule(schedule)//重复日程定下一次提醒
                    var dateStr = ""
                    if (CheckUtils.appOnForeground(context)) {
                        // All-day schedules add the remind time, for example "2024年03月05日 9:5" for
                        // hour 9 and minute 5, because the values are concatenated without
                        // padding. Timed schedules show only the date.
                        if (schedule.isAllDay) {
                            dateStr = SimpleDateFormat("yyyy年MM月dd日").format(
                                schedule.startDayTime
                            ) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime
                        } else {
                            dateStr = SimpleDateFormat("yyyy年MM月dd日").format(
                                schedule.startDayTime
                            )
                        }
                        // With no tracked activity, no dialog can be attached, so the notification
                        // is used instead.
                        if (PlateInsideActivityUtil.getInstance().currentActivity() == null) {
                            if (NotificationUtil.areNotificationsEnabled(context)) {
                                showActionNotification(
                                    context,
                                    "您有1条提醒，日程即将开始",
                                    dateStr
                                )//发出通知，描述日程即将开始
                            }
                        } else {
                            scheduleRemindDialog = ScheduleRemindDialog(
                                PlateInsideActivityUtil.getInstance().currentActivity(),
                                schedule
                            )
                            // The cast fails with an exception if the current activity is not a
                            // FragmentActivity. The catch below then swallows it, and no alert is
                            // shown.
                            scheduleRemindDialog?.showDialog((PlateInsideActivityUtil.getInstance().currentActivity() as FragmentActivity).supportFragmentManager)
                        }
                    } else {
                        if (schedule.isAllDay) {
                            dateStr = SimpleDateFormat("yyyy年MM月dd日").format(
                                schedule.startDayTime
                            ) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime
                        } else {
                            dateStr = SimpleDateFormat("yyyy年MM月dd日").format(
                                schedule.startDayTime
                            )
                        }

                        if (NotificationUtil.areNotificationsEnabled(context)) {
                            showActionNotification(
                                context,
                                "您有1条提醒，日程即将开始",
                                dateStr
                            )//发出通知，描述日程即将开始
                        }
                    }
                }
            } catch (ex: Exception) {//处理上述代码的异常
                ex.printStackTrace()
            }
        }
    }


    //发出通知
    fun showActionNotification(
        context: Context,
        message: String,
        times: String = "00:00"
    ) {
        // A stored id in 12..1000 is incremented, and anything else resets to 12. For example,
        // 1000 becomes 1001, and the next call sees 1001 as out of range and restarts at 12.
        val sp = SpUtils.getInt("notifi_action_id")
        var notifiId: Int
        if (sp in 12..1000) {
            notifiId = sp + 1
        } else {
            notifiId = 12
        }
        SpUtils.set("notifi_action_id", notifiId)
        val remoteContent =
            RemoteViews(context.packageName, R.layout.hoslpcu_ipifjsn)
        val intent = Intent(context, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code equals the notification id. As a result, FLAG_UPDATE_CURRENT only
        // reuses a PendingIntent when an id repeats after the counter wraps.
        val pIntent = PendingIntent.getActivity(
            context,
            notifiId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteContent.setTextViewText(R.id.yimqu_hhcmy, message)
        remoteContent.setTextViewText(R.id.bgfbknj, times)
        var notificationManager: NotificationManager
        // Android O and later require a channel. Creating the existing "Notifa" channel again on
        // each call is allowed. Its sound is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    "Notifa",
                    context.getString(com.qq.e.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationChannel!!.setSound(null, null)
            notificationManager =
                context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
            notificationManager!!.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(context, "Notifa")
        } else {
            builder = NotificationCompat.Builder(context)
            notificationManager =
                context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
        }
        // The body comes from the RemoteViews set above. Tapping the notification opens
        // HomeActivity and dismisses the notification.
        val notification: Notification =
            builder!!.setSmallIcon(R.mipmap.icon_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.icon_logo))
                .setContent(remoteContent)
                .setContentIntent(pIntent).setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true).build()
        notificationManager.notify(notifiId, notification)
    }

    /**
     * The last dialog created by onReceive. It is replaced on each foreground reminder.
     */
    var scheduleRemindDialog: ScheduleRemindDialog? = null
}
