/*
 * Shows a two-column grid of video thumbnails for one category, named by the intent's "subid" or
 * "name" extras, and fetches it page by page. initData requests the first page. Pull-to-refresh
 * resets the page counter `from` to zero and load-more increments it, both inside loadInter
 * callbacks, and the retry button checks the network again. Each request runs in a main-thread
 * coroutine started from getCallShow's callback; it replaces the list on page zero and appends to
 * it otherwise. An EventBus "setCallPhone" message redraws the grid, and onDestroy unregisters
 * from EventBus and cancels the last request.
 */
package com.evnelia.setting.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telderix.adapter.ThumbnailAdapter
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.LogUtils
import com.common.utils.SpUtils
import com.common.utils.isInternetAvailable
import com.app.ui.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.data.bean.MessageEvent
import com.data.bean.VideoListResponse
import com.ads.helper.getCallShow
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.network.api.ApiServiceFactory
import com.telderix.call.VideoListActivity as VideoPreviewActivity
import com.yn.callshow.musics.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

class VideoListActivity : BaseActivity() {

    /**
     * Page index sent as "px". Zero means a first load or refresh, and it also decides whether
     * finishRefresh or finishLoadMore is called.
     */
    var from = 0
    /**
     * Holds only the most recent request job, so onDestroy can cancel that one; an earlier job
     * that is still running is no longer referenced.
     */
    private var launch2: Job? = null
    var subId: String? = null
    var videoListAdapter: ThumbnailAdapter? = null
    private var name: String? = ""
    /**
     * Backing list shared with the adapter and passed whole to the preview screen; on page zero it
     * is replaced by the response list itself.
     */
    var videoList = mutableListOf<VideoListResponse.DataDTO>()

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst",true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(this,findViewById<FrameLayout>(R.id.bmufiq_msznlp))
        SpUtils.set("isFirst2",true)

        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.ffnrn))
        LayoutUtils.darkMode(this, true)
        // Registered here and unregistered in onDestroy; events arrive in onEvent on the main
        // thread.
        EventBus.getDefault().register(this)

        subId = intent.getStringExtra("subid")
        name = intent.getStringExtra("name")
        findViewById<TextView>(R.id.xubbns_fpuwp).text = name
        findViewById<RecyclerView>(R.id.ejizd_srszdik).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        videoListAdapter = ThumbnailAdapter()
        findViewById<RecyclerView>(R.id.ejizd_srszdik).adapter = videoListAdapter
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        // The retry button passes true so that tapping it while offline shows a toast, while
        // automatic loads stay silent.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.bbwerss), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                toGetData(true)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadInter(this@VideoListActivity){
                    // The page is advanced before the request, so the call that follows asks for
                    // the next page.
                    from++
                    toGetData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadInter(this@VideoListActivity){
                    from = 0
                    toGetData()
                }
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only this message triggers a redraw; all other messages are ignored.
        if (event.message == "setCallPhone") {
            LogUtils.d("update list "+event.message)
            videoListAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        toGetData()
    }

    /**
     * When offline, the grid is hidden and the no-network layout is shown, and getDataList is not
     * called.
     */
    private fun toGetData(isClick: Boolean? = false) {
        if (isInternetAvailable()){
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE
            getDataList()
        }else{
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
            if (isClick!!){
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }
    private fun getDataList() {
        getCallShow(this) { launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {

                val s = HashMap<String,Any>()
                s["a"] = it
                // subId is used when present, otherwise name; if both are null, the !! throws
                // inside the try and the catch below handles it.
                s["id"] = subId ?: name!!
                s["px"] = from
                s["ps"] = 20
                // A new 32-character token is made for every request by removing the dashes from a
                // random UUID.
                s["tc"] = UUID.randomUUID().toString().replace("-","")

                val apiService = ApiServiceFactory(2)
                val response = apiService.getService().getVideoList(s)

                //结束刷新或加载
                if (from == 0) {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                }

                // A null data field ends the coroutine after the indicator has been stopped,
                // leaving the current list unchanged.
                val data = response.data ?: return@launch

                // Load-more stays enabled only when the page has 10 or more items; for example, a
                // page of 8 disables it, while a full page of 20 keeps it on.
                if (data.size < 10) findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(false) else findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(true)


                // Page zero replaces the list and scrolls to the top; later pages are appended,
                // and the whole list is set into the adapter again.
                if (from == 0) {
                    videoList = data as MutableList<VideoListResponse.DataDTO>
                    videoListAdapter?.setNewInstance(videoList)
                    findViewById<RecyclerView>(R.id.ejizd_srszdik).scrollToPosition(0)
                } else {
                    videoList.addAll(data as MutableList<VideoListResponse.DataDTO>)
                    videoListAdapter?.setList(videoList)
                }
                // The listener is set again after every page so the preview receives the current
                // list, the tapped position and the current page.
                videoListAdapter!!.setOnItemClickListener { _, _, position ->
                    VideoPreviewActivity.actionStart(this@VideoListActivity,videoList,position,subId ?: name,from)
                }

            } catch (e: Exception) {
                // The indicators are stopped on any failure, but only timeouts and SSL handshake
                // failures switch to the no-network layout; other errors leave the grid as it was.
                if (from == 0) findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh() else findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                if (e is TimeoutException || e is SSLHandshakeException) {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
                }
            }
        } }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancels the last request's coroutine so it does not resume and touch views after the
        // activity is destroyed.
        launch2?.cancel()
        super.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.kdgrtq_ziwjew
    }

}
