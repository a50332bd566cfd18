/*
 * Shows a ringtone page with an auto-advancing image banner, a paged list of tracks, a row of hot
 * search words and a separate search view with history, and previews tracks through one
 * MediaPlayer. initData calls toGetData, which, when online, runs getData to read the column tree.
 * That sets the banner and the sub-column ids and then calls getDataList for the track lists,
 * while getRmssList loads the search words in parallel. The paging counters from and searchFrom,
 * the mode in status and the type and position fields are shared between the listeners, the
 * loaders and onCompletion. Requests run as main-dispatcher coroutines kept in launch1 to launch5,
 * and onDestroyView cancels them and releases the player and the banner callbacks.
 */
package com.evnelia.setting

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.telderix.adapter.HistoryAdapter
import com.telderix.adapter.MusicAdapter
import com.telderix.adapter.PlaylistAdapter
import com.common.utils.ClickUtils
import com.common.utils.HistoryManager
import com.common.utils.LayoutUtils
import com.common.utils.LogUtils
import com.common.utils.SpUtils
import com.common.utils.isInternetAvailable
import com.downloader.core.DownloadUtils
import com.evnelia.setting.web.WebPageLauncher
import com.app.ui.base.BaseFragment
import com.imageload.transform.PicassoRoundedCorners
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent
import com.data.bean.AudioListResponse
import com.data.bean.ColumnListResponse
import com.ui.dialog.ConfirmDialog2
import com.ui.dialog.RingSettingDialog
import com.ads.helper.click
import com.ads.helper.loadFull
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.network.api.ApiServiceFactory
import com.network.api.VideoService
import com.yn.callshow.musics.R

import kotlinx.android.synthetic.main.fwnptas_kbyu.*

import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers itself as the player's completion listener in play, and onPause, onHiddenChanged and
 * the prepared listener also call onCompletion directly to clear the playing flag of the current
 * item.
 */
class RingFragment : BaseFragment(), MediaPlayer.OnCompletionListener {
    /**
     * Created in initView and released and set to null in onDestroyView; callers use safe calls,
     * so player calls made after the view is gone do nothing.
     */
    private var mMideaPlayer: MediaPlayer? = null
    /**
     * Set true right after prepareAsync and cleared in mPreparedListener; pause returns early
     * while it is true, because MediaPlayer does not accept pause in the preparing state.
     */
    private var isPreparing = false
    var ringListAdapter: MusicAdapter? = null
    /**
     * Filled by getData with the children of the banner column; Myadapter reads it by position
     * modulo its size.
     */
    private var bannerlist: List<ColumnListResponse.Data.Col>? = null
    /**
     * The four sub-column ids are assigned by getData only when the column tree holds the matching
     * fixed ids; getDataList reads subHotId and subNewId, and toRefreshGetData treats a missing
     * subHotId as "column tree not loaded yet".
     */
    private var subHotId: String? = null
    private var subNewId: String? = null
    private var subDYId: String? = null
    private var subLXId: String? = null
    /**
     * Page counter sent as px for both track-list requests: onRefresh sets it to 0, onLoadMore
     * adds one, and getDataList replaces the new list at 0 and appends otherwise.
     */
    private var from: Int = 0
    /**
     * Banner auto-advance task, kept so that initBanner and onDestroyView can remove it from
     * handler.
     */
    private var run: Runnable? = null
    /**
     * Jobs of the five request coroutines, kept only so that onDestroyView can cancel them.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch5: Job? = null
    private var launch4: Job? = null
    private var launch3: Job? = null
    var newSearchAdapter: PlaylistAdapter? = null
    var searchHistoryAdapter: HistoryAdapter? = null
    var searchHiUtils: HistoryManager? = null
    /**
     * While true, onPause leaves a playing preview running, and a track that finishes preparing
     * starts even if the fragment is not resumed.
     */
    var isShowInter: Boolean = false
    /**
     * Page counter for the search list, sent as px by getSearchList; reset to 0 on refresh and
     * when the search field is emptied.
     */
    private var searchFrom: Int = 0
    var type: Int = 0 //0: new list, 1: search list, 2: hot list
    /**
     * Decides what the retry button reloads: "ring" reloads the main page, and "search", "flow",
     * "history" and "editText" reload the search list.
     */
    var status = "ring"

    var searchList: MutableList<AudioListResponse.Data> = mutableListOf()
    /**
     * Index of the playing search item, or -1; onCompletion uses getOrNull, so -1 or an index past
     * a reloaded list is skipped.
     */
    var mSearchPosition = -1

    var ringHotList: MutableList<AudioListResponse.Data> = mutableListOf()
    var ringNewList: MutableList<AudioListResponse.Data> = mutableListOf()
    private var mHotPosition = -1
    /**
     * Index of the playing item in ringNewList, or -1; it is handled the same way as
     * mSearchPosition in onCompletion.
     */
    var mNewPosition = -1

    /**
     * Current query; getSearchList sends it as w and requires it to be non-null, and the text
     * watcher resets it to an empty string when the field is cleared.
     */
    var searchContent: String? = null

    override fun setLayoutResId(): Int {
        return R.layout.fwnptas_kbyu
    }


    override fun initView() {
        // onResume checks this flag and clears it, so the native ad there loads once for each view
        // that initView builds.
        SpUtils.set("isFirst1", true)

        //set>>>
        LayoutUtils.setPaddingSmart(requireActivity(), zahgyh)

        // A new player for each view; the previous view's player was released in onDestroyView.
        mMideaPlayer = MediaPlayer()
        // The main track list and the search result list each get a vertical layout manager and
        // their own adapter.
        oxlyt.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        ringListAdapter = MusicAdapter(requireActivity())
        oxlyt.adapter = ringListAdapter
        uvjis_iqlnfr.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        newSearchAdapter = PlaylistAdapter(requireActivity())
        uvjis_iqlnfr.adapter = newSearchAdapter

        //click>>>
        ClickUtils.doubleClick(alawtz, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Each of these shortcut clicks is handed to the activity's loadInter as an action
                // object built with this fragment.
                requireActivity().loadInter(OpenContentActivityAction(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(xjiq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(RingtoneListClick(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(istywz, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(HotBgmClick(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(jibjxr_jvdnsq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(PopularSongClick(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(geqstzn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(FavoriteSongClick(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(qmruw, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(HotBgmOtherClick(this@RingFragment))
            }
        })
        ClickUtils.doubleClick(bhymvz, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(CallShowRingListClick(this@RingFragment))
            }
        })

        ClickUtils.doubleClick(bbwerss, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Retry button: it reloads the mode that status names and passes true, so that an
                // offline device gets a toast instead of a silent failure.
                when(status){
                    "ring"->{
                        toGetData(true)
                    }
                    "search","flow","history","editText"->{
                        toRefreshSearchData(true)
                    }
                }
            }
        })


        egctqof?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load more on the main list: from is increased before the reload so that getDataList
            // requests the next page and appends it.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requireActivity().loadInter(EmptyLoadMoreAction)
                from++
                status = "ring"
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                requireActivity().loadInter(EmptyRefreshAction)
                // Refresh restarts at page 0, and any preview is paused because the list it points
                // into is about to be replaced.
                from = 0
                status = "ring"
                if (isPlaying()) {
                    pause()
                }
                toRefreshGetData()
            }
        })

        swvxd?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The search list pages the same way with searchFrom, and status becomes "search" so
            // that the retry button reloads search results.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requireActivity().loadInter(LoadMoreNoOp)
                searchFrom++
                status = "search"
                toRefreshSearchData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                requireActivity().loadInter(RefreshNoOp)
                searchFrom = 0
                status = "search"
                if (isPlaying()) {
                    pause()
                }
                toRefreshSearchData()
            }
        })
        ClickUtils.doubleClick(schufk_phrczzb, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Cancelling a search reports an analytics event, switches status back to the main
                // list and restores the main layout.
                MobclickAgent.onEvent(requireActivity(), "qx")
                status = "ring"
                toCancelSearch()
            }
        })

        searchHiUtils = HistoryManager()
        searchHistoryAdapter = HistoryAdapter()
        searchHistoryAdapter!!.setDeleteListener(object : HistoryAdapter.Linstener {
            override fun onClick(name: String) {
                LogUtils.e("delete name $name")
                // deleteHistoryList returns what remains; when nothing remains, the history
                // section kebhxx is hidden and the adapter keeps its old rows.
                val deleteHistoryList = searchHiUtils!!.deleteHistoryList(name)
                if (deleteHistoryList.isNotEmpty()) {
                    kebhxx.visibility = View.VISIBLE
                    searchHistoryAdapter!!.setNewInstance(deleteHistoryList as MutableList<String>)
                    searchHistoryAdapter!!.notifyDataSetChanged()
                } else {
                    kebhxx.visibility = View.GONE
                }
            }
        })
        // Any exception while building the history list is caught and ignored, so the rest of
        // initView still runs.
        try {
            nnqcknn_xljq.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val subsets = searchHiUtils!!.historyList
            if (subsets.isNotEmpty()) {
                kebhxx.visibility = View.VISIBLE
            } else {
                kebhxx.visibility = View.GONE
            }
            nnqcknn_xljq.adapter = searchHistoryAdapter
            // The stored history is cast to a mutable list before it is handed to the adapter.
            searchHistoryAdapter!!.setNewInstance(subsets as MutableList<String>)
            // The tapped word is the one the row shows, in whatever order the list was shown.
            searchHistoryAdapter!!.setOnItemClickListener { adapter, view, position ->
                val name = searchHistoryAdapter!!.getItem(position)
                searchByName(name.toString())
            }
        } catch (_: Exception) {
        }
        tnrv.click {
            // After clearing, the history is read back and the section shows again only if
            // something is still stored.
            searchHiUtils!!.clearHistory()
            val subsets = searchHiUtils!!.historyList
            if (subsets.isNotEmpty()) {
                kebhxx.visibility = View.VISIBLE
                searchHistoryAdapter!!.setNewInstance(subsets as MutableList<String>)
                searchHistoryAdapter!!.notifyDataSetChanged()
            } else {
                kebhxx.visibility = View.GONE
            }
        }
        wfkx_itopkph.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Only onTextChanged acts: once the field is empty, searchFrom is set to 0 and
            // searchContent to an empty string, so the next search starts at the first page.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val text = wfkx_itopkph.text
                if (text.isEmpty()) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        wfkx_itopkph.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = wfkx_itopkph.text
                if (text.isNotEmpty()) {
                    toHideSoft()

                    searchContent = wfkx_itopkph.text.toString().trim()
                    wfkx_itopkph.setSelection(wfkx_itopkph.text.length)
                    if (!TextUtils.isEmpty(searchContent)) {
                        requireActivity().loadInter(SearchHistoryInsertAction(this))
                    }
                    return@OnEditorActionListener true
                } else {
                    Toast.makeText(requireContext(), "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                }
            }
            return@OnEditorActionListener false
        })
        fgrmvth.paint.flags = 8
        ClickUtils.doubleClick(fgrmvth, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Opens a fixed web page in the app's own viewer with a fixed title.
                WebPageLauncher.showWeb(requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统")
            }
        })
    }

    /**
     * Returns to the main page, or to the offline view cttokn_qqbeu when there is no network, then
     * clears the field and hides the keyboard.
     */
    private fun toCancelSearch() {
        if (isInternetAvailable()) {
            egctqof.visibility = View.VISIBLE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.GONE

        } else {
            egctqof.visibility = View.GONE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.VISIBLE

        }
        // Clearing the field fires the text watcher, which also resets searchFrom and
        // searchContent.
        wfkx_itopkph.setText("")
        toHideSoft()
        // Only a search-list preview is stopped here; every search item loses its playing flag,
        // not just the one at mSearchPosition.
        if (type == 1 && isPlaying()) {
            pause()
            for (data in searchList) {
                data.isPlaying = false
            }
            newSearchAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        toGetData()
    }

    /**
     * Loads the column tree for a fixed column id with px 0 and ps 20, then derives the banner and
     * the sub-column ids from it.
     */
    private fun getData() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService: VideoService = ApiServiceFactory(2).getService()
                val map: MutableMap<String, Any> = HashMap()
                val tokenKey: String = SpUtils.getString("callshow_key")
                map["a"] = tokenKey
                map["id"] = "324821"
                map["px"] = 0
                map["ps"] = 20
                // tc is a random UUID with its hyphens removed, so each request carries a fresh
                // 32-character hex value.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val column: ColumnListResponse = apiService.getColumnSub(map)
                // If the response has no data or no cols, nothing further runs, so neither the
                // banner nor the track lists load.
                column.data?.cols?.let {
                    // The banner column is picked out by its fixed name; the first match's
                    // children become bannerlist.
                    val banner = it.filter {
                        it.name == "轮播图"
                    }
                    bannerlist = banner[0].cols as List<ColumnListResponse.Data.Col>
                    initBanner()
                    val others = column.data!!.cols!!.filter {
                        it.name != "轮播图"
                    }
                    // Each child whose id equals one of four fixed ids sets the matching field to
                    // that same id; children with other ids are ignored.
                    for (mutableList in others) {
                        when (mutableList.id) {
                            "310301" -> subNewId = mutableList.id
                            "315497" -> subHotId = mutableList.id
                            "317133" -> subDYId = mutableList.id
                            "317137" -> subLXId = mutableList.id
                        }
                    }
                    // Runs after the id loop because getDataList reads subHotId and subNewId with
                    // !!. If one was not found, the exception is caught inside getDataList's coroutines.
                    getDataList()
                }
            } catch (e: Exception) {
                // Only timeout and TLS handshake failures switch the page to the offline view; see
                // toException.
                toException(e)
            }
        }
    }

    private fun initBanner() {
        // a reload of the column tree replaces the running cycle instead of adding another
        run?.let { handler.removeCallbacks(it) }
        // A fresh adapter restarts the pager at item 0, and with an item count of Int.MAX_VALUE
        // the auto-advance can keep moving forward.
        sokm_zoppyc.adapter = Myadapter()
        sokm_zoppyc.currentItem = 0
        // advance the banner by one page every 3 seconds
        run = Runnable() {
            sokm_zoppyc.currentItem = sokm_zoppyc.currentItem + 1
            // The task reposts itself, so it loops until it is removed by the next initBanner or
            // by onDestroyView.
            handler.postDelayed(run!!, 3 * 1000)
        }
        handler.postDelayed(run!!, 3 * 1000)
    }

    /**
     * Starts two independent requests that share the page counter from: a hot list with ps 3 and
     * the new list with ps 10, which feeds the visible adapter.
     */
    private fun getDataList() {
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService: VideoService = ApiServiceFactory(2).getService()
                val map: MutableMap<String, Any> = HashMap()

                val tokenKey: String = SpUtils.getString("callshow_key")
                map["a"] = tokenKey
                //315497
                map["id"] = subHotId!!
                map["px"] = from
                map["ps"] = 3
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val column: AudioListResponse = apiService.getColumnList(map)
                column.data?.let {
                    // The hot list is replaced on every call and is not given to any adapter here;
                    // onCompletion reads it when type is 2.
                    ringHotList = it as MutableList<AudioListResponse.Data>
                }
            } catch (e: Exception) {
                toException(e)
            }
        }
        launch5 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService: VideoService = ApiServiceFactory(2).getService()
                val map: MutableMap<String, Any> = HashMap()

                val tokenKey: String = SpUtils.getString("callshow_key")
                map["a"] = tokenKey
                map["id"] = subNewId!!
                map["px"] = from
                map["ps"] = 10
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val column: AudioListResponse = apiService.getColumnList(map)
                // The spinner that is closed depends on from: refresh at page 0 and load-more on
                // later pages.
                if (from == 0) {
                    egctqof?.finishRefresh()
                } else {
                    egctqof?.finishLoadMore()
                }
                column.data?.let {
                    // Load more stays enabled only while a full page comes back; for example, 7
                    // items out of 10 disable it.
                    egctqof?.setEnableLoadMore(it.size >= 10)
                    if (from == 0) {
                        // Page 0 takes the response list itself as ringNewList, and later pages
                        // append to it and hand the whole list to the adapter again.
                        ringNewList = it as MutableList<AudioListResponse.Data>
                        ringListAdapter?.setNewInstance(ringNewList)
                    } else {
                        ringNewList.addAll(it as MutableList<AudioListResponse.Data>)
                        ringListAdapter?.setList(ringNewList)
                    }
                    // The item button listener is set again after every successful load.
                    ringListAdapter?.setButtonListener(RingtoneListListener(this@RingFragment))
                }
            } catch (e: Exception) {
                // The failure path closes the same spinner, so that a failed page does not leave
                // the refresh layout stuck loading.
                if (from == 0) {
                    egctqof?.finishRefresh()
                } else {
                    egctqof?.finishLoadMore()
                }
                toException(e)
            }
        }

    }

    /**
     * Remembers the chosen track in mAudioBean and offers three actions: the colour-ring and
     * ringtone actions go through loadFull, and the download action goes through loadInter.
     */
    fun toSettingCLorRing(bean: AudioListResponse.Data) {
        mAudioBean = bean
        val ringInfoDialog = RingSettingDialog(requireActivity(), bean)
        ringInfoDialog.setButtonListener(object : RingSettingDialog.Linstener {
            override fun onSetCl() {
                requireActivity().loadFull(SetColorRingAction(this@RingFragment, bean))
            }

            override fun onSetRing() {
                requireActivity().loadFull(RequestRingPermissionAction(this@RingFragment))
            }

            override fun onSetDownload() {
                requireActivity().loadInter(RequestDownloadPermissionAction(this@RingFragment))
            }
        })
        ringInfoDialog.show()
    }

    /**
     * Downloads the audio of mAudioBean; isToRing is passed on to the download callback unchanged.
     */
    fun downloadVideo(isToRing: Boolean = true) {
        DownloadUtils.downloadAudioUrl(mAudioBean?.audiourl, RingtoneDownloadCallback(isToRing, this))
    }


    /**
     * The track chosen last in toSettingCLorRing, read by downloadVideo, toSetRing and
     * toSetSuccessDialog.
     */
    private var mAudioBean: AudioListResponse.Data? = null

    fun toRing() {
        toRequestRing()
    }

    /**
     * Request code that lets onActivityResult recognise the return from the write-settings screen.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 10000

    /**
     * On API 23 and above the ringtone is set at once if the app may write system settings;
     * otherwise this app's settings page opens, and onActivityResult continues from there.
     */
    private fun toRequestRing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            if (Settings.System.canWrite(requireActivity())) {
                toSetRing()
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.data = Uri.parse("package:" + requireActivity().packageName);
                startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING);
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            // Permission is checked again instead of reading resultCode, because that screen
            // grants or denies outside any result value.
            if (Settings.System.canWrite(requireActivity())) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        }
    }

    private fun toSetRing() {
        // Passes the url, title and singer of mAudioBean; only a success callback is given, which
        // then shows a confirmation dialog.
        RingtoneSetter.setDefaultRing(requireActivity(),
            mAudioBean?.audiourl,
            mAudioBean?.title,
            mAudioBean?.singer,
            object : RingtoneSetter.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            })
    }

    private fun toSetSuccessDialog(){
        val successDialog = ConfirmDialog2(requireActivity())
        successDialog.setSureListener(object : ConfirmDialog2.Linstener{
            override fun onClick() {
                //record
                SpUtils.set("CallShowRing",DownloadUtils.getRingSavePath(mAudioBean?.audiourl))
            }
        })
        successDialog.show()
    }

    private fun toShowPermissionFail() {
       // The dialog is built with variant 1, and its confirm button only closes it.
       val failDialog = ConfirmDialog2(requireActivity(), 1)
        failDialog.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
            }
        })
       failDialog.show()
    }

    /**
     * Other exceptions leave the layout unchanged; the caller has already closed any spinner it
     * owns.
     */
    private fun toException(e: Exception){
        if (e is TimeoutException || e is SSLHandshakeException){
                egctqof.visibility = View.GONE
                ecxlqtt.visibility = View.GONE
                tdkla_ctfoq.visibility = View.GONE

                swvxd?.visibility = View.GONE

                cttokn_qqbeu.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the hot search words and rebuilds the iqbvwq row; removeAllViews first means a
     * reload replaces the words instead of adding to them.
     */
    private fun getRmssList() {
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService: VideoService = ApiServiceFactory(2).getService()
                val map: MutableMap<String, Any> = HashMap()

                val tokenKey: String = SpUtils.getString("callshow_key")
                map["a"] = tokenKey
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val data = apiService.getRmSearchList(map)
                iqbvwq.removeAllViews()
                for (i in 0 until data.data!!.size) {
                    val tvInflate = LayoutInflater.from(requireActivity()).inflate(R.layout.zzgfd_yiobh, null, false)
                    val tvFlow = tvInflate.findViewById<TextView>(R.id.uonvbwk_wkokeqq)
                    tvFlow.text = data.data!![i]
                    iqbvwq.addView(tvInflate)
                    // A tapped word fills both text fields and searchContent before it is handed
                    // to loadInter with the response and its index.
                    tvFlow.click {
                        val item = data.data!![i]
                        sivkeoe_hodkis.setText(item)
                        wfkx_itopkph.setText(item)
                        searchContent = item
                        requireActivity().loadInter(HotSearchClickAction(this@RingFragment, data, i))
                    }
                }
            } catch (e: Exception) {
                toException(e)
            }
        }
    }

    /**
     * Online: shows only the main list and starts the column and hot-word loads. Offline: shows
     * cttokn_qqbeu, and a toast appears only when the call came from a click.
     */
    private fun toGetData(isClick: Boolean = false) {
        if (isInternetAvailable()) {
            egctqof.visibility = View.VISIBLE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.GONE

            getData()
            getRmssList()
        } else {
            egctqof.visibility = View.GONE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.VISIBLE
            if (isClick) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the search section with its result list and hides the not-found text, then loads the
     * page named by searchFrom; offline it shows the offline view as toGetData does.
     */
    fun toRefreshSearchData(isClick: Boolean = false) {
        if (isInternetAvailable()) {
            egctqof.visibility = View.GONE
            ecxlqtt.visibility = View.VISIBLE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.VISIBLE
            uvjis_iqlnfr.visibility = View.VISIBLE
            qflbt_nrnzwh.visibility = View.GONE

            cttokn_qqbeu.visibility = View.GONE

            getSearchList()
        } else {
            egctqof.visibility = View.GONE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.VISIBLE
            if (isClick) {
                Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    fun toHideSoft() {
        // The keyboard is hidden through the window's decor view token.
        val decorView: View = requireActivity().getWindow().peekDecorView()
        if (decorView != null) {
            val inputmanger = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(decorView.windowToken, 0)
        }
    }

    /**
     * Used by the main list's refresh and load more. Online, a missing subHotId means the column
     * tree never loaded, so everything is reloaded; otherwise only the track lists are. The return
     * skips closing the spinner, because the requests close it themselves.
     */
    private fun toRefreshGetData(isClick: Boolean = false) {
        val internetAvailable = isInternetAvailable()
        if (internetAvailable) {
            egctqof.visibility = View.VISIBLE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.GONE

            if (subHotId.isNullOrEmpty()) {
                toGetData()
            } else {
                getDataList()
            }
            return
        } else {
            egctqof.visibility = View.GONE
            ecxlqtt.visibility = View.GONE
            tdkla_ctfoq.visibility = View.GONE

            swvxd?.visibility = View.GONE

            cttokn_qqbeu.visibility = View.VISIBLE
        }
        // Offline, nothing will close the spinner later, so it is closed here, as refresh or
        // load-more according to from.
        if (from == 0) {
            egctqof?.finishRefresh()
        } else {
            egctqof?.finishLoadMore()
        }
        if (isClick) {
            Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getSearchList() {
        launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                // A new layout manager is attached to the result list on each search request.
                uvjis_iqlnfr.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

                val apiService: VideoService = ApiServiceFactory(2).getService()
                val map: MutableMap<String, Any> = HashMap()
                val tokenKey: String = SpUtils.getString("callshow_key")
                map["a"] = tokenKey
                map["w"] = searchContent!!
                map["px"] = searchFrom
                map["ps"] = 20
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val listResponse: AudioListResponse = apiService.getSearchLbList(map)
                if (searchFrom == 0) {
                    swvxd?.finishRefresh()
                } else {
                    swvxd?.finishLoadMore()
                }
                // An empty first page shows the not-found text built from the query and hides the
                // result list.
                if (searchFrom == 0 && listResponse.data == null) {
                    swvxd?.visibility = View.VISIBLE
                    uvjis_iqlnfr.visibility = View.GONE
                    qflbt_nrnzwh.visibility = View.VISIBLE
                    qflbt_nrnzwh.text = "未搜索到" + searchContent.toString() + "铃声"
                    return@launch
                }
                LogUtils.e("get search list ${listResponse.data?.size}")
                listResponse.data!!.let {
                    // Load more stays enabled only after a full page of 20; page 0 replaces
                    // searchList and later pages append to it.
                    swvxd?.setEnableLoadMore(it.size >= 20)
                    if (searchFrom == 0) {
                        searchList = it as MutableList<AudioListResponse.Data>
                        newSearchAdapter?.setNewInstance(searchList)
                    } else {
                        searchList.addAll(it as MutableList<AudioListResponse.Data>)
                        newSearchAdapter?.setList(searchList)
                    }
                    newSearchAdapter?.setButtonListener(SearchListListener(this@RingFragment))
                }
            } catch (e: Exception) {
                if (searchFrom == 0) {
                    swvxd?.finishRefresh()
                } else {
                    swvxd?.finishLoadMore()
                }
                toException(e)
            }
        }
    }

    /**
     * Searches for a history word: fills the field, records the word, shows the history reversed,
     * pauses any preview and loads the first results for that word.
     */
    private fun searchByName(name: String) {
        wfkx_itopkph.setText(Editable.Factory.getInstance().newEditable(name))
        searchContent = name
        searchHiUtils!!.insertHistory(name)
        val temp = searchHiUtils!!.historyList
        // The list returned by historyList is reversed before it is shown.
        Collections.reverse(temp)
        searchHistoryAdapter!!.setNewInstance(temp as MutableList<String>)
        searchHistoryAdapter!!.notifyDataSetChanged()
        status = "history"
        if (isPlaying()) {
            pause()
        }
        toRefreshSearchData()
    }

    /**
     * Does nothing while a track is still preparing or when nothing is playing.
     */
    fun pause() {
        if (isPreparing()) {
            return
        }
        if (isPlaying()) {
            mMideaPlayer?.pause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("ringFragment onHiddenChanged $hidden")
        // When the page is hidden, a playing preview is paused and its item flag cleared, then the
        // page leaves search mode.
        if (hidden) {
            if (isPlaying()) {
                pause()
                onCompletion(mMideaPlayer)
            }
            toCancelSearch()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("ringFragment onPause")
        // A preview keeps playing through onPause while isShowInter is true; otherwise it is
        // paused and its item flag cleared.
        if (isPlaying() && !isShowInter) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    override fun onDestroyView() {
        if (isPlaying()) {
            pause()
        }
        // initView makes a new player for a new view, so this one is let go, playing or not, and
        // the requests still out for this view are dropped.
        mMideaPlayer?.release()
        mMideaPlayer = null
        launch1?.cancel(); launch2?.cancel(); launch3?.cancel(); launch4?.cancel(); launch5?.cancel()
        run?.let { handler.removeCallbacks(it) }
        // Removes any remaining callbacks and messages from handler, in addition to the banner
        // task.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    /**
     * reset lets the single player take a new source from any state; preparation is asynchronous,
     * and mPreparedListener starts playback. Only IOException is caught here.
     */
    fun play(audioUrl: String?) {
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(audioUrl)
            mMideaPlayer?.prepareAsync()
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this@RingFragment)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 播放器是否在播放
     */
     fun isPlaying(): Boolean {
        // False after onDestroyView, because the player reference is null by then.
        return mMideaPlayer != null && mMideaPlayer!!.isPlaying
    }

    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    /**
     * Clears the playing flag of the item that type points at. A new-list or search position that a
     * reload has put out of range is skipped; the hot position must be valid. For type 2 no adapter
     * is notified.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        LogUtils.e("MediaPlayer onCompletion")
        when (type) {
            0 -> {
                ringNewList.getOrNull(mNewPosition)?.isPlaying = false
                ringListAdapter?.notifyDataSetChanged()
            }
            1 -> {
                searchList.getOrNull(mSearchPosition)?.isPlaying = false
                newSearchAdapter?.notifyDataSetChanged()
            }
            2 -> {
                ringHotList[mHotPosition].isPlaying = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads the native ad into biuzytt once per view, since initView sets the flag again.
        if (SpUtils.getBoolean("isFirst1")) {
            SpUtils.set("isFirst1", false)
            requireActivity().loadNative(biuzytt)
        }
    }

    /**
     * Handler that drives the banner, bound to the looper of the thread that constructs the
     * fragment.
     */
    private val handler = Handler()

    private val mPreparedListener: MediaPlayer.OnPreparedListener = MediaPlayer.OnPreparedListener() {
        // Preparation is over, so pause may act on this player again.
        isPreparing = false
        // Ready while the page is away: treated as onPause treats a playing track.
        if (isShowInter || isResumed) mMideaPlayer?.start() else onCompletion(mMideaPlayer)
    }

    /**
     * Banner pager that repeats bannerlist without end by mapping each position onto it with
     * modulo.
     */
    inner class Myadapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(requireActivity())

            bannerlist?.let {
                // For example, with 4 images, position 9 shows image 9 % 4 = 1.
                val simg = it.get(position % it.size).simg
                if (!TextUtils.isEmpty(simg)) {
                    // Images are loaded through Picasso with rounded corners of 12 and stretched
                    // to fill the view.
                    Picasso.get().load(simg).transform(PicassoRoundedCorners(12)).into(imageView)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    container.addView(imageView)
                }
            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            // The very large count lets currentItem keep increasing for auto-advance without
            // reaching an end.
            return Int.MAX_VALUE
        }
    }


}
