/*
 * Collects a new schedule in a bottom sheet and stores it. The fields hold the draft: the Schedule
 * object, the child-task and image lists that become JSON strings only at save time, and picker
 * dialogs. onViewCreated wires each control either to a local method or to an action object given
 * this fragment, and those actions work on the same public fields. The context from onAttach is
 * needed before any of this, and save() ends by dismissing the sheet.
 */
package com.ralrazo.reminder.task.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.app.viewmodel.ScheduleViewModel
import com.common.utils.ToastUtils
import com.data.bean.MessageEvent
import com.data.db.Schedule
import com.google.gson.Gson
import com.ralrazo.reminder.ScheduleClockHelper
import com.ralrazo.reminder.task.adapter.ImageUploadAdapter
import com.ralrazo.reminder.task.adapter.TaskAdapter
import com.ralrazo.reminder.task.bean.ChildTask
import com.renrino.app.task.dialog.ChildTaskToggleAction
import com.renrino.app.task.dialog.DateDialogAction
import com.renrino.app.task.dialog.PriorityDialogAction
import com.renrino.app.task.dialog.ProjectSelectAction
import com.renrino.app.task.dialog.ProjectSelectAltAction
import com.telrara.aqwexahx.task.dialog.NewProjectDialog
import com.telrara.aqwexahx.task.dialog.PriorityDialog
import com.telrara.aqwexahx.task.dialog.ProjectSelectDialog
import com.telrara.aqwexahx.task.dialog.TimeSelectorDialog
import com.ralrazo.reminder.task.bean.ProjectBean
import com.yn.callshow.musics.R
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The sheet that writes a new schedule or to-do: its text, to-do switch, date, priority, project,
 * month-view colour, remark, child tasks and pictures. "保存" stores it, arms its reminder and
 * tells the schedule list ("update_schedule").
 */
class TaskDetailFragment : DialogFragment() {
    /**
     * The draft that save() fills and stores; onViewCreated reads its startDayTime through !!, so
     * it must not be null by then.
     */
    var schedule: Schedule? = Schedule()
    /**
     * Appended to by addChildTask and handed to childAdapter on the first add; save() writes it
     * into the draft as JSON.
     */
    var childTasks: MutableList<ChildTask>? = ArrayList()
    /**
     * Starts with the "add" entry; picked photos are inserted ahead of it, so it stays last.
     * save() serialises the whole list, that entry included.
     */
    var images: MutableList<String?>? = mutableListOf("add")
    /**
     * Set in onAttach; childAdapter, showSoft and the project picker read it, so none of them may
     * run before the fragment is attached.
     */
    lateinit var mContext: Context
    var calendar: Calendar? = Calendar.getInstance()
    var commonTipDialog: CommonTipDialog? = null
    var uploadaImageAdapter: ImageUploadAdapter? = null
    var newCreatProjectDialog: NewProjectDialog? = null
    var editDialog: EditRemarkDialog? = null
    var selectorDateDialog: TimeSelectorDialog? = null
    var selectorPriorityDialog: PriorityDialog? = null
    private var projectDialog: ProjectSelectDialog? = null
    /**
     * Lazy so that it is built only after onAttach has set mContext.
     */
    val childAdapter: TaskAdapter by lazy { TaskAdapter(mContext, 2) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title bar, so the sheet layout fills the whole window.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the window exists: transparent background so the layout's own
        // shape shows, full width, height of its content, pinned to the bottom.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.task_detail_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The date button shows the draft's start day as month and day, e.g. "03月07日".
        view.findViewById<TextView>(R.id.zhzuu).text = SimpleDateFormat("MM月dd日").format(schedule!!.startDayTime)
        // Each click builds a new action object around this fragment and runs it at once.
        view.findViewById<View>(R.id.task_close).setOnClickListener { ExitEditAction(this)() }
        view.findViewById<View>(R.id.xuhs).setOnClickListener { ToggleWaitAction(this)() }
        view.findViewById<View>(R.id.zhzuu).setOnClickListener { DateDialogAction(this)() }
        view.findViewById<View>(R.id.yvsod_wmpsbfn).setOnClickListener { PriorityDialogAction(this)() }
        view.findViewById<View>(R.id.task_project).setOnClickListener { ProjectSelectAction(this)() }
        view.findViewById<View>(R.id.task_project_icon).setOnClickListener { ProjectSelectAltAction(this)() }
        view.findViewById<View>(R.id.task_more).setOnClickListener { ShowLayoutAction(this)() }
        view.findViewById<View>(R.id.dkdka_gnmzr).setOnClickListener { ShowProjectDialogAction(this)() }
        view.findViewById<View>(R.id.tghwae_gisd).setOnClickListener { ShowRemarkDialogAction(this)() }
        view.findViewById<View>(R.id.fzqwnie).setOnClickListener { ChildTaskToggleAction(this)() }
        view.findViewById<View>(R.id.task_child_add).setOnClickListener { addChildTask() }
        view.findViewById<View>(R.id.task_image).setOnClickListener { ImageListAction(this)() }
        view.findViewById<View>(R.id.task_save).setOnClickListener { save() }
    }

    /**
     * Adds the typed text as an open child task and clears the input; blank input is ignored. The
     * counter shows the list size, so after two adds it reads "2".
     */
    private fun addChildTask() {
        val input = requireView().findViewById<EditText>(R.id.task_child_input)
        val content = input.text.toString().trim()
        if (content.isEmpty()) return
        childTasks!!.add(ChildTask(content, false))
        input.setText("")
        requireView().findViewById<TextView>(R.id.csohjo_viymnb).apply {
            visibility = View.VISIBLE
            text = childTasks!!.size.toString()
        }
        // Switches the child-task button to the image TaskAdapter uses for a done step.
        requireView().findViewById<ImageView>(R.id.fzqwnie).setImageResource(R.mipmap.vhed_unqyxt)
        val list = requireView().findViewById<RecyclerView>(R.id.vrqg)
        list.visibility = View.VISIBLE
        // The adapter is set and the click listener registered only on the first add; later adds
        // only notify, so neither is set twice.
        if (list.adapter == null) {
            list.adapter = childAdapter
            childAdapter.setNewInstance(childTasks)
            childAdapter.setOnItemChildClickListener(com.renrino.app.task.dialog.ChildTaskClickListener(this))
        } else {
            childAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Stops with a toast when the text is blank. Otherwise fills the draft, stores it with the
     * "insert_schedule" tag, arms its reminder, posts "update_schedule", hides the keyboard and
     * closes.
     */
    private fun save() {
        val title = requireView().findViewById<EditText>(R.id.wnfkrwx_cjed).text.toString().trim()
        if (title.isEmpty()) {
            ToastUtils.showShort("日程内容不能为空")
            return
        }
        val s = schedule!!
        s.scheduleTitle = title
        // No child tasks are stored as an empty string, not as "[]"; images always holds at least
        // the "add" entry unless set to null, so it is stored as JSON.
        s.childTasks = if (childTasks.isNullOrEmpty()) "" else Gson().toJson(childTasks)
        s.images = if (images.isNullOrEmpty()) "" else Gson().toJson(images)
        getViewModel<ScheduleViewModel>().insertSchedule(s, "insert_schedule")
        // Gets the same object that was just passed to insertSchedule.
        ScheduleClockHelper.scheduleNextSchedule(s)
        EventBus.getDefault().post(MessageEvent.getInstance("update_schedule"))
        // Runs before dismiss, while the input still has a window token to hide the keyboard from.
        showSoft(0)
        dismiss()
    }

    /** 0 hides the keyboard, 1 shows it for the schedule text. */
    fun showSoft(flag: Int) {
        // Without a view there is no input to focus or hide from, so nothing happens.
        val input = view?.findViewById<EditText>(R.id.wnfkrwx_cjed) ?: return
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (flag == 1) {
            input.requestFocus()
            imm.showSoftInput(input, 0)
        } else {
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }
    }

    /** Folds the child-task input away before another picker opens. */
    fun retoreView() {
        // Only hides awkx; what it holds is kept.
        view?.findViewById<View>(R.id.awkx)?.visibility = View.GONE
    }

    /** Opens the project picker; the pick becomes the schedule's project. */
    fun showSelecotProjec() {
        // Built once and reused; each call replaces its dismiss listener. A dismissal with no pick
        // (null) leaves the draft unchanged.
        if (projectDialog == null) projectDialog = ProjectSelectDialog(mContext, null)
        projectDialog!!.setDismissListener(object : ProjectSelectDialog.DismissListener {
            override fun onDismiss(selectorproject: ProjectBean?) {
                selectorproject ?: return
                // Name, icon and colour are copied into the draft, which save() stores.
                schedule!!.projectName = selectorproject.projectName
                schedule!!.iconLevel = selectorproject.iconLevel
                schedule!!.iconColorLevel = selectorproject.iconColorLevel
                view?.findViewById<TextView>(R.id.task_project)?.text = selectorproject.projectName
            }
        })
        projectDialog!!.showDialog(childFragmentManager)
    }

    @Deprecated("framework callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result 101 counts. Photos go to the front in their given order, so
        // ["add"] plus [a, b] gives [a, b, "add"].
        if (requestCode == 100 && resultCode == 101) {
            data?.getStringArrayListExtra("photos")?.let { images?.addAll(0, it) }
            // Notified even when no photos came back.
            uploadaImageAdapter?.notifyDataSetChanged()
        }
    }
}
