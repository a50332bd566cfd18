/*
 * Shows all stored schedules sorted by start time. It reloads them from the database whenever the
 * edit screen returns 101 or an "update_schedule" event arrives. A tap opens ScheduleEditActivity
 * with the schedule's id under "noteId", and the add button shows TaskDetailFragment. The fragment
 * registers with EventBus in initView and unregisters in onDestroyView, so events reach it only
 * while its view exists.
 */
package com.ralrazo.reminder

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.LayoutUtils
import com.data.bean.MessageEvent
import com.data.db.AppDatabase
import com.data.db.Schedule
import com.ralrazo.reminder.task.dialog.TaskDetailFragment
import com.yn.callshow.musics.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

/** The schedule tab: the schedules by start time; a tap edits one, "+" writes a new one. */
class ScheduleFragment : BaseFragment() {
    /**
     * Held by the fragment rather than the view, so it survives a view recreation and is
     * reattached to the new list.
     */
    private val adapter = object : BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.item_schedule) {
        override fun convert(holder: BaseViewHolder, item: Schedule) {
            holder.setText(R.id.schedule_title, item.scheduleTitle)
            val format = if (item.isAllDay) "yyyy-MM-dd 全天" else "yyyy-MM-dd HH:mm"
            // Waiting items get the 待办 prefix, and all-day items show the date with 全天 instead of
            // a time; the date follows the device's default locale.
            holder.setText(R.id.schedule_time, (if (item.isWaitTransact) "待办  " else "") + SimpleDateFormat(format).format(item.startDayTime))
            holder.setImageResource(R.id.schedule_done, if (item.isComplate) R.mipmap.vhed_unqyxt else R.mipmap.maqc_kutit)
        }
    }

    override fun setLayoutResId(): Int = R.layout.schedule_tab

    override fun initView() {
        LayoutUtils.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.schedule_bar))
        // EventBus refuses a second registration of the same subscriber, so this must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        val list = requireView().findViewById<RecyclerView>(R.id.schedule_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(
                Intent(requireContext(), ScheduleEditActivity::class.java).putExtra("noteId", adapter.getItem(position).id),
                EDIT
            )
        }
        requireView().findViewById<View>(R.id.schedule_add).setOnClickListener {
            TaskDetailFragment().show(childFragmentManager, "task_detail")
        }
    }

    override fun initData() {
        loadSchedules()
    }

    private fun loadSchedules() {
        val schedules = AppDatabase.getInstance().ScheduleDao().queryScheduleList()
        adapter.setList(schedules)
        // The empty label shows only when the query finds no schedules.
        requireView().findViewById<TextView>(R.id.schedule_empty).visibility = if (schedules.isEmpty()) View.VISIBLE else View.GONE
    }

    @Deprecated("framework callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request or result codes, such as a cancelled edit, leave the list as it is.
        if (requestCode == EDIT && resultCode == 101) loadSchedules()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // MAIN thread mode runs the reload on the UI thread even when the event is posted from a
        // worker.
        if (event.message == "update_schedule") loadSchedules()
    }

    override fun onDestroyView() {
        // Unregistering before super stops events from arriving once the view is gone, when
        // requireView would throw.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private companion object {
        const val EDIT = 1
    }
}
