/*
 * Shows a vertically paged list of videos that fills the screen one row at a time, plays the row
 * the list settles on, and lets the user download a video, set it as the call display or set its
 * audio as the ringtone. The starting list, position, sub id and page number come in through
 * companion fields that actionStart sets just before launching. When the user settles on the
 * second-to-last row, the next page is fetched and appended. Each row button first points mHolder
 * and mVideoBean at its own row and sets type, then calls checkAndRequestPermission. From there
 * the flow runs through an ad, downloadVideo, Mp4Separator, toSetCall and toSetRingOrCall, then
 * through setup screens or dialogs, and ends in setDefaultCall, which writes preferences and posts
 * an event.
 */
package com.telderix.call

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telderix.adapter.BaseRecyclerAdapter
import com.telderix.adapter.CommonViewHolder
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.LogUtils
import com.common.utils.PermissionChecker
import com.common.utils.PlayHistoryUtil
import com.common.utils.SpUtils
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.downloader.core.DownloadCallback
import com.downloader.core.DownloadTask
import com.downloader.core.DownloadUtils
import com.app.ui.base.BaseActivity
import com.evnelia.setting.RingtoneSetter
import com.telderix.player.VideoPlayer
import com.umeng.analytics.MobclickAgent
import com.ui.dialog.ConfirmDialog2
import com.ui.dialog.PermissionTipDialog
import com.data.bean.MessageEvent
import com.data.bean.VideoListResponse
import com.yn.callshow.musics.R
import com.ads.helper.checkPermisssion
import com.ads.helper.getCallShow
import com.ads.helper.getPermissionExternal
import com.ads.helper.loadFull
import com.ads.helper.loadInter
import com.network.api.ApiServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.UUID

class VideoListActivity : BaseActivity() {
    /**
     * Assigned in initView; the scroll listener passes it to snapHelper.findSnapView, so it must
     * be set before any scrolling.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var snapHelper: PagerSnapHelper
    /**
     * Adapter position of the last row the list settled on. It starts at 0, so if the list opens
     * at row 5, the first settle at 5 counts as a change: it releases the players and starts row 5
     * again.
     */
    private var currentPosition = 0
    /**
     * Chooses the branch in checkAndRequestPermission and toSetRingOrCall. The values handled are
     * "download", "call", "ring" and "video".
     */
    var type: String? = null
    /**
     * Target row for download and setting actions. Binding, row clicks and scroll settles all
     * overwrite it, so it holds whichever of these happened last.
     */
    private var mVideoBean: VideoListResponse.DataDTO? = null
    private var mHolder: VideoViewHolder? = null
    /**
     * Becomes false for good once a page returns fewer than 10 items, which stops further page
     * requests.
     */
    var isCanScroll = true
    /**
     * Set in onPause so that onResume continues playback only after a real pause, and not on the
     * first resume after creation.
     */
    private var isPlayResume = false
    /**
     * Makes sure the opening row autoplays from onHolder only once, however often it is bound
     * again.
     */
    private var openingPlayed = false
    var videoAdapter: ListVideoAdapter? = null
    /**
     * Job of the latest page request only; each getDataList call replaces it, and onDestroy
     * cancels it.
     */
    private var launch1: Job? = null

    /**
     * Request codes that onActivityResult uses to decide how to continue after a setup screen, the
     * system settings screen or the local video picker.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_GENERAL_SYSTEM_SETTING = 101
    private val REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS = 102

    /**
     * Static state shared by every instance. actionStart overwrites all four fields before each
     * launch, so a second launch replaces the values any open instance still reads.
     */
    companion object {
        private var mSubId: String? = ""
        /**
         * Adapter position to open at. onHolder also compares each bound position to it to decide
         * on autoplay.
         */
        private var mPosition = 0
        /**
         * Page number sent to the server as "px". The scroll listener increments it before
         * fetching, and a failed fetch decrements it again.
         */
        private var mFrom = 0
        /**
         * The list that getDataList appends pages to. The caller's own list object is stored here,
         * so appended pages also show up in the caller's list.
         */
        private var mList: MutableList<VideoListResponse.DataDTO>? = null

        /**
         * Passes its arguments through the companion fields rather than Intent extras, so nothing
         * is serialized. The list is read later by initView and by every page fetch.
         */
        fun actionStart(
            context: Context,
            list: MutableList<VideoListResponse.DataDTO>?,
            position: Int = 0,
            subId: String? = "",
            form: Int = 0
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            mPosition = position
            mList = list
            mSubId = subId
            mFrom = form
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.gojj_dgjld
    }

    override fun initView(savedInstanceState: Bundle?) {
        val relativeLayout = findViewById<RelativeLayout>(R.id.kqnrn)
        // Adjusts the root layout's padding and sets the bar style through LayoutUtils before the
        // list is set up.
        LayoutUtils.setPaddingSmart(this, relativeLayout)
        LayoutUtils.darkMode(this, false)

        // Snaps the list to one row per fling. Together with the MATCH_PARENT row height set in
        // onHolder, this turns the list into full-screen pages.
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.qbigi))
        videoAdapter = ListVideoAdapter(mList)
        layoutManager = object : LinearLayoutManager(this) {
            // Paging is locked while the back button is disabled (during a download)
            override fun canScrollVertically(): Boolean {
                return findViewById<LinearLayout>(R.id.cljuau).isEnabled
            }
        }

        findViewById<RecyclerView>(R.id.qbigi).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.qbigi).adapter = videoAdapter
        // Jumps to the opening row. That row's autoplay comes from onHolder through mPosition and
        // openingPlayed, not from the scroll listener.
        findViewById<RecyclerView>(R.id.qbigi).scrollToPosition(mPosition)


        // Closes the screen. downloadVideo disables this button while a download runs, which also
        // blocks paging and the back key.
        findViewById<LinearLayout>(R.id.cljuau).setOnClickListener {
            finish()
        }

        // Mute toggle. It needs a network connection, and the flip only happens in the callback of
        // the interstitial shown by loadInter. It switches the player volume between 1 and 0,
        // swaps the icon and stores the new "isNoVoice" value. If anything inside throws, the rest
        // is skipped and the error is swallowed.
        findViewById<ImageView>(R.id.czidrby).setOnClickListener {
            if (!isInternetAvailable()) {
                Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            loadInter(this) {
                try {
                    if (SpUtils.getBoolean("isNoVoice")) {
                        VideoPlayer.setVolume(1)
                        findViewById<ImageView>(R.id.czidrby).setImageResource(R.mipmap.zgmzld_gnkcf)
                        SpUtils.set("isNoVoice", false)
                    } else {
                        VideoPlayer.setVolume(0)
                        findViewById<ImageView>(R.id.czidrby).setImageResource(R.mipmap.vbmzv_wxmsesg)
                        SpUtils.set("isNoVoice", true)
                    }
                } catch (e: Exception) {

                }
            }
        }
        // Applies the saved mute state when the screen opens, so the player volume and the icon
        // match the preference from the start.
        if (SpUtils.getBoolean("isNoVoice")) {
            VideoPlayer.setVolume(0)
            findViewById<ImageView>(R.id.czidrby).setImageResource(R.mipmap.vbmzv_wxmsesg)
        } else {
            VideoPlayer.setVolume(1)
            findViewById<ImageView>(R.id.czidrby).setImageResource(R.mipmap.zgmzld_gnkcf)
        }
    }

    // Back is swallowed while the back button is disabled (during a download)
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<LinearLayout>(R.id.cljuau).isEnabled) {
                return super.dispatchKeyEvent(event)
            } else {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Fetches one page of 10 items for mSubId at page mFrom, using the value passed in by the
     * getCallShow callback as "a". On success it appends the items to mList and tells the adapter
     * to redraw. A page shorter than 10 turns paging off.
     */
    private fun getDataList() {
        getCallShow(this) {
            // Runs on the main dispatcher, so the items are appended and the adapter notified on
            // the UI thread once the request returns.
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val map = HashMap<String, Any>()
                    map["a"] = it
                    // A null mSubId throws here inside the try block. The catch then decrements
                    // mFrom, just as it does for a failed request.
                    map["id"] = mSubId!!
                    map["px"] = mFrom
                    // Page size. The size < 10 test below depends on this value to detect the last
                    // page.
                    map["ps"] = 10
                    // A fresh 32-character hex token for each request: a random UUID with its four
                    // dashes removed.
                    map["tc"] = UUID.randomUUID().toString().replace("-", "")

                    val response =
                        ApiServiceFactory(2).getService()
                            .getVideoList(map)
                    response.data?.let {
                        if (it.size < 10) {
                            isCanScroll = false
                        }
                        mList?.addAll(it)
                        videoAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // the page was not had, so the next landing near the end asks for it again
                    mFrom--
                }
            }
        }
    }

    override fun initData() {
        // All playback after the opening row is driven by this listener. It reacts only when
        // scrolling comes to rest.
        findViewById<RecyclerView>(R.id.qbigi).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(layoutManager)
                    val position = recyclerView.getChildAdapterPosition(snapView!!)
                    // Acts only when the list settled on a different row. It stops every player,
                    // starts the new row if online, makes the row the action target, and may fetch
                    // the next page.
                    if (currentPosition != position) {
                        VideoPlayer.releaseAllVideos()

                        val viewHolder = recyclerView.getChildViewHolder(snapView)
                        if (viewHolder is VideoViewHolder) {
                            if (isInternetAvailable()) {
                                viewHolder.jz_video.startVideoAfterPreloading()
                            } else {
                                Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG)
                                    .show()
                            }

                            // Keeps the download and setting actions aimed at the row now on
                            // screen, even though binding may have pointed them at a neighbour
                            // row.
                            mVideoBean = mList?.get(position)
                            mHolder = viewHolder
                        }
                        // Fetches ahead when the user lands on the second-to-last row. For
                        // example, with 10 rows loaded, landing on index 8 raises mFrom from 1 to
                        // 2 and requests page 2.
                        if (position == mList!!.size - 2 && isCanScroll) {
                            mFrom++
                            getDataList()
                        }
                    }
                    // Recorded even when the position did not change, so the next settle is
                    // compared with this one.
                    currentPosition = position
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
    }


    /**
     * Checks the network, then asks for storage permission through checkPermisssion with request
     * code 1. Once granted, "download", "call" and "ring" each show a full-screen ad through
     * loadFull and then start downloadVideo. "video" instead opens the local video picker, and its
     * result comes back under REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS.
     */
    fun checkAndRequestPermission() {
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        checkPermisssion(this, getPermissionExternal(), 1) {
            when (type) {
                "download" -> {
                    loadFull(this) {
                        downloadVideo()
                    }
                }

                "call" -> {
                    loadFull(this) {
                        downloadVideo()
                    }
                }

                "ring" -> {
                    loadFull(this) {
                        downloadVideo()
                    }
                }

                "video" -> {
                    val intent = Intent(this, SelectLocalVideoActivity::class.java)
                    startActivityForResult(intent, REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS)
                }
            }

        }
    }


    /**
     * Downloads mVideoBean's url. If the file is already present, it goes straight to toSetCall.
     * The callbacks update views through runOnUiThread: start and progress disable the back button
     * and the row background and show the progress overlay, while pause, cancel, completion and
     * error undo all three.
     */
    fun downloadVideo() {
        DownloadUtils.downloadUrl(mVideoBean?.url, object : DownloadCallback {
            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
                toSetCall()
            }

            override fun onPrepare(downloadTask: DownloadTask?) {
                LogUtils.d("download onPrepare")
            }

            override fun onStart(downloadTask: DownloadTask?) {
                LogUtils.d("download onStart")
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.VISIBLE
                }
            }

            override fun onDownloading(downloadTask: DownloadTask?) {
                LogUtils.d("download onDownloading")
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = false
                    mHolder?.iv_bg?.isEnabled = false
                    // The progress percent is cut to a whole number, so 42.7 is shown as "42%".
                    findViewById<TextView>(R.id.uzwqm_qdkwikz).text =
                        downloadTask?.percent?.toInt().toString() + "%"
                }
            }

            override fun onPause(downloadTask: DownloadTask?) {
                LogUtils.d("download onPause")
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }

            override fun onCancel(downloadTask: DownloadTask?) {
                LogUtils.d("download onCancel")
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }

            override fun onCompleted(downloadTask: DownloadTask?) {
                LogUtils.d("download onCompleted")
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                    // Passes the saved video path and the ring path from DownloadUtils to
                    // Mp4Separator. Only a true result continues to toSetCall; false shows a
                    // failure toast.
                    Mp4Separator.separateMp4(
                        DownloadUtils.getVideoSavePath(mVideoBean?.url),
                        DownloadUtils.getRingSavePath(mVideoBean?.url),
                        object : Mp4Separator.Listener {
                            override fun onResult(result: Boolean?) {
                                if (result!!) {
                                    toSetCall()
                                } else {
                                    Toast.makeText(this@VideoListActivity, "视频处理失败！", Toast.LENGTH_LONG).show()
                                }
                            }
                        })


                }
            }

            override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
                LogUtils.d("download onError")
                runOnUiThread {
                    // Shows a toast only when the device is offline. Other errors just restore the
                    // controls without a message.
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG).show()

                    }
                    findViewById<LinearLayout>(R.id.cljuau).isEnabled = true
                    mHolder?.iv_bg?.isEnabled = true
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Redraws the controls of the row in mHolder. If this row's saved video path equals the stored
     * "CallPhoneVideo", the row shows the "已设定" state and disables its background and preview.
     * Otherwise, the global "VideoClick" flag chooses between the preview overlay and the ll_set
     * panel. Because that flag is not stored per row, every row uses the same choice when it is
     * redrawn.
     */
    fun initStatus() {
        LogUtils.e("click status " + SpUtils.getBoolean("VideoClick"))
        when {
            DownloadUtils.getVideoSavePath(
                mVideoBean?.url
            ) == SpUtils.getString("CallPhoneVideo") -> {
                // This row is the current call video, so the setting controls are hidden and
                // tapping the background no longer toggles the panel.
                mHolder?.rl_show?.visibility = View.VISIBLE
                mHolder?.ll_show_right?.visibility = View.VISIBLE
                mHolder?.ll_set?.visibility = View.GONE
                mHolder?.tv_show?.text = "已设定"
                mHolder?.tv_set?.visibility = View.GONE

                mHolder?.iv_bg?.isEnabled = false
                mHolder?.tv_show?.isEnabled = false
            }

            else -> {
                mHolder?.tv_show?.text = "预览"
                mHolder?.tv_set?.visibility = View.VISIBLE
                mHolder?.iv_bg?.isEnabled = true
                mHolder?.tv_show?.isEnabled = true


                when (SpUtils.getBoolean("VideoClick")) {
                    true -> {
                        mHolder?.rl_show?.visibility = View.GONE
                        mHolder?.ll_show_right?.visibility = View.GONE
                        mHolder?.ll_set?.visibility = View.VISIBLE
                    }

                    false -> {
                        mHolder?.rl_show?.visibility = View.VISIBLE
                        mHolder?.ll_show_right?.visibility = View.VISIBLE
                        mHolder?.ll_set?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Download callbacks arrive asynchronously and may come after the screen is closing, so in
     * that case the setting flow stops here.
     */
    fun toSetCall() {
        if (isFinishing) {
            return
        }
        toSetRingOrCall()

    }

    /**
     * For "call", all four checks must pass before setDefaultCall runs; otherwise
     * CallSetupActivity opens, and onActivityResult continues the flow. For "ring", write-settings
     * access is needed on API 23 and above; if it is missing, a tip dialog whose confirm button
     * opens the system page for this package. For "download", the flow ends with a toast.
     */
    private fun toSetRingOrCall() {
        when (type) {
            "call" -> {
                if (PermissionChecker.isDefaultTelecom(this)
                    && PermissionChecker.isCanDrawOverlays(this)
                    && PermissionChecker.isCanWrite(this)
                    && PermissionChecker.isCheckPermission(this)
                ) {
                    setDefaultCall()
                } else {
                    startActivityForResult(Intent(this, CallSetupActivity::class.java), REQUEST_CODE_GENERAL_BASIC)
                }
            }

            "ring" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        toSetRing()
                    } else {
                        val tipDialog = PermissionTipDialog(this, 6)
                        tipDialog.setOnSelectButtonListener(object :
                            PermissionTipDialog.OnSelectQuitListener {
                            override fun sure() {
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                intent.data = Uri.parse("package:" + this@VideoListActivity.packageName)
                                startActivityForResult(
                                    intent,
                                    REQUEST_CODE_GENERAL_SYSTEM_SETTING
                                )
                            }
                        })
                        tipDialog.show()
                    }
                }

            }

            "download" -> ToastUtils.showShort("下载成功")
        }
    }

    /**
     * Sets the ringtone from the row's url, song name and singer. Only on success does it continue
     * to setDefaultCall, which for "ring" stores nothing but "CallShowRing".
     */
    private fun toSetRing() {
        RingtoneSetter.setDefaultRing(
            this,
            mVideoBean?.url,
            mVideoBean?.song?.name,
            mVideoBean?.song?.singer,
            object : RingtoneSetter.Listener {
                override fun onSuccess() {
                    setDefaultCall()
                }
            })

    }

    /**
     * Asks for confirmation. On confirm, it always stores the ring path as "CallShowRing". For
     * "call" it also adds the row to play history if no entry shares its id, and stores its video
     * path as "CallPhoneVideo". It then clears "VideoClick", redraws the row, which now shows the
     * set state, and posts "setCallPhone" on EventBus.
     */
    private fun setDefaultCall() {
        val setCallDialog = ConfirmDialog2(this)
        setCallDialog.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
                SpUtils.set(
                    "CallShowRing",
                    (DownloadUtils.getRingSavePath(mVideoBean?.url))
                )
                if ("ring" == type) {

                } else if ("call" == type) {
                    var isSelect = false
                    for (data in PlayHistoryUtil.getHistoryList()) {
                        if (data.id == mVideoBean?.id) {
                            isSelect = true
                        }
                    }
                    if (!isSelect) {
                        // Entries are inserted with selected set to false. This does not change
                        // existing history entries.
                        mVideoBean?.selected = false
                        PlayHistoryUtil.insertHistory(mVideoBean!!)
                    }
                    SpUtils.set(
                        "CallPhoneVideo",
                        DownloadUtils.getVideoSavePath(mVideoBean?.url)
                    )
                    SpUtils.set("VideoClick", false)

                    initStatus()
                    EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))

                }
            }
        })
        setCallDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("setdefault callback $resultCode")
        // After the call setup screen, only RESULT_OK continues to the confirmation dialog; any
        // other result shows the failure dialog.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC) {
            if (resultCode == Activity.RESULT_OK) {
                setDefaultCall()
            } else {
                toShowPermissionFail()
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_SYSTEM_SETTING) {
            // The result code is not checked here. Write-settings access is tested again directly
            // after the settings page returns.
            if (Settings.System.canWrite(this)) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_LOCAL_SET_SUCCESS) {
            // After the local video picker, the current row is redrawn and "setCallPhone" is
            // posted, whatever the result code.
            initStatus()
            EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
        }
    }

    /**
     * Shows ConfirmDialog2 in mode 1. Its confirm action does nothing beyond closing the dialog,
     * if the dialog closes itself.
     */
    private fun toShowPermissionFail() {
        val confirmDialog3 = ConfirmDialog2(this, 1)
        confirmDialog3.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {

            }

        })
        confirmDialog3.show()
    }

    override fun onResume() {
        super.onResume()
        if (isPlayResume) {
            // Continues playback only if a pause happened since the last resume.
            VideoPlayer.goOnPlayOnResume()
            isPlayResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback on every pause and marks it so that the next onResume continues it.
        VideoPlayer.goOnPlayOnPause()
        isPlayResume = true
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("video list onDestroy")
        // Cancels a page request still in flight, so it does not append items or notify the
        // adapter after the screen is destroyed.
        launch1?.cancel()
        VideoPlayer.releaseAllVideos()
    }

    /**
     * An inner class, so each bind writes to the activity's mHolder, mVideoBean and openingPlayed
     * fields.
     */
    inner class ListVideoAdapter(mList: List<VideoListResponse.DataDTO>?) :
        BaseRecyclerAdapter<VideoListResponse.DataDTO, VideoViewHolder>(mList) {
        override fun onCreateHolder(): VideoViewHolder {
            val viewByRes = getViewByRes(R.layout.okpp_mwmkb_zelkce)
            return VideoViewHolder(viewByRes)
        }

        override fun onHolder(
            holder: VideoViewHolder?,
            bean: VideoListResponse.DataDTO?,
            position: Int
        ) {
            // Binding overwrites mHolder and mVideoBean with the row being bound (a neighbour can be
            // bound off screen), so each of the row's buttons points them back at its own row.
            mHolder = holder
            mVideoBean = bean

            // Every row is forced to MATCH_PARENT height, so each row fills the list and the snap
            // helper moves one row per page.
            val itemView = holder?.itemView!!
            val layoutParams = itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Preview button. It needs a network connection, logs the "yl" analytics event and
            // shows an interstitial. Then it sets "VideoClick" to true and redraws the row, which
            // switches the row to the ll_set panel.
            ClickUtils.doubleClick(holder.tv_show, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    mHolder = holder; mVideoBean = bean
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                        return
                    }
                    MobclickAgent.onEvent(this@VideoListActivity, "yl")


                    loadInter(this@VideoListActivity) {

                        SpUtils.set("VideoClick", true)
                        initStatus()
                    }

                }

            })

            // Starts the download-only flow for this row, which ends with the "下载成功" toast.
            ClickUtils.doubleClick(holder.tv_downlaod_video, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    mHolder = holder; mVideoBean = bean
                    type = "download"
                    checkAndRequestPermission()
                }

            })
            // The refuse and accept buttons both start the same "call" flow for this row.
            ClickUtils.doubleClick(holder.iv_refuse, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    mHolder = holder; mVideoBean = bean
                    type = "call"
                    checkAndRequestPermission()
                }

            })
            ClickUtils.doubleClick(holder.iv_accept, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    mHolder = holder; mVideoBean = bean
                    type = "call"
                    checkAndRequestPermission()
                }

            })
            // Starts the "call" flow for this row, like refuse and accept, after logging the
            // "szldx" analytics event.
            ClickUtils.doubleClick(holder.tv_set, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    mHolder = holder; mVideoBean = bean
                    MobclickAgent.onEvent(this@VideoListActivity, "szldx")
                    type = "call"
                    checkAndRequestPermission()
                }

            })
            // Draws this row's initial state, since mHolder was just pointed at it.
            initStatus()
            // Toggles the global "VideoClick" flag and redraws this row. Other rows pick up the
            // new value the next time they are redrawn.
            holder.iv_bg.setOnClickListener {
                mHolder = holder; mVideoBean = bean
                if (SpUtils.getBoolean("VideoClick")) {
                    SpUtils.set("VideoClick", false)
                } else {
                    SpUtils.set("VideoClick", true)
                }
                initStatus()
            }

            // mVideoBean equals bean at this point, because it was assigned at the top of this
            // method.
            holder.tv_video_name.text = mVideoBean?.nm
            holder.jz_video.setUp(mVideoBean?.url, mVideoBean?.nm, 0)
            Glide.with(context).load(mVideoBean?.pvurl).into(holder.jz_video.posterImageView)

            VideoPlayer.setVideoImageDisplayType(1)

            // The row at the opening position autoplays when it is first bound; later binds, on
            // screen or off, leave playback to the scroll listener.
            if (mPosition == position && !openingPlayed) {
                openingPlayed = true
                if (isInternetAvailable()) {
                    holder.jz_video.startVideoAfterPreloading()
                } else {
                    Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Row 0 autoplays only if bound before the opening row has started.
            if (position == 0 && !openingPlayed) {
                // When the list opens at row 0, the first block has already set openingPlayed, so
                // this block does not start row 0 a second time.
                if (isInternetAvailable()) {
                    holder.jz_video.startVideoAfterPreloading()
                } else {
                    Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * Looks up each child view once, when the row view is created, so binding does not search by
     * id again.
     */
    inner class VideoViewHolder(var rootView: View) :
        CommonViewHolder(
            rootView
        ) {
        var tv_video_name: TextView
        var iv_bg: ImageView
        var jz_video: VideoPlayer
        var tv_show: TextView
        var tv_downlaod_video: TextView
        var iv_refuse: ImageView
        var iv_accept: ImageView
        var tv_set: TextView
        var rl_show: RelativeLayout
        var ll_show_right: LinearLayout
        var ll_set: LinearLayout

        init {
            tv_video_name = rootView.findViewById(R.id.emeej_yjhurf);
            iv_bg = rootView.findViewById(R.id.xrvzxcu);
            jz_video = rootView.findViewById(R.id.peuejb_zayens);
            tv_show = rootView.findViewById(R.id.ofyha);
            tv_downlaod_video = rootView.findViewById(R.id.zwoza_faqavx)
            iv_refuse = rootView.findViewById(R.id.zmvw_iyxh)
            iv_accept = rootView.findViewById(R.id.cbvqolb_wxnpy)
            tv_set = rootView.findViewById(R.id.anydnj_kparxje)
            rl_show = rootView.findViewById(R.id.gvxqpea_hjvnqvi)
            ll_show_right = rootView.findViewById(R.id.ppipxwh_rbbapcg)
            ll_set = rootView.findViewById(R.id.nugmnrm)
        }
    }
}
