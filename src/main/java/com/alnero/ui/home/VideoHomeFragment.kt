/*
 * Shows a list of video categories fetched from a remote service, with pull-to-refresh, load-more,
 * a retry button and shortcuts to local-video selection, settings and a web page. initView wires
 * the list, click handlers and refresh listener, and initData starts the first load. Refresh and
 * load-more pass through loadInter, set from, then call toRefreshGetData, which checks
 * connectivity before getSubData. getSubData runs inside getCallShow's callback, launches a
 * main-thread coroutine, merges the response into videoSub and hands it to the adapter. launch1
 * and the EventBus registration are released in onDestroyView.
 */
package com.alnero.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telderix.adapter.CategoryAdapter
import com.telderix.call.SelectLocalVideoActivity
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.common.utils.isInternetAvailable
import com.evnelia.setting.web.WebPageLauncher
import com.caltator.ui.activity.SettingsActivity2
import com.app.ui.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yn.callshow.musics.R
import com.data.bean.CategoryResponse
import com.data.bean.MessageEvent
import com.ads.helper.checkPermisssion
import com.ads.helper.getCallShow
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.ads.helper.permissionExternal
import com.network.api.ApiServiceFactory
import com.androidx.basis.BasisTask

import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class VideoHomeFragment : BaseFragment() {

    /**
     * Holds only the most recent load's job, since each getSubData call overwrites it;
     * onDestroyView cancels that one.
     */
    private var launch1: Job? = null

    val videoSub: MutableList<CategoryResponse.DataDTO.ColsDTO> = mutableListOf()

    override fun initView() {
        // onResume reads this flag and clears it, so loadNative runs once after each time initView
        // sets it.
        SpUtils.set("isFirst2", true)

        LayoutUtils.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.kjufc)
        )

        LayoutUtils.darkMode(requireActivity(), false)
        // Needed for onEvent to receive messages; onDestroyView unregisters it.
        EventBus.getDefault().register(this)

        // 大标题列表
        requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        homeVideoAdapter = CategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).adapter = homeVideoAdapter

        //重试
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bbwerss), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Passing true makes an offline tap show a toast instead of failing silently.
                toGetData(true)
            }
        })

        // 选择本地视频
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.zhtpjvs_vbsoi), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The trailing block opens SelectLocalVideoActivity, after the interstitial step
                // in loadInter.
                checkPermisssion(
                    requireActivity(),
                    permissionExternal,
                    1
                ) {
                    loadInter(requireActivity()){
                        startActivity<SelectLocalVideoActivity>()
                    }
                }
            }
        })

        // 设置
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.scie), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    startActivity<SettingsActivity2>()
                }
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadInter(requireActivity()){
                    // from only decides which indicator getSubData finishes; the request itself
                    // always sends px 0.
                    from++
                    toRefreshGetData()
                }

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadInter(requireActivity()){
                    from = 0
                    toRefreshGetData()
                }

            }
        })

        // The underline is added to the paint's flags, so anti-aliasing stays.
        requireView().findViewById<TextView>(R.id.dvwm_alowesw).paint.isUnderlineText = true
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.dvwm_alowesw), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    WebPageLauncher.showWeb(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "ICP/IP地址/域名信息备案管理系统"
                    )
                }
            }
        })
    }

    /**
     * Unlike toGetData, the offline branch ends whichever indicator is spinning rather than
     * showing a toast, so the refresh layout doesn't stay stuck.
     */
    fun toRefreshGetData() {
        if (isInternetAvailable()) {
            requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE
            getSubData()
        } else {
            requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
            if (from == 0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only "setCallPhone" has an effect; it redraws every row, and any other message is
        // ignored.
        when (event.message) {
            "setCallPhone" -> {
                homeVideoAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The first load skips the connectivity check; a failure ends in the catch of getSubData,
     * which shows the no-network view.
     */
    override fun initData() {
        getSubData()
    }

    /**
     * @param isClick     // 是否是点击刷新
     */
    private fun toGetData(isClick: Boolean = false) {
        // Offline, the list is hidden and the retry view shown; the toast appears only when
        // isClick is true, so the default call stays quiet.
        if (isInternetAvailable()) {
            requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE

            getSubData()
        } else {
            requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
            if (isClick) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 0 marks a pull-to-refresh and higher values a load-more.
     */
    var from = 0
    var homeVideoAdapter: CategoryAdapter? = null
    /**
     * The response's cols are split in two: every entry except id "318629", and the children of
     * that one entry, which are appended after the rest.
     */
    private fun getSubData() {

        // The callback's value becomes the "a" field of the request.
        getCallShow(this, {
            // The scope isn't bound to the fragment's lifecycle; cancellation comes only through
            // launch1.
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {

                    val map = HashMap<String, Any>()
                    map["a"] = it
                    map["id"] = "318633"
                    map["px"] = 0
                    map["ps"] = 20
                    val tcTemp = UUID.randomUUID().toString()
                    // A fresh UUID per request, 36 characters with dashes, becomes 32 characters
                    // once they are removed.
                    map["tc"] = tcTemp.replace("-", "")

                    // Any exception thrown by the request lands in the catch below.
                    val apiService =
                        ApiServiceFactory(2).service.getVideoSub(map)
                    //大标题列表
                    if (apiService.data?.cols != null) {
                        val tempList =
                            (apiService.data?.cols!!.filter { t -> t.id != "318629" }) as MutableList<CategoryResponse.DataDTO.ColsDTO>

                        // Indexing [0] throws when no entry has id "318629", and a null cols fails
                        // the cast; both end in the catch and show the no-network view.
                        var tempList2 =
                            (apiService.data?.cols!!.filter { t -> t.id == "318629" }[0].cols) as List<CategoryResponse.DataDTO.ColsDTO>
                        // Each load replaces what an earlier load left in videoSub; the adapter
                        // gets a copy of it.
                        videoSub.clear()
                        videoSub.addAll(tempList)

                        // With both switches on, the children are added unchanged; otherwise those
                        // named "美女" are dropped. For 3 other entries and children [A, 美女, B],
                        // videoSub ends with 5 items.
                        if(BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()){
                            videoSub.addAll(tempList2)
                        }else {
                            for (i in tempList2){
                                if(i.name == "美女"){
                                    // Minus builds a new list, so the loop keeps walking the
                                    // iterator it took from the original list and isn't disturbed.
                                    tempList2 = tempList2 - i
                                }
                            }
                            videoSub.addAll(tempList2)
                        }

                        homeVideoAdapter?.setList(videoSub)

                        // The indicator the user started (refresh when from == 0) is finished.
                        if (from == 0) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)
                                .finishRefresh()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy).finishLoadMore()
                        }

                    }
                } catch (e: Exception) {
                    // A cancelled load (the view is going) changes nothing. Any other failure ends
                    // the indicator the user started and shows the no-network view with its retry.
                    if (e !is CancellationException) {
                        // from isn't checked here, so both finish calls are made; whichever
                        // indicator is spinning stops.
                        requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy).finishLoadMore()
                        requireView().findViewById<RecyclerView>(R.id.mbka_flcjm).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility =
                            View.VISIBLE
                    }
                }
            }
        })
    }


    override fun onDestroyView() {
        // Unregistering first stops onEvent from touching the adapter once the view is gone.
        EventBus.getDefault().unregister(this)

        // Cancelling makes the running load throw CancellationException, which the catch ignores,
        // so it never reaches requireView after the view is destroyed.
        launch1?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean("isFirst2")){
            SpUtils.set("isFirst2",false)
            // The native ad is placed in this container on the first resume after the flag was
            // set.
            loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.tfglcu_jgkjrqh))
        }
    }

    override fun setLayoutResId() = R.layout.sizwsdp_cadmx
}
