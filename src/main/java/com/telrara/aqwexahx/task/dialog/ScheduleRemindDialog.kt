/*
 * Shows the reminder for one Schedule, with its title and date, and offers two actions. Postpone
 * opens ScheduleDelayDialog and re-arms the alarm through ScheduleClockHelper. Complete marks the
 * schedule done in the database and broadcasts an update_schedule event. The dialog registers on
 * the default EventBus when its view is built and stays registered until dismiss.
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.common.utils.ClickUtils
import com.ralrazo.reminder.ScheduleClockHelper
import com.data.bean.MessageEvent
import com.data.db.AppDatabase
import com.data.db.Schedule
import com.yn.callshow.musics.R
import com.ads.helper.loadNative
import com.renrino.app.task.dialog.DefaultCenterDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

class ScheduleRemindDialog(var mcontext: Context, private var schedule: Schedule) : DefaultCenterDialog() {
    private var scheduleDelayDialog: ScheduleDelayDialog? = null
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val mActivity = PlateInsideActivityUtil.getInstance().currentActivity()

        loadNative(mActivity, requireView().findViewById(R.id.tfglcu_jgkjrqh), 1)


        // Paired with the unregister in dismiss, so the subscription lasts as long as the shown
        // dialog.
        EventBus.getDefault().register(this)
        // When isAllDay is true, the reminder hour and minute follow the date without zero
        // padding, so hour 9 and minute 5 read as 9:5. Otherwise only the date is shown.
        if (schedule.isAllDay) {
            requireView().findViewById<TextView>(R.id.ttiofrl_vwpt).setText(
                SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime) + " " + schedule.remindHourTime.toString() + ":" + schedule.remindMineTime.toString()
            )
        } else {
            requireView().findViewById<TextView>(R.id.ttiofrl_vwpt).setText(
                SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime)
            )
        }

        requireView().findViewById<TextView>(R.id.xzihku_qakiy).setText(schedule.scheduleTitle)
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.dpcrbz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                scheduleDelayDialog = ScheduleDelayDialog(mcontext)
                scheduleDelayDialog!!.setScheduleDelayListener(object :
                                                                             ScheduleDelayDialog.ScheduleDelayListener {
                    override fun scheduleDelay(delayTime: Int) {
                        // Re-arms the alarm for the chosen number and then closes this reminder;
                        // the delay dialog closes itself after this callback returns.
                        toDelay(delayTime)
                        dismiss()
                    }
                })
                // Uses the fragment manager of the current activity, which must be a
                // FragmentActivity for the cast to succeed.
                scheduleDelayDialog!!.showDialog((PlateInsideActivityUtil.getInstance().currentActivity() as FragmentActivity).supportFragmentManager)
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.zeuky_hoajcy), object :
                                                                                       ClickUtils.OnEvent {
            override fun onEventClick() {
                // The coroutine is dispatched rather than run inline, so dismiss below runs first,
                // and the database write and event post happen after the dialog has closed.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        schedule.complate = true
                        AppDatabase.getInstance().ScheduleDao().updateSchedule(schedule)

                    } catch (e: Exception) {
                        // A failed update skips the event, so listeners only hear about a
                        // completion that was saved.
                        return@launch
                    }
                    try {


                        EventBus.getDefault().post(MessageEvent.getInstance("update_schedule"))


                    } catch (e: Exception) {
                    }
                }
                dismiss()


            }
        })

    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps choice numbers to the values ScheduleClockHelper receives: 1 gives 300 (60 * 5), 2
     * gives 900, 3 gives 1800, 4 gives 3600, 5 gives 10800 and 6 gives 18000. Any other number
     * sets no alarm.
     */
    internal fun toDelay(delayTime: Int) {


        // 按所选档位延后提醒
        when (delayTime) {
            1 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 5)
            }

            2 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 15)


            }

            3 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 30)


            }

            4 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 60)


            }

            5 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 60 * 3)


            }

            6 -> {
                ScheduleClockHelper.setupScheduleClock(schedule, 60 * 60 * 5)


            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.tzsqlh_iagcx_mmvt
    }

    /**
     * Gives the class a subscriber method for the register call in initView; the events it
     * receives are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: MessageEvent) {

    }
}
