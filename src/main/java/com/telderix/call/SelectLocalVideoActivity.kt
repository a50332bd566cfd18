/*
 * Lets the user pick a short local video from the device's media store and set it as the call
 * video. initVideoData queries MediaStore for clips between 15 and 30 seconds long that have a
 * thumbnail, then fills a two-column grid. Tapping a clip stores its content URI in localUrl, runs
 * loadFull, and then calls toSetCall. That checks permissions, either directly or through
 * CallSetupActivity and onActivityResult. Confirming the dialog saves the URI, posts an event and
 * finishes with RESULT_OK.
 */
package com.telderix.call

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telderix.adapter.VideoAdapter
import com.common.utils.SpUtils
import com.common.utils.LayoutUtils
import com.common.utils.PermissionChecker
import com.common.utils.LogUtils
import com.app.ui.base.BaseActivity
import com.data.bean.MessageEvent
import com.data.bean.LocalVideo
import com.ui.dialog.ConfirmDialog2
import com.yn.callshow.musics.R
import com.ads.helper.loadFull
import com.ads.helper.loadNative

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class SelectLocalVideoActivity : BaseActivity() {
    private var localUrl: String? = null
    private var localVideoListAdapter: VideoAdapter? = null
    private val mSDVideoInfos: MutableList<LocalVideo> = mutableListOf()
    /**
     * Sent with the CallSetupActivity request and compared in onActivityResult, so both places
     * must use this same value.
     */
    private val REQUEST_CODE_GENERAL_LOCAL_VIDEO = 102
    private val sLocalVideoColumns = arrayOf(MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DURATION)
    /**
     * SQL BETWEEN is inclusive, so with the arguments below a clip of exactly 15000 ms or 30000 ms
     * matches, while one of 31000 ms is excluded.
     */
    private val selection = "${MediaStore.Video.Media.DURATION} between ? and ?"
    /**
     * TimeUnit conversion gives the strings "15000" and "30000", which bind in order to the two
     * placeholders.
     */
    private val selectionArgs = arrayOf(
        TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS).toString(),
        TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS).toString(),
    )
    /**
     * Sets the "isFirst" flag to true on every pause, not only the first one.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.ajvpg))
        LayoutUtils.darkMode(this, true)
        loadNative(findViewById<FrameLayout>(R.id.fimvea))
        SpUtils.set("isFirst2", true)
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener {
            finish()
        }
        // The grid RecyclerView dpkeoi gets a vertical layout with two columns before any adapter
        // is attached in initData.
        findViewById<RecyclerView>(R.id.dpkeoi).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    override fun initData() {
        initVideoData()
    }
    private fun initVideoData() {
        // A null cursor skips the whole block, so neither the list nor the empty view changes
        // visibility; use closes the cursor when the block ends.
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            sLocalVideoColumns, selection, selectionArgs, null)?.use { cursor ->
                val idIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val durationIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                while (cursor.moveToNext()) {
                    val videoId = cursor.getLong(idIdx)
                    val thumb = MediaStore.Video.Thumbnails.getThumbnail(
                        contentResolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null)
                    // Rows with no MINI_KIND thumbnail are dropped, so the grid can show fewer
                    // clips than the query returned.
                    if (thumb != null) {
                        val localVideo = LocalVideo()
                        localVideo.id = videoId
                        localVideo.duration = cursor.getInt(durationIdx)
                        // Builds a content URI from the row id, and this URI is the value later
                        // saved as the call video.
                        localVideo.contentUri =
                            ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                localVideo.id
                            )
                        mSDVideoInfos.add(localVideo)
                    }
                }

            // With no usable clips, the grid is hidden and the hadbc layout is shown instead.
            if (mSDVideoInfos.size <= 0) {
                findViewById<RecyclerView>(R.id.dpkeoi).visibility = View.GONE
                findViewById<LinearLayout>(R.id.hadbc).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.dpkeoi).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.hadbc).visibility = View.GONE
                // The adapter is created and wired only on the first call; later calls just notify
                // it, because it keeps a reference to mSDVideoInfos.
                if (localVideoListAdapter == null) {
                    localVideoListAdapter = VideoAdapter()
                    findViewById<RecyclerView>(R.id.dpkeoi).adapter = localVideoListAdapter
                    localVideoListAdapter?.setNewInstance(mSDVideoInfos)
                    localVideoListAdapter!!.setOnItemClickListener { adapter, view, position ->
                        localUrl = mSDVideoInfos[position].contentUri.toString()
                        // toSetCall runs only inside the loadFull callback.
                        loadFull(this@SelectLocalVideoActivity) {
                            toSetCall()
                        }
                    }
                } else {
                    localVideoListAdapter?.notifyDataSetChanged()
                }
                Toast.makeText(this@SelectLocalVideoActivity, "已为您过滤掉比较大的本地视频！", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    internal fun toSetCall() {
        // All four permission checks must pass; if any fails, the user is sent to
        // CallSetupActivity instead, and its result comes back to onActivityResult.
        if (PermissionChecker.isDefaultTelecom(this) && PermissionChecker.isCanDrawOverlays(this@SelectLocalVideoActivity)
            && PermissionChecker.isCanWrite(this@SelectLocalVideoActivity) && PermissionChecker.isCheckPermission(this@SelectLocalVideoActivity)){
            setDefaultCall()
        } else {
            startActivityForResult(Intent(this, CallSetupActivity::class.java), REQUEST_CODE_GENERAL_LOCAL_VIDEO)
        }
    }

    /**
     * Nothing is saved until the user confirms. The listener then stores localUrl under
     * "CallPhoneVideo", posts a "setCallPhone" MessageEvent, and closes the screen with RESULT_OK.
     */
    private fun setDefaultCall() {
        val confirmDialog2 = ConfirmDialog2(this)
        confirmDialog2.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
                SpUtils.set("CallPhoneVideo", localUrl)
                EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
                setResult(RESULT_OK)
                finish()
            }
        })
        confirmDialog2.show()
    }

    /**
     * Results for other request codes are ignored; only REQUEST_CODE_GENERAL_LOCAL_VIDEO leads to
     * either the confirm dialog or the failure dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("set default callback $resultCode")
        if (requestCode == REQUEST_CODE_GENERAL_LOCAL_VIDEO) {
            if (resultCode == RESULT_OK) {
                setDefaultCall()
            } else {
                toShowPermissionFail()
            }
        }
    }

    /**
     * Shows ConfirmDialog2 with the extra argument 1; its listener does nothing, so the user stays
     * on this screen.
     */
    private fun toShowPermissionFail() {
        val confirmDialog2 = ConfirmDialog2(this, 1)
        confirmDialog2.setSureListener(object : ConfirmDialog2.Linstener {
            override fun onClick() {
            }
        })
        confirmDialog2.show()
    }

    override fun setLayoutId(): Int {
        return R.layout.tipcwn_cvllcs
    }
}
