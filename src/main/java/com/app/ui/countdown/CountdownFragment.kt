/*
 * Displays countdown entries from CountdownRepository as a list, with a header that counts down to
 * the earliest date still ahead. initView sets up the list, the add button and the per-item child
 * actions (pin, delete, edit). Each action runs inside a loadInter callback, and pin and delete
 * then reload through getCountdownList. onResume reloads the list on every resume, and it loads a
 * native ad only while the "isFirst5" flag set in initView is still true, then clears the flag.
 * getCountdownList switches between the content and empty views, sorts a copy of the entries by
 * date, and uses getCountdownMillis to find the entries that are still upcoming.
 */
package com.app.ui.countdown

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.countdown.data.CountdownRepository
import com.app.ui.countdown.bean.CountdownBean
import com.app.ui.countdown.widget.CountdownView
import com.app.ui.countdown.adapter.CountdownListAdapter
import com.app.ui.countdown.dialog.DeleteDialog
import com.app.ui.base.BaseFragment
import com.common.utils.ClickUtils
import com.common.utils.DateUtil
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.yn.callshow.musics.R
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CountdownFragment : BaseFragment() {
    /**
     * Used only by the sort comparator to turn mYear/mMonth/mDay into comparable dates; because
     * the fields are separated by literal characters, one-digit months and days still parse.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
    override fun setLayoutResId(): Int {
        return R.layout.pxntb_ftqb
    }

    override fun initData() {
    }

    override fun initView() {
        // Setting the flag here makes the next onResume load the native ad once; onResume then
        // resets it to false.
        SpUtils.set("isFirst5", true)
        val activity: Context = requireActivity()
        val rlContainer = requireView().findViewById<RelativeLayout>(R.id.lmzj)
        LayoutUtils.setPaddingSmart(activity, rlContainer)
        LayoutUtils.darkMode(requireActivity(), false)
        // The RecyclerView reports that it cannot scroll vertically, so it does not consume
        // vertical drags itself.
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
            //禁止列表自身纵向滑动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.ipqdal_aglrpx).setLayoutManager(linearLayoutManager)
        // Kept in a field so getCountdownList can refill it; it stays null until this runs, which
        // is why later calls use ?.
        countdownListAdapter = CountdownListAdapter()
        requireView().findViewById<RecyclerView>(R.id.ipqdal_aglrpx).setAdapter(countdownListAdapter)

        val addCountdown = requireView().findViewById<ImageView>(R.id.evfkcad)
        ClickUtils.doubleClick(addCountdown, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity: Activity = requireActivity()
                loadInter(activity) {
                    CountdownEditActivity.actionStart(requireActivity(), CountdownBean())
                }
            }
        })
        //列表的事件
        countdownListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as CountdownBean
            // Child views are dispatched by id: ifsx_nnny pins the entry, fufcv_dsecbl deletes it
            // after a confirmation dialog, and xsgen opens it for editing; each then closes the
            // binderHelper layout keyed by the entry id as a string.
            when (view.id) {
                R.id.ifsx_nnny -> {
                    val activity: Activity = requireActivity()
                    loadInter(activity) {
                            CountdownRepository.setTopCountdown(data)

                            getCountdownList()
                            countdownListAdapter?.binderHelper?.closeLayout(data.id.toString())
                        }
                }

                R.id.fufcv_dsecbl -> {
                    val activity: Activity = requireActivity()
                    loadInter(activity) {
                            val deleteDialog = DeleteDialog(requireActivity())
                            deleteDialog.setOnSelectClickListence(object :
                                DeleteDialog.OnSelectClickListence {
                                override fun delete() {

                                    // Runs only when the dialog's delete callback fires, so
                                    // dismissing the dialog leaves the data unchanged.
                                    CountdownRepository.deleteCountdownList(data)

                                    getCountdownList()
                                    countdownListAdapter?.binderHelper?.closeLayout(data.id.toString())
                                }
                            })
                            deleteDialog.show()
                        }
                }
                R.id.xsgen -> {
                    val activity: Activity = requireActivity()
                    loadInter(activity) {
                            CountdownEditActivity.actionStart(requireActivity(), data)
                            countdownListAdapter?.binderHelper?.closeLayout(data.id.toString())
                        }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getCountdownList()
        if (SpUtils.getBoolean("isFirst5")){
            SpUtils.set("isFirst5", false)
            val activity: Activity = requireActivity()
            val adContainer = requireView().findViewById<FrameLayout>(R.id.rdtxufm)
            loadNative(activity, adContainer)
        }
    }

    var countdownListAdapter: CountdownListAdapter? = null


    //加载倒计时列表并刷新界面
    fun getCountdownList() {
        val list = CountdownRepository.getCountdownList()
        // With no entries, the content view is hidden and the abiaz_smqigpu view is shown in its
        // place.
        if (list.size > 0) {
            //主要内容
            requireView().findViewById<NestedScrollView>(R.id.ctddqp).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.abiaz_smqigpu).setVisibility(View.GONE)
            // The adapter receives the repository order as it is; the sorted copy below only
            // drives the header.
            countdownListAdapter?.setNewInstance(list)
            val mList: MutableList<CountdownBean> = ArrayList()
            for (item in list) {
                mList.add(item)
            }

            //按日期升序排序
            mList.sortWith { bean1, bean2 ->

                var i = 0
                val date1: Date = dateFormat.parse("${bean1.mYear}年${bean1.mMonth}月${bean1.mDay}日")
                val date2: Date = dateFormat.parse("${bean2.mYear}年${bean2.mMonth}月${bean2.mDay}日")
                if (date1.after(date2)) {
                    i = 1
                } else if (date1.before(date2)) {
                    i = -1
                }
                i

            }
            //筛选尚未到期的倒计时
            val endList: MutableList<CountdownBean> = ArrayList()
            for (item in mList) {
                // Keeps only entries whose local midnight is still ahead; for an entry dated today
                // the midnight has already passed, so the value is negative and the entry is
                // dropped.
                if (getCountdownMillis("${item.mYear}-${item.mMonth}-${item.mDay}") > 0) {
                    endList.add(item)
                }
            }

            if (endList.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.mcfql)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.ylve_ltzxdhm)
                    .setVisibility(View.GONE)
                // After the ascending sort, the first upcoming entry is the nearest future date.
                val firstBean = endList[0]
                val countdownMillis =
                    getCountdownMillis("${firstBean.mYear}-${firstBean.mMonth}-${firstBean.mDay}")
                requireView().findViewById<CountdownView>(R.id.sqhsocf_vblinz)
                    .setCDownDuration(countdownMillis)
                requireView().findViewById<TextView>(R.id.rfelm_emutkkf).setText("${firstBean.mYear}" +
                        ".${firstBean.mMonth}.${firstBean.mDay}  ${
                            DateUtil.getWeek(
                                firstBean.mYear,
                                firstBean.mMonth,
                                firstBean.mDay
                            )
                        }")

            } else {
                // When every entry is past, the header is hidden; ylve_ltzxdhm is set to GONE in
                // both branches.
                requireView().findViewById<RelativeLayout>(R.id.mcfql)
                    .setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.ylve_ltzxdhm)
                    .setVisibility(View.GONE)
            }


        } else {
            //主要内容
            requireView().findViewById<NestedScrollView>(R.id.ctddqp).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.abiaz_smqigpu).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Returns the milliseconds from now until local midnight at the start of a yyyy-MM-dd date,
     * and a negative value once that moment has passed. For example, called at 18:00 with
     * tomorrow's date, it returns 6 h = 21,600,000.
     */
    fun getCountdownMillis(endString: String): Long {
        // 创建一个Date对象
        val date = Date(System.currentTimeMillis()) // 使用当前系统时间

        // 创建一个Calendar对象并设置为当前时间
        val calendar = Calendar.getInstance()
        calendar.time = date

        // 定义日期格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // 将字符串解析为Date对象
        val endCalendar = Calendar.getInstance()
        // Parsing yields midnight in the default time zone; the four field resets that follow keep
        // the end time at exactly 00:00:00.000.
        val endDate1 = dateFormat.parse(endString)
        endCalendar.time = endDate1
        endCalendar[Calendar.HOUR_OF_DAY] = 0
        endCalendar[Calendar.MINUTE] = 0
        endCalendar[Calendar.SECOND] = 0
        endCalendar[Calendar.MILLISECOND] = 0
        // Despite the name, this holds a difference in milliseconds, not in days.
        val day = (endCalendar.getTime().getTime() - calendar.getTime().getTime())
        return day
    }


}
