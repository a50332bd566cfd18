/*
 * Shows a horizontal row of category tabs above a two-column grid of video thumbnails, both loaded
 * over the network in two steps. initView wires the adapters, the retry button and
 * pull-to-refresh. initData calls toGetData, which checks the connection, reads the stored appkey
 * or fetches it through KeyInfro, and then calls getData. getData loads the tabs, selects the
 * first one and calls getDataList for its videos. The methods share the paging state from, subId
 * and videoList, while onDestroyView cancels the two request jobs and undoes the EventBus
 * registration made in initView.
 */
package com.alnero.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidx.basis.BasisTask
import com.common.utils.LayoutUtils
import com.common.utils.LogUtils
import com.common.utils.SpUtils
import com.common.utils.StringUtils
import com.common.utils.ClickUtils
import com.common.utils.isInternetAvailable
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.app.ui.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.data.bean.CategoryResponse
import com.data.bean.MessageEvent
import com.data.bean.VideoListResponse
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.network.api.ApiServiceFactory
import com.telderix.call.VideoListActivity
import com.telderix.adapter.TabAdapter
import com.telderix.adapter.ThumbnailAdapter
import com.yn.callshow.musics.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class VideoListFragment : BaseFragment() {

    /**
     * Sent as "a" in every request and cached in SpUtils under "callshow_appkey", so KeyInfro is
     * asked only while nothing is stored.
     */
    private var appkey: String? = null
    /**
     * Shared with vSubAdapter through setNewInstance; the selected flags are changed in place and
     * then redrawn with notifyDataSetChanged.
     */
    private val videoSub: MutableList<CategoryResponse.DataDTO.ColsDTO> = mutableListOf()
    private var vSubAdapter: TabAdapter? = null
    private var vListAdapter: ThumbnailAdapter? = null
    /**
     * Page value sent as "px", where 4 marks the first page: refresh and tab clicks reset it to 4,
     * and each load-more adds one, so two load-mores in a row ask for 5 and then 6.
     */
    private var from = 4
    private var subId: String? = null
    private var videoList : MutableList<VideoListResponse.DataDTO> = mutableListOf()
    /**
     * These hold the tab request and the list request so both can be cancelled when the view goes.
     */
    private  var launch1 : Job? = null
    private  var launch2 : Job? = null


    override fun setLayoutResId(): Int {
        return R.layout.zivzy_wqsxdb
    }


    override fun initView() {
        // onResume reads and clears this flag, so the native ad is loaded once after each
        // initView.
        SpUtils.set("isFirst1", true)
        videoSub.clear()
        EventBus.getDefault().register(this)
        LayoutUtils.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.wsdnxjr))

        requireView().findViewById<RecyclerView>(R.id.gowmd_muwy).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        vSubAdapter = TabAdapter()
        requireView().findViewById<RecyclerView>(R.id.gowmd_muwy).adapter = vSubAdapter

        requireView().findViewById<RecyclerView>(R.id.ejizd_srszdik).layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        vListAdapter = ThumbnailAdapter()
        requireView().findViewById<RecyclerView>(R.id.ejizd_srszdik).adapter = vListAdapter

        // The retry button passes isClick = true, so only a tap on it, not the first load, shows
        // the offline toast.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bbwerss), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toGetData(true)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requireActivity().loadInter()
                // The page is raised before the request, because getDataList reads from when it
                // builds its map.
                from++
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                from = 4
                toRefreshGetData()
            }
        })

    }

    /**
     * Unlike toGetData, this neither re-reads the appkey nor reloads the tabs; it only fetches the
     * list for the current subId and page.
     */
    private fun toRefreshGetData() {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE
            getDataList()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread; a "setCallPhone" event redraws the items already shown without
     * fetching anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "setCallPhone") {
            LogUtils.d("update list ${messageEvent.message}")
            vListAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        toGetData()
    }

    private fun toGetData(isClick: Boolean = false) {
        if (isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE
            // The key is re-read on every call, so one stored by an earlier getAccountInfro skips
            // the account request.
            appkey = SpUtils.getString("callshow_appkey")
            if (StringUtils.isEmpty(appkey)) {
                getAccountInfro()
            } else {
                getData()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
            if (isClick) Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getAccountInfro() {
        // The only path onward is the callback: it stores the key and then loads the tabs, and
        // nothing further happens if it never fires.
        KeyInfro.getAcccount("YOUR_ACCOUNT_ID", false, "YOUR_ACCOUNT_SECRET", object : AccountCallBack {
            override fun callshowInfro(key: String) {
                appkey = key
                SpUtils.set("callshow_appkey", key)
                getData()
            }
        })
    }

    private fun getData() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = appkey ?: ""
                map["id"] = "318633"
                // The tab request asks for 20 entries, while list pages ask for 10.
                map["px"] = 0
                map["ps"] = 20
                // Each request gets a fresh token: a random UUID with its dashes removed, which
                // leaves 32 hex characters.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val it = ApiServiceFactory(2).service.getVideoSub(map)
                if (it.data?.cols != null) {
                    // Category 318629 is not shown itself; its sub-categories are appended instead
                    var hotVideoSub = it.data?.cols!!.filter { col -> col.id != "318629" }
                    // These are the children of the hidden category, so only its sub-categories
                    // can appear as tabs.
                    val meinvSub = it.data?.cols!!.filter { col -> col.id == "318629" }[0].cols!!
                    videoSub.clear()
                    videoSub.addAll(hotVideoSub)
                    // With both switches on, every child is added. Otherwise any child whose name
                    // equals that literal is dropped; for example, children [A, X, B] with X so
                    // named leave [A, B].
                    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                        videoSub.addAll(meinvSub)
                    } else{
                        // minus returns a new list on each match, so meinvSub itself is never
                        // changed while the loop walks over it.
                        var meinvSubRemove = meinvSub
                        for (col in meinvSub){
                            if (col.name == "美女"){
                                meinvSubRemove = meinvSubRemove.minus(col)
                            }
                        }
                        videoSub.addAll(meinvSubRemove)
                    }
                    // The first tab starts selected, and its id drives the first list request
                    // below.
                    videoSub[0].selected = true
                    subId = videoSub[0].id
                    LogUtils.d("subid ${videoSub[0].id}")
                    vSubAdapter?.setNewInstance(videoSub)
                    getDataList()
                    // On a tap the chosen tab becomes the only selected one, paging returns to the
                    // first page, and a running load-more indicator is stopped before the list is
                    // fetched again.
                    vSubAdapter?.setOnItemClickListener { adapter, view, position ->
                        requireActivity().loadInter()
                        subId = videoSub[position].id
                        for (col in videoSub) {
                            col.selected = col.id == subId
                        }
                        LogUtils.d("subid click ${subId}")
                        from = 4
                        requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                        toRefreshGetData()
                        vSubAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // Any failure but a cancel (the view is going) switches to the offline view and
                // its retry.
                if (e !is CancellationException) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun getDataList() {
        // A request still out for another tab or page is dropped, so its answer can't land here.
        launch2?.cancel()
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["a"] = appkey ?: ""
                // subId is set by getData or by a tab tap before this runs.
                map["id"] = subId!!
                map["px"] = from
                // The page size of 10 matches the size check below that turns load-more off.
                map["ps"] = 10
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val it = ApiServiceFactory(2).service.getVideoList(map)

                // The page value tells which indicator to stop: the refresh one for the first
                // page, the load-more one for later pages.
                if (from == 4) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                }

                // With no data the indicator is already stopped, and the list and the load-more
                // switch stay as they were.
                if (it.data == null) return@launch
                // A short page means nothing follows it; for example, 7 items turn load-more off,
                // and 10 turn it on.
                if (it.data!!.size < 10) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(true)
                }

                if (from == 4) {
                    // The first page replaces the list and scrolls back to the top; later pages
                    // are appended to videoList, and the whole list is passed to setList.
                    videoList = it.data as MutableList<VideoListResponse.DataDTO>
                    vListAdapter?.setNewInstance(videoList)
                    requireView().findViewById<RecyclerView>(R.id.ejizd_srszdik).scrollToPosition(0)
                } else {
                    videoList.addAll(it.data as MutableList<VideoListResponse.DataDTO>)
                    vListAdapter?.setList(videoList)
                }

                // A tapped thumbnail opens VideoListActivity with the full list, the tapped
                // position, the current subId and the current page value.
                vListAdapter!!.setOnItemClickListener { adapter, view, position ->
                    VideoListActivity.actionStart(activity!!, videoList, position, subId, from)
                }
            } catch (e: Exception) {
                // A cancelled request leaves the screen to the one that replaced it, or to no view.
                if (e is CancellationException) return@launch
                // The indicator that was running is stopped here too, so the refresh or load-more
                // spinner does not stay up after a failure.
                if (from == 4) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                }
                // and, as for the category load, shows the offline view and its retry
                requireView().findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad is loaded, so later resumes of the same view skip the
        // ad.
        if (SpUtils.getBoolean("isFirst1")) {
            SpUtils.set("isFirst1", false)
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.biuzytt))
        }
    }

    override fun onDestroyView() {
        // Unregistering and cancelling both jobs come before super, while the fragment still owns
        // them, so no event or late response reaches a view that is gone.
        EventBus.getDefault().unregister(this)
        launch1?.cancel()
        launch2?.cancel()
        super.onDestroyView()
    }
}
