/*
 * The activity shows four short ringtone lists, each filled from a network column, and previews
 * tracks with one shared MediaPlayer. getData fetches the parent column and records which of four
 * fixed sub-column ids it holds; getDataList then starts one coroutine per list, each loading its
 * rows into its own list and adapter. Preview state is mType (which list, 2 to 5) plus
 * mPosition2–5 (the last row tapped in each list), and each item's playing flag drives how its row
 * looks. Setting a ringtone runs from the setting dialog to a permission check, a download, a
 * write-settings check, RingtoneSetter and a confirm dialog.
 */
package com.evnelia.setting

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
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
import com.ui.dialog.ConfirmDialog2
import com.ui.dialog.RingSettingDialog
import com.data.bean.AudioListResponse
import com.ads.helper.checkPermisssion
import com.ads.helper.loadInter
import com.ads.helper.loadNative
import com.ads.helper.permissionExternal
import com.network.api.ApiServiceFactory
import com.yn.callshow.musics.R
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CallShowRingListActivity : BaseActivity(), MediaPlayer.OnCompletionListener {

    /**
     * Filled by getData only when the response contains the matching fixed id; otherwise each
     * stays null, so its loader in getDataList returns early and its header button passes a null
     * "subid".
     */
    var subNewId: String? = null
    var subHotId: String? = null
    var subDYId: String? = null
    var subLXId: String? = null
    /**
     * The digit suffix (2 to 5) of adapters, lists and positions is the same number that mType
     * holds for that list.
     */
    var ringListAdapter2: MusicAdapter? = null
    var ringListAdapter3: MusicAdapter? = null
    var ringListAdapter4: MusicAdapter? = null
    var ringListAdapter5: MusicAdapter? = null
    /**
     * When true, onPause leaves the preview running and the prepared listener starts a track even
     * off screen; every preview tap sets it back to false.
     */
    var isShowInter = false

    private var mMideaPlayer: MediaPlayer? = null
    /**
     * True from prepareAsync until the prepared listener runs; pause() returns early while it is
     * set, since a player that is still preparing cannot be paused.
     */
    private var isPreparing = false
    /**
     * Kept only so onDestroy can cancel the request coroutines.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    /**
     * Each loader replaces its list whole; the empty starting lists make the flag-clearing loops
     * harmless before data arrives.
     */
    var columnList2: MutableList<AudioListResponse.Data> = mutableListOf()
    var columnList3: MutableList<AudioListResponse.Data> = mutableListOf()
    var columnList4: MutableList<AudioListResponse.Data> = mutableListOf()
    var columnList5: MutableList<AudioListResponse.Data> = mutableListOf()
    /**
     * Set when a setting dialog opens; the download, toSetRing and the success dialog all read it
     * when they run, not when the user tapped.
     */
    private var mAudioBean: AudioListResponse.Data? = null
    /**
     * -1 until a row of that list gets a preview tap.
     */
    var mPosition2 = -1
    var mPosition3 = -1
    var mPosition4 = -1
    var mPosition5 = -1
    /**
     * -1 until any preview tap; with -1 onCompletion matches no branch and does nothing.
     */
    var mType = -1

    override fun setLayoutId(): Int {
        return R.layout.imzw_zxpf
    }

    /**
     * Wires the back button and native ad, then gives each of the four RecyclerViews a vertical
     * layout and its own MusicAdapter, and makes each header text open RingRankActivity after
     * loadInter with that list's sub id and title.
     */
    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.obcijv_xaljsa))
        LayoutUtils.darkMode(this, true)
        loadNative(this, findViewById<FrameLayout>(R.id.tfglcu_jgkjrqh))
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener {
            finish()
        }

        // One player serves every preview; play() resets it for each new url.
        mMideaPlayer = MediaPlayer()
        findViewById<RecyclerView>(R.id.oxlyt).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter2 = MusicAdapter(this)
        findViewById<RecyclerView>(R.id.oxlyt).adapter = ringListAdapter2

        // The sub id read here is whatever getData has stored by click time, so a tap before the
        // columns load passes null.
        ClickUtils.doubleClick(
            findViewById<TextView>(R.id.bhymvz),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(this@CallShowRingListActivity) {
                        val intent = Intent(this@CallShowRingListActivity, RingRankActivity::class.java)
                        intent.putExtra("subid", subHotId)
                        intent.putExtra("name", "最热榜")
                        startActivity(intent)
                    }
                }
            })
        findViewById<RecyclerView>(R.id.hkxjzot).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter3 = MusicAdapter(this)
        findViewById<RecyclerView>(R.id.hkxjzot).adapter = ringListAdapter3

        ClickUtils.doubleClick(findViewById<TextView>(R.id.zsyb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CallShowRingListActivity) {
                    val intent = Intent(this@CallShowRingListActivity, RingRankActivity::class.java)
                    intent.putExtra("subid", subDYId)
                    intent.putExtra("name", "飙升榜")
                    startActivity(intent)
                }
            }
        })
        findViewById<RecyclerView>(R.id.jhpt).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter4 = MusicAdapter(this)
        findViewById<RecyclerView>(R.id.jhpt).adapter = ringListAdapter4

        ClickUtils.doubleClick(findViewById<TextView>(R.id.mupn_grsuy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CallShowRingListActivity) {
                    val intent = Intent(this@CallShowRingListActivity, RingRankActivity::class.java)
                    intent.putExtra("subid", subNewId)
                    intent.putExtra("name", "最新榜")
                    startActivity(intent)
                }
            }
        })
        findViewById<RecyclerView>(R.id.kznk_lgqip).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ringListAdapter5 = MusicAdapter(this)
        findViewById<RecyclerView>(R.id.kznk_lgqip).adapter = ringListAdapter5

        ClickUtils.doubleClick(findViewById<TextView>(R.id.ypou), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@CallShowRingListActivity) {
                    val intent = Intent(this@CallShowRingListActivity, RingRankActivity::class.java)
                    intent.putExtra("subid", subLXId)
                    intent.putExtra("name", "人气榜")
                    startActivity(intent)
                }
            }
        })

    }

    /**
     * Loading starts with getData; getDataList follows only from inside it.
     */
    override fun initData() {
        getData()
    }


    /**
     * Requests the parent column's sub-columns (page px 0, size ps 20), drops the entry with the
     * given name and notes which of four fixed ids are present. The "a" value is the stored
     * "callshow_key". getDataList runs only when cols is non-null; any exception ends the
     * coroutine silently and leaves every list empty.
     */
    private fun getData() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = java.util.HashMap<String, Any>()
                var id = SpUtils.getString("callshow_key")
                map["a"] = id
                map["id"] = "324821"
                map["px"] = 0
                map["ps"] = 20
                // A UUID string is 36 characters with four hyphens, so this sends a fresh
                // 32-character hex token on each request.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val service = ApiServiceFactory(2).service
                val resp = service.getColumnSub(map)
                if (resp.data?.cols != null) {
                    resp.data?.cols?.filter { it.name != "轮播图" }?.forEach {
                        // The stored value always equals the matched literal, so these fields in
                        // effect record which columns the response contained.
                        when (it.id) {
                            "310301" -> subNewId = it.id
                            "315497" -> subHotId = it.id
                            "317133" -> subDYId = it.id
                            "317137" -> subLXId = it.id
                        }
                    }
                    // Must run after the loop above, because each loader reads the sub id it needs
                    // at launch.
                    getDataList()
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Starts four independent coroutines on the main dispatcher, one per list: hot id for list 2,
     * DY id for 3, new id for 4, LX id for 5. Each asks for page px 0 with ps 3, so a list shows
     * at most three rows. A missing id, null data or any exception stops only that loader.
     */
    private fun getDataList() {
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = java.util.HashMap<String, Any>()
                var id = SpUtils.getString("callshow_key")
                map["a"] = id
                // return@launch ends only this coroutine; the other three loaders still run.
                map["id"] = subHotId ?: return@launch
                map["px"] = 0
                map["ps"] = 3
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val service = ApiServiceFactory(2).service
                val resp = service.getColumnList(map)
                // The adapter gets this same list object, so the playing flags changed in the
                // handlers show after notifyDataSetChanged.
                columnList2 = (resp.data ?: return@launch) as MutableList<AudioListResponse.Data>
                ringListAdapter2?.setNewInstance(columnList2)
                // The play and set listener is installed only once data has arrived, so until then
                // rows have no handler here.
                ringListAdapter2?.setButtonListener(object : MusicAdapter.Linstener {
                    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
                        isShowInter = false
                        // Tapping the row of this list that is already playing pauses it and clears
                        // its flag.
                        // Any other tap, or a tap while the track is still preparing (isPlaying is
                        // false then), restarts the player on this row's url. It also clears the
                        // flags in the other three lists.
                        if (isPlaying() && mType == 2 && mPosition2 == position) {
                            pause()
                            columnList2.forEach {
                                it.playing = false
                            }
                            ringListAdapter2?.notifyDataSetChanged()
                        } else {
                            columnList3.forEach {
                                it.playing = false
                            }
                            columnList4.forEach {
                                it.playing = false
                            }
                            columnList5.forEach {
                                it.playing = false
                            }
                            ringListAdapter3?.notifyDataSetChanged()
                            ringListAdapter4?.notifyDataSetChanged()
                            ringListAdapter5?.notifyDataSetChanged()

                            // Example: row 0 of list 2 plays and row 1 is tapped, so this branch
                            // runs; the other lists are cleared, row 1's url starts preparing,
                            // only row 1 is flagged, then mType becomes 2 and mPosition2 becomes
                            // 1.
                            play(columnList2[position].audiourl)
                            columnList2.forEach {
                                // Rows are matched by id, not by index, so two rows sharing an id
                                // would both show as playing.
                                it.playing = it.id == columnList2[position].id
                            }
                            ringListAdapter2?.notifyDataSetChanged()
                        }
                        // Set in both branches: after a pause, tapping the same row again finds
                        // isPlaying false, takes the else branch and restarts the track from the
                        // beginning, since play() resets the player.
                        mType = 2
                        mPosition2 = position
                    }

                    override fun onSet(bean: AudioListResponse.Data) {
                        toSettingCLorRing(bean)
                    }
                })

            } catch (e: Exception) {
            }
        }

        // Same flow as list 2, with the DY sub id, its own list and adapter, and mType 3.
        launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = java.util.HashMap<String, Any>()
                var id = SpUtils.getString("callshow_key")
                map["a"] = id
                map["id"] = subDYId ?: return@launch
                map["px"] = 0
                map["ps"] = 3
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val service = ApiServiceFactory(2).service
                val resp = service.getColumnList(map)
                columnList3 = (resp.data ?: return@launch) as MutableList<AudioListResponse.Data>
                ringListAdapter3?.setNewInstance(columnList3)
                ringListAdapter3?.setButtonListener(object : MusicAdapter.Linstener {
                    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
                        isShowInter = false
                        // Pauses only if the playing track is this list's row at this position; a
                        // tap on list 3 while list 2 plays restarts playback on list 3.
                        if (isPlaying() && mType == 3 && mPosition3 == position) {
                            pause()
                            columnList3.forEach {
                                it.playing = false
                            }
                            ringListAdapter3?.notifyDataSetChanged()
                        } else {
                            columnList2.forEach {
                                it.playing = false
                            }
                            columnList4.forEach {
                                it.playing = false
                            }
                            columnList5.forEach {
                                it.playing = false
                            }
                            ringListAdapter2?.notifyDataSetChanged()
                            ringListAdapter4?.notifyDataSetChanged()
                            ringListAdapter5?.notifyDataSetChanged()
                            play(columnList3[position].audiourl)
                            columnList3.forEach {
                                it.playing = it.id == columnList3[position].id
                            }
                            ringListAdapter3?.notifyDataSetChanged()
                        }
                        mType = 3
                        mPosition3 = position
                    }

                    override fun onSet(bean: AudioListResponse.Data) {
                        toSettingCLorRing(bean)
                    }
                })

            } catch (e: Exception) {
            }
        }

        // Same flow for list 4, keyed by the new sub id and mType 4.
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = java.util.HashMap<String, Any>()
                var id = SpUtils.getString("callshow_key")
                map["a"] = id
                map["id"] = subNewId ?: return@launch
                map["px"] = 0
                map["ps"] = 3
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val service = ApiServiceFactory(2).service
                val resp = service.getColumnList(map)
                columnList4 = (resp.data ?: return@launch) as MutableList<AudioListResponse.Data>
                ringListAdapter4?.setNewInstance(columnList4)
                ringListAdapter4?.setButtonListener(object : MusicAdapter.Linstener {
                    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
                        isShowInter = false
                        if (isPlaying() && mType == 4 && mPosition4 == position) {
                            pause()
                            columnList4.forEach {
                                it.playing = false
                            }
                            ringListAdapter4?.notifyDataSetChanged()
                        } else {
                            columnList2.forEach {
                                it.playing = false
                            }
                            columnList3.forEach {
                                it.playing = false
                            }
                            columnList5.forEach {
                                it.playing = false
                            }
                            ringListAdapter2?.notifyDataSetChanged()
                            ringListAdapter3?.notifyDataSetChanged()
                            ringListAdapter5?.notifyDataSetChanged()

                            play(columnList4[position].audiourl)
                            columnList4.forEach {
                                it.playing = it.id == columnList4[position].id
                            }
                            ringListAdapter4?.notifyDataSetChanged()
                        }
                        mType = 4
                        mPosition4 = position
                    }

                    override fun onSet(bean: AudioListResponse.Data) {
                        toSettingCLorRing(bean)
                    }
                })

            } catch (e: Exception) {
            }
        }

        // Same flow for list 5, keyed by the LX sub id and mType 5.
        launch5 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = java.util.HashMap<String, Any>()
                var id = SpUtils.getString("callshow_key")
                map["a"] = id
                map["id"] = subLXId ?: return@launch
                map["px"] = 0
                map["ps"] = 3
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                val service = ApiServiceFactory(2).service
                val resp = service.getColumnList(map)
                columnList5 = (resp.data ?: return@launch) as MutableList<AudioListResponse.Data>
                ringListAdapter5?.setNewInstance(columnList5)
                ringListAdapter5?.setButtonListener(object : MusicAdapter.Linstener {
                    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
                        isShowInter = false
                        if (isPlaying() && mType == 5 && mPosition5 == position) {
                            pause()
                            columnList5.forEach {
                                it.playing = false
                            }
                            ringListAdapter5?.notifyDataSetChanged()
                        } else {
                            columnList2.forEach {
                                it.playing = false
                            }
                            columnList3.forEach {
                                it.playing = false
                            }
                            columnList4.forEach {
                                it.playing = false
                            }
                            ringListAdapter2?.notifyDataSetChanged()
                            ringListAdapter3?.notifyDataSetChanged()
                            ringListAdapter4?.notifyDataSetChanged()

                            play(columnList5[position].audiourl)
                            columnList5.forEach {
                                it.playing = it.id == columnList5[position].id
                            }
                            ringListAdapter5?.notifyDataSetChanged()
                        }
                        mType = 5
                        mPosition5 = position
                    }

                    override fun onSet(bean: AudioListResponse.Data) {
                        toSettingCLorRing(bean)
                    }
                })

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Remembers the item for the later steps and opens RingSettingDialog. The first choice opens a
     * web page carrying the item's id as wno. The other two both pass checkPermisssion with
     * permissionExternal and request code 1, then download: with true the file goes on to become
     * the ringtone, with false it is only saved.
     */
    internal fun toSettingCLorRing(bean: AudioListResponse.Data) {
        mAudioBean = bean
        val dialog = RingSettingDialog(this, bean)
        dialog.setButtonListener(object : RingSettingDialog.Linstener {
            override fun onSetCl() {
                WebPageLauncher.showWeb(this@CallShowRingListActivity,
                    "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=${bean.id}",
                    "设置彩铃")
            }

            override fun onSetRing() {
                checkPermisssion(this@CallShowRingListActivity, permissionExternal, 1) {
                    downloadVideo(true)
                }
            }

            override fun onSetDownload() {
                checkPermisssion(this@CallShowRingListActivity, permissionExternal, 1) {
                    downloadVideo(false)
                }
            }

        })
        dialog.show()
    }

    /**
     * Downloads the remembered item's url through DownloadUtils. Start shows the progress overlay,
     * pause, cancel, completion and error hide it, and progress updates its text. UI work is sent
     * to the main thread with ThreadUtils. isToRing decides whether completion leads on to toRing
     * or only shows a toast.
     */
    internal fun downloadVideo(isToRing: Boolean = true) {
        DownloadUtils.downloadAudioUrl(mAudioBean?.audiourl, object : DownloadCallback {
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
                    // toInt truncates, so a percent of 42.9 is shown as "42%".
                    findViewById<TextView>(R.id.uzwqm_qdkwikz).text =
                        "${downloadTask?.percent?.toInt()}%"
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
                    if (isToRing) {
                        toRing()
                    } else {
                        ToastUtils.showShort("下载成功")
                    }
                }
            }

            override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
                LogUtils.d("download onError")
                ThreadUtils.runOnUiThread {
                    // The network toast appears only when no connection is found; any other error
                    // just hides the overlay.
                    if (!isInternetAvailable()) {
                        Toast.makeText(
                            this@CallShowRingListActivity,
                            "网络连接异常！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
                }
            }

            // Leads to the same choice as onCompleted, but shows no overlay and posts nothing to
            // the main thread itself.
            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
                if (isToRing) {
                    toRing()
                } else {
                    ToastUtils.showShort("已下载")
                }
            }

        })
    }

    internal fun toRing() {
        toRequestRing()
    }

    /**
     * Links the system write-settings screen opened below to the check in onActivityResult.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 10001

    /**
     * From API 23 on, writing the system ringtone needs the write-settings grant: if it is already
     * granted setting goes ahead, otherwise the system screen opens for this package and
     * onActivityResult continues the flow.
     */
    private fun toRequestRing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                //手动赋予权限成功才能设置
                toSetRing()
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.setData(Uri.parse("package:" + getPackageName()))
                startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
            }
        }
    }

    /**
     * The screen's resultCode is not used; the grant is checked again with canWrite, and that
     * decides between setting the ringtone and showing the failure dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(this)) {
                //手动赋予权限成功才能设置
                toSetRing()
            } else {
                //权限不足，提示用户赋予权限
                toShowPermissionFail()
            }
        }
    }

    /**
     * Hands the remembered item's url, title and singer to RingtoneSetter.setDefaultRing; only
     * success is handled here, so nothing is shown for any other outcome.
     */
    private fun toSetRing() {
        RingtoneSetter.setDefaultRing(
            this,
            mAudioBean?.audiourl, mAudioBean?.title,
            mAudioBean?.singer,
            object : RingtoneSetter.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            })
    }

    /**
     * Saves DownloadUtils.getRingSavePath for the item's url under "CallShowRing" only when the
     * user confirms; closing the dialog any other way saves nothing.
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

    /**
     * Its confirm handler is empty, so the dialog only tells the user and changes no state.
     */
    private fun toShowPermissionFail() {
        val dialog = ConfirmDialog2(this, 1)
        dialog.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
            }
        })
        dialog.show()
    }


    /**
     * Sets both stored flags on every pause. A preview that is playing is paused and its row
     * cleared through onCompletion unless isShowInter is set; a track still preparing is not
     * playing, so the prepared listener handles it instead.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        if (isPlaying()) {
            if (!isShowInter) {
                pause()
                onCompletion(mMideaPlayer)
            }
        }
    }


    /**
     * Returns without effect while preparing or when nothing plays, so callers may call it in any
     * state.
     */
    internal fun pause() {
        if (isPreparing()) {
            return
        }
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    /**
     * reset lets the same player take a new source from any state, so a tap while another track is
     * still preparing drops that one and starts on the new url. Preparing is asynchronous;
     * playback begins in mPreparedListener, and only an IOException is caught here.
     */
    internal fun play(audioUrl: String?) {
        try {
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(audioUrl)
            mMideaPlayer?.prepareAsync()
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * A null player, as after onDestroy, counts as not playing.
     */
    internal fun isPlaying(): Boolean {
        return mMideaPlayer?.isPlaying() == true
    }

    private fun isPreparing(): Boolean {
        return mMideaPlayer != null && isPreparing
    }

    override fun onDestroy() {
        if (isPlaying()) {
            pause()
        }
        // The player is let go whether or not it plays, so a track still preparing never starts.
        mMideaPlayer?.release()
        mMideaPlayer = null
        // Each loader runs in its own CoroutineScope, which is not bound to the activity's
        // lifecycle, so all of them are cancelled here.
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
        super.onDestroy()
    }

    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        // Cleared first so pause() works from this point on.
        isPreparing = false
        // A track that gets ready while the screen is away is treated as onPause treats a playing
        // one: not played, and its row cleared.
        if (isShowInter || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mMideaPlayer?.start()
        else onCompletion(mMideaPlayer)
    }

    /**
     * Clears the flag of row mPositionN in list N, where N is mType, and refreshes only that
     * adapter. onPause and the prepared listener call it as well, so it marks any end of a
     * preview, not only a track reaching its end. Example: mType 3 with mPosition3 2 clears
     * columnList3[2] and refreshes ringListAdapter3.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        when (mType) {
            2 -> {
                columnList2[mPosition2].playing = false
                ringListAdapter2?.notifyDataSetChanged()
            }
            3 -> {
                columnList3[mPosition3].playing = false
                ringListAdapter3?.notifyDataSetChanged()
            }
            4 -> {
                columnList4[mPosition4].playing = false
                ringListAdapter4?.notifyDataSetChanged()
            }
            5 -> {
                columnList5[mPosition5].playing = false
                ringListAdapter5?.notifyDataSetChanged()
            }
        }

    }
}
