/*
 * Shows a paged ranking list of audio tracks for one chart id and lets the user preview a track,
 * then set it as ringtone, download it, or open a ring-back tone web page. initView reads the
 * chart id and name from the Intent and wires the list and the pull-to-refresh layout. initData
 * and the refresh callbacks pass a network check and reach getDataList, which fetches pages of 20
 * into columnList. Row taps drive one shared MediaPlayer through play, pause and onCompletion,
 * keeping each item's playing flag in step with mPosition. Setting a ringtone runs
 * toSettingCLorRing, downloadVideo, toRing, toRequestRing and, once write-settings access is
 * granted, toSetRing.
 */
package com.evnelia.setting

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telderix.adapter.MusicAdapter
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.LogUtils
import com.common.utils.SpUtils
import com.common.utils.ThreadUtils
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.downloader.core.DownloadCallback
import com.downloader.core.DownloadTask
import com.downloader.core.DownloadUtils
import com.evnelia.setting.web.WebPageLauncher
import com.app.ui.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.data.bean.AudioListResponse
import com.ui.dialog.ConfirmDialog2
import com.ui.dialog.RingSettingDialog
import com.ads.helper.checkPermisssion
import com.ads.helper.loadFull
import com.ads.helper.permissionExternal
import com.network.api.ApiServiceFactory
import com.yn.callshow.musics.R

import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Listens for playback end itself, so play registers this activity as the completion listener,
 * while onPause and mPreparedListener call onCompletion directly to clear the row flag.
 */
class RingRankActivity : BaseActivity(), MediaPlayer.OnCompletionListener {
    /**
     * While true, leaving the screen neither pauses the track nor stops a prepared one from
     * starting; onPlay resets it to false on every tap.
     */
    var isShowInter=false
    private var name: String? = ""
    private var subId: String? = null
    var ringListAdapter: MusicAdapter? = null
    /**
     * Backing list for the adapter: replaced by the response list on page 0 and appended to on
     * later pages, so mPosition indexes into it.
     */
    var columnList = mutableListOf<AudioListResponse.Data>()
    /**
     * Index of the last tapped row, -1 until the first tap; onPlay compares it to tell a pause tap
     * from a new track.
     */
    var mPosition = -1
    /**
     * Cancelled in onDestroy together with launch2, which holds the running list request.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var mMideaPlayer: MediaPlayer? = null
    private var mAudioBean: AudioListResponse.Data? = null
    /**
     * Matched in onActivityResult to route the return from the system write-settings screen.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 10001
    /**
     * Storage permissions handed out by getSs; the ring and download paths here check
     * permissionExternal instead.
     */
    private val ss = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst2", true)

        LayoutUtils.setPaddingSmart(this, findViewById(R.id.imwym_lukulq))
        LayoutUtils.darkMode(this, true)

        val intent = intent
        // subid picks the chart for every request, while name only chooses the header background
        // below.
        subId = intent.getStringExtra("subid")
        name = intent.getStringExtra("name")

        // One player per activity, reused for every track; play resets it rather than making a new
        // one.
        mMideaPlayer = MediaPlayer()

        // Each of the four known chart names maps to its own header background; any other or null
        // name keeps the layout's default.
        when (name) {
            "人气榜" ->
                findViewById<RelativeLayout>(R.id.imwym_lukulq).setBackgroundResource(R.mipmap.hefls_uwvxh)
            "最新榜" ->
                findViewById<RelativeLayout>(R.id.imwym_lukulq).setBackgroundResource(R.mipmap.anslv_cbfamgu_zgooo)
            "最热榜" ->
                findViewById<RelativeLayout>(R.id.imwym_lukulq).setBackgroundResource(R.mipmap.yfduh_omhmmc)
            "飙升榜" ->
                findViewById<RelativeLayout>(R.id.imwym_lukulq).setBackgroundResource(R.mipmap.hpmtyoy_ujatcc)
        }

        findViewById<RecyclerView>(R.id.ejizd_srszdik).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter = MusicAdapter(this)
        findViewById<RecyclerView>(R.id.ejizd_srszdik).adapter = ringListAdapter
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        // The retry control loads again with isClick true, so a toast appears if the network is
        // still down.
        ClickUtils.doubleClick(findViewById(R.id.bbwerss), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toGetData(true)
            }
        })
        //刷新
        findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // from steps by one per load-more, so after a refresh and two load-mores it is 2
                // while 60 rows are shown.
                from++
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 0, so getDataList replaces columnList instead
                // of appending.
                from = 0
                toRefreshGetData()
            }

        })

    }

    private var from = 0

    /**
     * Same network check and view switching as toGetData, without the retry toast.
     */
    private fun toRefreshGetData() {
        if (isInternetAvailable()) {
            // Online: shows the list and hides the no-network panel and the download overlay that
            // onStart shows.
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.VISIBLE;findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE;findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
            getDataList()
        } else {
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE;findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE;findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.wwzry_qaoqyq_zrnb
    }

    override fun initData() {
        toGetData()
    }

    /**
     * isClick only adds a toast when offline, so the automatic load from initData stays silent.
     */
    private fun toGetData(isClick: Boolean = false) {
        if (isInternetAvailable()) {
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.VISIBLE;findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.GONE;findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
            getDataList()
        } else {
            findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE;findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE;findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
            if (isClick) {
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Runs on the main dispatcher, so the suspend getColumnList call resumes here and views can be
     * touched directly; the job is kept in launch2 for onDestroy.
     */
    private fun getDataList() {
        launch2 = CoroutineScope(
            Dispatchers.Main
        ).launch {
            try {
                val map = HashMap<String, Any>()
                // Request fields: stored key, chart id, page from, page size 20 and a fresh token,
                // a UUID's 36 characters with its 4 dashes removed to leave 32.
                map["a"] = SpUtils.getString("callshow_key")
                // A missing subid extra throws here and lands in the catch block, which shows the
                // no-network panel.
                map["id"] = subId!!
                map["px"] = from
                map["ps"] = 20
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val body =ApiServiceFactory(2).getService().getColumnList(map)
                // Stops the spinner that matches the gesture: page 0 comes from the first load or
                // a refresh, later pages from load-more.
                if (from == 0) {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                }
                // A null data list ends here with the spinner already stopped and the list
                // unchanged.
                if (body.data==null){
                    return@launch
                }
                // A page shorter than 20 counts as the last: 13 rows turns load-more off, a full
                // 20 keeps it on.
                if (body.data!!.size < 20) {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.setEnableLoadMore(true)
                }
                if (from == 0) {
                    // The cast does not copy, so columnList becomes the response list itself and
                    // later pages are appended to it.
                    columnList=body.data as MutableList<AudioListResponse.Data>
                    ringListAdapter?.setNewInstance(columnList)
                } else {
                    columnList.addAll(body.data as MutableList<AudioListResponse.Data>)
                    ringListAdapter?.setList(columnList)
                }
                // Set again after every page; the callbacks read columnList when called, so they
                // always see the latest pages.
                ringListAdapter?.setButtonListener(object : MusicAdapter.Linstener {
                    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
                        isShowInter=false
                        //播放
                        if (isPlaying() && mPosition==position){
                            pause()
                            for (info: AudioListResponse.Data in columnList) {
                                info.playing = false
                            }
                            ringListAdapter?.notifyDataSetChanged()
                        }else{
                            loadFull(this@RingRankActivity) {
                                play(columnList[position].audiourl)
                                for (info: AudioListResponse.Data in columnList) {
                                    // Flags are matched by id, so every row sharing the tapped
                                    // track's id shows as playing.
                                    info.playing = info.id == columnList[position].id
                                }
                                ringListAdapter?.notifyDataSetChanged()
                            }
                        }

                        // Also set on the pause path, so a later onCompletion clears this row.
                        mPosition = position
                    }

                    override fun onSet(bean: AudioListResponse.Data) {
                        toSettingCLorRing(bean)
                    }
                })
            } catch (e: Exception) {
                if (from == 0) {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.finishLoadMore()
                }
                findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.cttokn_qqbeu).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
            }
        }
    }

    /**
     * Stores bean in mAudioBean because the download, ring and success-dialog steps read the track
     * from there, not from a parameter.
     */
    fun toSettingCLorRing(bean: AudioListResponse.Data) {
        mAudioBean = bean
        //设置彩铃or铃声
        val dialog = RingSettingDialog(this, bean)
        dialog.setButtonListener(object : RingSettingDialog.Linstener {
            override fun onSetCl() {
                loadFull(this@RingRankActivity) {
                    WebPageLauncher.showWeb(this@RingRankActivity, "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + bean.id, "设置彩铃")
                }
            }

            override fun onSetRing() {
                // The ring and download choices share the same permission check with request code
                // 1 and differ only in the isToRing flag.
                checkPermisssion(this@RingRankActivity, permissionExternal, 1) {
                    downloadVideo(true)
                }
            }

            override fun onSetDownload() {
                checkPermisssion(this@RingRankActivity, permissionExternal, 1) {
                    downloadVideo(false)
                }
            }
        })
        dialog.show()
    }

    fun getSs() = ss

    /**
     * isToRing picks the ending: true hands off to toRing, false only shows a toast. A file
     * already present skips the progress overlay and goes straight to that same ending.
     */
    fun downloadVideo(isToRing: Boolean = true) {
        DownloadUtils.downloadAudioUrl(mAudioBean?.audiourl, object : DownloadCallback {


            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
                if (isToRing) toRing() else ToastUtils.showShort("已下载")
            }

            override fun onPrepare(downloadTask: DownloadTask?) {
                LogUtils.d("download onPrepare")
            }

            override fun onStart(downloadTask: DownloadTask?) {
                LogUtils.d("download onStart")
                ThreadUtils.runOnUiThread {
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.VISIBLE
                }
            }

            override fun onDownloading(downloadTask: DownloadTask?) {
                LogUtils.d("download onDownloading")
                ThreadUtils.runOnUiThread {
                    // toInt drops any fraction, so 42.7 shows as 42%.
                    findViewById<TextView>(R.id.uzwqm_qdkwikz).text = "" + downloadTask?.percent?.toInt() + "%"
                }
            }

            override fun onPause(downloadTask: DownloadTask?) {
                LogUtils.d("download onPause")
                ThreadUtils.runOnUiThread {
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }

            override fun onCancel(downloadTask: DownloadTask?) {
                LogUtils.d("download onCancel")
                ThreadUtils.runOnUiThread {
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }

            override fun onCompleted(downloadTask: DownloadTask?) {
                LogUtils.d("download onCompleted")
                ThreadUtils.runOnUiThread {
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                    if (isToRing) toRing() else ToastUtils.showShort("下载成功")
                }
            }

            override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
                LogUtils.d("download onError")
                ThreadUtils.runOnUiThread {
                    // The network toast appears only when the device is offline; other errors just
                    // hide the overlay.
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@RingRankActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                    }
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }
        })
    }

    fun toRing() {
        // The ring request starts only from inside the loadFull callback.
        loadFull(this) { toRequestRing() }
    }

    private fun toRequestRing() {
        // From API 23, setting the default ringtone needs the write-settings grant; without it the
        // settings page for this package opens and onActivityResult picks the flow up again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isGranted = Settings.System.canWrite(this)
            if (isGranted) {
                //已开启“修改系统设置”权限
                toSetRing()
            } else {
                //未开启“修改系统设置”权限
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
            }
        }
    }

    /**
     * The result code is ignored and canWrite is read again, since the user may come back from the
     * settings page either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(this)) {
                //修改系统设置权限成功！
                toSetRing()
            } else {
                //修改系统设置权限失败！
                toShowPermissionFail()
            }
        }
    }

    private fun toSetRing() {
        // The track comes from mAudioBean set in toSettingCLorRing; only onSuccess is handled, so
        // a failed set shows nothing here.
        RingtoneSetter.setDefaultRing(this, mAudioBean?.audiourl, mAudioBean?.title, mAudioBean?.singer, object : RingtoneSetter.Listener {
            override fun onSuccess() {
                toSetSuccessDialog()
            }
        })
    }

    /**
     * The local ring path is saved under CallShowRing only when the user confirms.
     */
    private fun toSetSuccessDialog() {
        val dialog = ConfirmDialog2(this)
        dialog.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
                SpUtils.set("CallShowRing", DownloadUtils.getRingSavePath(mAudioBean?.audiourl))
            }

        })
        dialog.show()
    }

    private fun toShowPermissionFail() {
        // Variant 1 of the dialog; its confirm does nothing, so the user lands back on the list
        // with no retry.
        val dialog = ConfirmDialog2(this,1)
        dialog.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {

            }

        })
        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the preview unless isShowInter is set.
        if (isPlaying() && !isShowInter) {
            pause()
            // A playing player means a row was tapped, so mPosition is set for onCompletion here.
            onCompletion(mMideaPlayer)
        }
    }

    /**
     * Clears isPreparing first so pause works again once the source is ready.
     */
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing = false
        // Ready while the screen is away: treated as onPause treats a playing track.
        if (isShowInter || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mMideaPlayer?.start()
        else onCompletion(mMideaPlayer)
    }
    private var isPreparing = false
    /**
     * Returns early while a source is preparing or the player is not playing, so repeat calls
     * change nothing.
     */
    fun pause() {
        if (isPreparing()) {
            return
        }
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    fun play(audioUrl: String?) {
        try {
            // Reset moves the shared player back to idle, so a new source is accepted whichever
            // track was loaded before.
            mMideaPlayer?.reset()                    //重置多媒体
            mMideaPlayer?.setDataSource(audioUrl)    //为多媒体对象设置播放路径
            mMideaPlayer?.prepareAsync()             //准备播放
            // Set right after prepareAsync so pause is skipped until mPreparedListener clears it.
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)  // 播放完毕监听
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun isPlaying(): Boolean {
        // A null player, as after onDestroy, reads as not playing.
        return mMideaPlayer?.isPlaying ?: false
    }

    /**
     * 是否准备中
     */
    private fun isPreparing(): Boolean {
        // True from play until the prepared listener runs, and false once the player is released
        // to null.
        return mMideaPlayer != null && isPreparing
    }

    override fun onDestroy() {
        if (isPlaying()) {
            pause()
        }
        // The player is let go whether or not it plays, so a track still preparing never starts.
        mMideaPlayer?.release()
        mMideaPlayer = null
        // Cancelling launch2 stops a pending list request so it does not reach views of a
        // destroyed activity.
        launch1?.cancel();launch2?.cancel()
        super.onDestroy();
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Clears the flag of the last tapped row, if a refresh has not since put a shorter list in
        // its place.
        columnList.getOrNull(mPosition)?.playing = false
        ringListAdapter?.notifyDataSetChanged()
    }
}
