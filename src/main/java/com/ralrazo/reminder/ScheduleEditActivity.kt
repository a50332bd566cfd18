/*
 * Edits an existing schedule or to-do item whose id arrives in the launching intent. initView
 * wires the lists and click handlers, then getNodeDetail asks ScheduleViewModel for the row and,
 * when it arrives, stores it in the shared schedule field and calls the update methods to paint
 * each section. The schedule, childTasks and images fields hold the editing state that the update
 * methods read and that the action objects built on this activity receive. toComplate copies the
 * text inputs back, writes child tasks and images as JSON, saves through the view model and, on
 * the matching status, reschedules the clock, sets result 101 and finishes. Photos picked
 * elsewhere come back through onActivityResult and are put at the front of the image list.
 */
package com.ralrazo.reminder

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.data.bean.MessageEvent
import com.ralrazo.reminder.task.bean.ProjectBean
import com.ralrazo.reminder.task.bean.ChildTask
import com.ralrazo.reminder.task.bean.TimeSelection
import com.ralrazo.reminder.task.adapter.ImageUploadAdapter
import com.ralrazo.reminder.task.adapter.TaskAdapter
import com.google.gson.Gson
import com.app.viewmodel.ScheduleViewModel
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.telrara.aqwexahx.task.dialog.NewProjectDialog
import com.telrara.aqwexahx.task.dialog.PriorityDialog
import com.telrara.aqwexahx.task.dialog.ProjectSelectDialog
import com.telrara.aqwexahx.task.dialog.RemindTimeSelectorDialog
import com.telrara.aqwexahx.task.dialog.RepeatTimeSelectorDialog
import com.ralrazo.reminder.base.BaseActivity2
import com.data.db.Schedule
import com.ads.helper.checkPermisssion
import com.ads.helper.loadFull
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.ads.helper.permissionExternal
import com.yn.callshow.musics.R

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ScheduleEditActivity : BaseActivity2<ScheduleViewModel>() {
    /**
     * -1 means no id was passed; getNodeDetail runs only for other values, so with -1 schedule
     * stays null and every update method does nothing.
     */
    private var noteId: Int = -1
    /**
     * Built on first access, which is initView attaching it to the child-task list.
     */
    internal val taskAdapter by lazy { TaskAdapter(this, 1) }
    /**
     * Assigned only inside updateImg, which runs only after a schedule has loaded;
     * onActivityResult reads it without a check.
     */
    private lateinit var uploadaImageAdapter: ImageUploadAdapter
    /**
     * Null until the query result arrives. The update methods guard with ?.let, but
     * retoreRemindDate and confirmProject use !! and so need a loaded schedule.
     */
    var schedule: Schedule? = null
    /**
     * Parsed from schedule.childTasks and handed to taskAdapter as its data, so edits through the
     * adapter and the JSON written in toComplate act on the same objects.
     */
    var childTasks: MutableList<ChildTask>? = null
    /**
     * Image paths for the upload list. It may hold the literal "add" entry that opens the picker.
     */
    var images: MutableList<String?>? = null
    /**
     * Completion state as loaded. toComplate compares it with the current state to decide whether
     * every child task takes the schedule's state.
     */
    private var oldComlpate = false
    /**
     * Built from the loaded schedule in getNodeDetail and replaced in confirmProject, where it
     * becomes null when no project matches.
     */
    var projectListBean: ProjectBean? = null
    var selecotProjectDialog: ProjectSelectDialog? = null
    var newCreatProjectDialog: NewProjectDialog? = null
    var selectorPriorityDialog: PriorityDialog? = null
    var selectorRemindTimeDialog: RemindTimeSelectorDialog? = null
    var selectorRepeatTimeDialog: RepeatTimeSelectorDialog? = null
    override fun setLayoutId(): Int {
        return R.layout.qktnqp_tyixuz
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirstSchedu",true)
        // Must stay paired with the unregister in onDestroy; EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        LayoutUtils.setPaddingSmart(this, findViewById(R.id.lmzj))
        findViewById<TextView>(R.id.hjoxlc).text="完成"
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.vrqg).adapter = taskAdapter
        // Row buttons in the child-task list: xhss gets a RemoveChildTaskAction and rctp a
        // TaskCompleteToggle, each given the tapped position.
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.xhss) {
                loadInter(this,RemoveChildTaskAction(this, position))
            } else if (view.id == R.id.rctp) {
                loadInter(this,TaskCompleteToggle(this, position))
            }
        }
        // getIntExtra returns the -1 default when the extra is absent.
        intent?.let { noteId = it.getIntExtra("noteId", -1) }
        if (noteId != -1) {
            getNodeDetail()
        }
        // Each settings row below passes loadInter an action object built on this activity. Only
        // the save button passes loadFull instead.
        ClickUtils.doubleClick(findViewById(R.id.rcazwwx),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,ProjectSelectAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.eahhcl),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,PriorityDialogAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.yxig_orpxn),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,NewProjectAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.vngxsh_owwq),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,TimeSelectAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.mrvpzn_lkrk),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,TimeRangeAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.qjtiecq),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,ShowTimeSelectorAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.jore),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,ShowRemindTimeSelectorAction(this@ScheduleEditActivity))
            }

        })

        ClickUtils.doubleClick(findViewById(R.id.jeimdo),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,ShowRepeatTimeSelectorAction(this@ScheduleEditActivity))
            }

        })
        // The postpone switch uses a plain click listener, unlike the rows wrapped by
        // ClickUtils.doubleClick.
        findViewById<ImageView>(R.id.kxwxwg_yrmheha).setOnClickListener {
            loadInter(this,TogglePostponeAction(this))
        }
        ClickUtils.doubleClick(findViewById(R.id.gxgdda_vlndjw),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,DeleteScheduleAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.hjoxlc),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadFull(this@ScheduleEditActivity,SaveContentAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.ntbs_hcyn),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,AddChildTaskAction(this@ScheduleEditActivity))
            }

        })
        ClickUtils.doubleClick(findViewById(R.id.htwsjv),object :ClickUtils.OnEvent{
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity,ToggleCompleteAction(this@ScheduleEditActivity))
            }

        })
    }

    /**
     * Resets the reminder for the current all-day setting. An all-day schedule gets type 0 at
     * "09":"00", and any other schedule gets type 7. Both types show "无" in updateRemind.
     */
    internal fun retoreRemindDate() {
        schedule!!.let {
            if (it.isAllDay) {
                it.remindType = 0
                it.remindHourTime = "09"
                it.remindMineTime = "00"
            } else {
                it.remindType = 7
            }
            updateRemind()
        }
    }

    /**
     * Saves the screen into schedule. The title loses every whitespace character, not just the
     * ends, so "Buy  milk now" is stored as "Buymilknow", while the remark is only trimmed. An
     * empty or null child-task list or image list is stored as "".
     */
    internal fun toComplate() {
        schedule?.let {
            it.remark = findViewById<EditText>(R.id.tkehxok).text.toString().trim()
            it.scheduleTitle =
                findViewById<EditText>(R.id.ijdelb_zlsks).text.toString().trim().replace("\\s".toRegex(), "")
            childTasks?.let {
                if (it.size > 0) {
                    val gson = Gson()
                    // Example: loaded incomplete, then toggled complete on this screen; the loop
                    // marks every child task complete before the list is written.
                    if (oldComlpate != schedule?.isComplate) {
                        for (i in it.indices) {
                            it[i].isComplate = schedule?.isComplate!!
                        }
                        schedule?.childTasks = gson.toJson(childTasks)
                    }
                    schedule?.childTasks = gson.toJson(childTasks)
                } else {
                    schedule?.childTasks = ""
                }
            } ?: let {
                schedule?.childTasks = ""
            }
            images?.let {
                if (it.size > 0) {
                    // The stored JSON includes the "add" entry when it is present, which updateImg
                    // relies on when it reloads.
                    schedule?.images = Gson().toJson(images)
                } else {
                    schedule?.images = ""
                }
            } ?: let { schedule?.images = "" }
            schedule?.let {
                mViewModel.updateSchedule(it,"update_edit_schedule")
                // The observer fires only on the status string passed to updateSchedule above. A
                // new observer is added on each call.
                mViewModel.status.observe(this) { state ->
                    if (state=="update_edit_schedule") {
                        // Only after the update is reported does the clock get the new time.
                        // Result code 101 lets the caller tell a save from a back press.
                        ScheduleClockHelper.scheduleNextSchedule(schedule!!)
                        setResult(101)
                        finish()
                    }
                }
            }

        }
    }

    /**
     * Counts completed child tasks and shows them as done/total: three tasks with two complete
     * show "2/3". A null list leaves the text unchanged.
     */
    internal fun updateTaskComplteNumber() {
        childTasks?.let { ts ->
            var compleate = 0
            for (i in ts.indices) {
                if (ts[i].isComplate) {
                    compleate++
                }
            }
            findViewById<TextView>(R.id.csohjo_viymnb).text = "$compleate/${ts.size}"
        }
    }

    /**
     * The observer runs on each emission of scheduleBean; a null emission leaves the screen as it
     * is.
     */
    private fun getNodeDetail() {
        mViewModel.querySchedule(noteId)
        mViewModel.scheduleBean.observe(this) {
            schedule = it
            if (schedule != null) {
                projectListBean = ProjectBean()
                projectListBean?.iconColorLevel = schedule?.iconColorLevel!!
                projectListBean?.iconLevel = schedule?.iconLevel!!
                projectListBean?.projectName = schedule?.projectName
                projectListBean?.isCheck = true
                // To-do items show the vngxsh_owwq row and hide guorus_pacm, and get the 待办
                // titles; schedules get the reverse and the 日程 titles.
                if (schedule?.isWaitTransact!!) {
                    findViewById<TextView>(R.id.xubbns_fpuwp).text="编辑待办"
                    findViewById<TextView>(R.id.gxgdda_vlndjw).text="删除待办"
                    findViewById<LinearLayout>(R.id.guorus_pacm).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.vngxsh_owwq).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.guorus_pacm).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.vngxsh_owwq).visibility = View.GONE
                    findViewById<TextView>(R.id.xubbns_fpuwp).text="编辑日程"
                    findViewById<TextView>(R.id.gxgdda_vlndjw).text="删除日程"
                }
                // This formatter only feeds the log line below. The !! there throws if
                // startDayTime is null.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
                Log.v("开始时间", formatter.format(schedule?.startDayTime!!))
                schedule?.scheduleTitle?.let { findViewById<EditText>(R.id.ijdelb_zlsks).setText(it) }
                // Recorded before any edit so that toComplate can detect a change of completion
                // state.
                oldComlpate = schedule?.isComplate!!
                // Each update method reads the just-stored schedule; updateChildTask sets
                // childTasks before anything counts it.
                updateComplate()
                updateProject()
                updatePriority()
                updateMothBg()
                updateStartTime()
                updateEndTime()
                updateRemind()
                updateRepeat()
                updatePostpone()
                updateChildTask()
                updateImg()
                updateRemark()
            }
        }
    }

    /**
     * Assigning paint.flags replaces all flags, so strike-through is cleared by writing
     * FILTER_BITMAP_FLAG, and anti-aliasing is set again after each assignment.
     */
    internal fun updateComplate() {
        schedule?.let {
            if (it.isComplate) {
                findViewById<ImageView>(R.id.htwsjv).setImageResource(R.mipmap.vhed_unqyxt)
                findViewById<EditText>(R.id.ijdelb_zlsks).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<EditText>(R.id.ijdelb_zlsks).paint.isAntiAlias = true
            } else {
                findViewById<ImageView>(R.id.htwsjv).setImageResource(R.mipmap.maqc_kutit)
                findViewById<EditText>(R.id.ijdelb_zlsks).paint.flags = Paint.FILTER_BITMAP_FLAG
                findViewById<EditText>(R.id.ijdelb_zlsks).paint.isAntiAlias = true
            }
        }
    }

    /**
     * iconLevel 0 means no project: the label shows "无标签" and both icons are hidden. Any other
     * value shows the name and sets both drawables' levels from the stored numbers.
     */
    private fun updateProject() {
        schedule?.let {
            if (it.iconLevel == null || it.iconLevel !=0) {
                findViewById<ImageView>(R.id.ewyu_kzsiuxp).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ljday).visibility = View.VISIBLE
                findViewById<TextView>(R.id.kyszp_icoum).text = it.projectName
                findViewById<ImageView>(R.id.ewyu_kzsiuxp).drawable.setLevel(it.iconColorLevel!!)
                findViewById<ImageView>(R.id.ljday).drawable.setLevel(it.iconLevel!!)
            } else {
                findViewById<TextView>(R.id.kyszp_icoum).text = "无标签"
                findViewById<ImageView>(R.id.ewyu_kzsiuxp).visibility = View.GONE
                findViewById<ImageView>(R.id.ljday).visibility = View.GONE
            }

        }
    }

    /**
     * Priorities 0 to 3 each pick an icon; any other value leaves the current image.
     */
    internal fun updatePriority() {
        schedule?.let {
            when (it.priorityleve) {
                0 -> {
                    findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.ephjczw_towuc_kwqzhqi)
                }
                1 -> {
                    findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.cfbofc_pdce_udmby)
                }
                2 -> {
                    findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.ampk_gvijkv_vjlrful)
                }
                3 -> {
                    findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.wasi_kaqhl_rbar)
                }

            }

        }
    }

    private fun updateMothBg() {
        schedule?.let {
            // monthViewBackground is the key into LabelColors.toc, and the value found sets the
            // drawable level. A missing key throws through the !!.
            findViewById<ImageView>(R.id.dkdka_gnmzr).drawable.setLevel((LabelColors.toc!![it.monthViewBackground])!!)
        }
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm" for timed schedules. For all-day schedules "全天" follows the
     * date directly, with no space.
     */
    internal fun updateStartTime() {
        schedule?.let {
            var sday = SimpleDateFormat("yyyy-MM-dd").format(schedule?.startDayTime)
            var stime =  if (!it.isAllDay ) {
                " " + SimpleDateFormat("HH:mm").format(schedule?.startDayTime)
            } else
                "全天"
            findViewById<TextView>(R.id.hulkivv_atbqlgv).text = sday + stime
        }
    }

    /**
     * Same format rules as updateStartTime, applied to endDayTime.
     */
    internal fun updateEndTime() {
        schedule?.let {
            var eday = SimpleDateFormat("yyyy-MM-dd").format(schedule?.endDayTime)
            var etime = if (!it.isAllDay ) {
                " " + SimpleDateFormat("HH:mm").format(schedule?.endDayTime)
            } else
                "全天"
            findViewById<TextView>(R.id.yqcm_qfug).text = eday + etime
        }

    }

    /**
     * Types 1 to 6 append the stored hour and minute, so type 2 with "09" and "00" shows
     * "提前1天(09:00)". Types 0 and 7 show "无", 8 to 13 show fixed text, and any other value leaves
     * the text.
     */
    internal fun updateRemind() {
        schedule?.let {
            when (it.remindType) {
                0 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "无"
                }
                7 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "无"
                }
                1 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "当天" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                2 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前1天" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                3 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前2天" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                4 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前3天" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                5 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前5天" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                6 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前一周" + "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
                }
                8 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "准时"
                }
                9 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text =
                        "提前5分钟"
                }
                10 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "提前30分钟"
                }
                11 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "提前1小时"
                }
                12 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "提前1天"
                }
                13 -> {
                    findViewById<TextView>(R.id.uinewh_vexd).text = "提前2天"
                }
            }
        }
    }

    /**
     * Type 2 shows the stored repeatContent text as it is. Values other than 0 to 2 leave the
     * label unchanged.
     */
    internal fun updateRepeat() {
        schedule?.let {
            when (it.repeatType) {
                0 -> {
                    findViewById<TextView>(R.id.gtshgt).text = "无"
                }
                1 -> {
                    findViewById<TextView>(R.id.gtshgt).text = "每天"
                }
                2 -> {
                    findViewById<TextView>(R.id.gtshgt).text = it.repeatContent

                }

            }
        }
    }

    /**
     * The selected state mirrors isPostpone, alongside the matching icon.
     */
    internal fun updatePostpone() {
        schedule?.let {
            findViewById<ImageView>(R.id.kxwxwg_yrmheha).isSelected = it.isPostpone
            if (it.isPostpone) {
                findViewById<ImageView>(R.id.kxwxwg_yrmheha).setImageResource(R.mipmap.nbsuzth_exucf)
            } else {
                findViewById<ImageView>(R.id.kxwxwg_yrmheha).setImageResource(R.mipmap.ozfhy_hvdz)
            }

        }
    }

    /**
     * An empty or null childTasks string skips parsing, so the field stays null and the counter
     * keeps its layout text. A non-empty parsed list replaces the adapter data.
     */
    private fun updateChildTask() {
        schedule?.let {
            if (!it.childTasks.isNullOrEmpty()){
                val type = ChildTaskListType().type
                childTasks = Gson().fromJson(it.childTasks, type)
                childTasks?.let {
                    if (it.size > 0) {
                        taskAdapter.setNewInstance(childTasks)
                        updateTaskComplteNumber()
                    }
                }
            }
        }
    }

    private fun updateRemark() {
        schedule?.let {
            it.remark?.let {
                if (!TextUtils.isEmpty(it)) {
                    findViewById<EditText>(R.id.tkehxok).setText(it)
                    findViewById<EditText>(R.id.tkehxok).setSelection(it.length)
                }
            }
        }
    }

    /**
     * The adapter and picker listener are set up only on the first call, guarded by isInitialized.
     * The list starts as just the "add" entry.
     */
    private fun updateImg() {
        if (!::uploadaImageAdapter.isInitialized) {
            // "add" marks the item that opens the image picker
            images = ArrayList()
            images!!.add("add")
            uploadaImageAdapter = ImageUploadAdapter(this)
            findViewById<RecyclerView>(R.id.wavxj).adapter = uploadaImageAdapter
            uploadaImageAdapter.setNewInstance(images)
            uploadaImageAdapter!!.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.rdwjjlw) {
                    // Only the "add" entry reacts. It asks for external-storage permission with
                    // request code 5 and passes a PhotoPickAction.
                    if (images!![position] == "add") {
                        checkPermisssion(this, permissionExternal, 5
                        ,PhotoPickAction(this))
                    }
                }
            }
        }
        schedule?.let {
            if (!it.images.isNullOrEmpty()){
                val type = StringListType().type
                // This replaces the list holding "add", so the picker entry remains only if the
                // stored JSON contains it; toComplate saves the list including that entry. An
                // empty stored list gets the entry back, and the adapter always shows images.
                images = Gson().fromJson(it.images, type)
                images?.let{
                    if (it.size == 0) it.add("add")
                    uploadaImageAdapter?.setNewInstance(images)
                }
            }
        }


    }


    /**
     * Looks up the chosen project by name in the history list, where the last match wins. The
     * built-in names 工作, 生活, 购物 and 旅行 are accepted directly. When a match exists, the name and
     * levels are copied from the projectBean argument rather than the history entry.
     */
    internal fun confirmProject(projectBean: ProjectBean?) {
        var bean: ProjectBean? = null
        val list = ProjectHistoryManager.getHistoryList()
        if (list!=null){
            if (list.size > 0) {
                for (i in 0 until list.size) {
                    if (projectBean!=null) {
                        if (projectBean.projectName == list[i].projectName) {
                            bean = list[i]
                        }
                    }
                }
            }
        }

        if (projectBean!=null) {
            if (projectBean.projectName.equals("工作") || projectBean.projectName.equals("生活") || projectBean.projectName.equals("购物")) {
                bean = projectBean
            } else if (projectBean.projectName.equals("旅行")) {
                bean = projectBean
            }
        }


        projectListBean = bean
        // A null projectBean also leaves bean null, so both cases reset the schedule to "无标签" with
        // levels 0. Example: a name found neither in history nor in the built-ins clears the
        // project.
        if (bean == null || projectBean == null) {
            if (bean == null) {
                schedule!!.projectName = "无标签"
                schedule!!.iconLevel = 0
                schedule!!.iconColorLevel = 0
            }
        } else {
            schedule!!.projectName = projectBean.projectName
            schedule!!.iconLevel = projectBean.iconLevel
            schedule!!.iconColorLevel = projectBean.iconColorLevel
        }
        updateProject()
    }

    /** The end-time picker's answer ([selectorTimeType] 2: the start and end range). */
    internal fun updateUIData(selectorDateTime: TimeSelection, selectorTimeType: Int) {
        // selectorTimeType is not read here; TimeRangeListener handles the selected range.
        TimeRangeListener(this).confirmTime(selectorDateTime)
    }

    /**
     * Observers are registered in getNodeDetail and toComplate instead.
     */
    override fun startObserve() {

    }

    override fun initData() {
        // Fills the tfglcu_jgkjrqh container once the view is ready.
        loadNative(this,findViewById(R.id.tfglcu_jgkjrqh))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: MessageEvent) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 with result 101 carries the picked paths in "photos"; other results are
        // ignored.
        if (requestCode == 100 && resultCode == 101) {
            data?.let {
                val photos = it.getStringArrayListExtra("photos")
                if (images == null) {
                    images = ArrayList()
                }
                // Inserting at index 0 keeps earlier entries, including "add", after the new
                // photos: ["add"] plus [a, b] becomes [a, b, "add"].
                photos?.let { it1 -> images?.addAll(0, it1) }
                uploadaImageAdapter.notifyDataSetChanged()
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first.
        SpUtils.set("isFirst",true)
    }
    /**
     * The view model comes from Koin through getViewModel.
     */
    override fun initVM(): ScheduleViewModel =getViewModel()
}
