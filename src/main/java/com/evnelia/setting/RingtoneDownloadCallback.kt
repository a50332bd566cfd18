/*
 * Reflects a ringtone download's progress in the fragment's UI. The ljek progress panel is shown
 * on start, and its percentage text is updated while downloading. The panel is hidden on pause,
 * cancel, completion or error. Once the file is available, whether already downloaded or just
 * completed, isToRing chooses between calling fragment.toRing() and showing a toast. View updates
 * are posted with ThreadUtils.runOnUiThread.
 */
package com.evnelia.setting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.common.utils.LogUtils
import com.common.utils.ThreadUtils
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.downloader.core.DownloadCallback
import com.downloader.core.DownloadTask
import com.yn.callshow.musics.R

class RingtoneDownloadCallback(private val isToRing: Boolean, private val fragment: RingFragment) : DownloadCallback {
    /**
     * Runs toRing or the toast directly, without the runOnUiThread hop that the completion path
     * uses.
     */
    override fun onAlreadyDownload() {
        LogUtils.d("download onAlreadyDownload")
        if (isToRing) {
            fragment.toRing()
        } else {
            ToastUtils.showShort("已下载")
        }
    }

    override fun onPrepare(downloadTask: DownloadTask?) {
        LogUtils.d("download onPrepare")
    }

    override fun onStart(downloadTask: DownloadTask?) {
        LogUtils.d("download onStart")
        ThreadUtils.runOnUiThread {
            //开始下载
            fragment.view!!.findViewById<LinearLayout>(R.id.ljek).visibility = View.VISIBLE
        }
    }

    override fun onDownloading(downloadTask: DownloadTask?) {
        LogUtils.d("download onDownloading")

        // The percent is truncated, so 42.7 shows as "42%"; a null task or percent renders as
        // "null%".
        ThreadUtils.runOnUiThread {
            //更新下载进度
            fragment.view!!.findViewById<TextView>(R.id.uzwqm_qdkwikz).text = "${downloadTask?.percent?.toInt()}%"
        }
    }

    override fun onPause(downloadTask: DownloadTask?) {
        LogUtils.d("download onPause")
        ThreadUtils.runOnUiThread {
            fragment.view!!.findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
        }
    }

    override fun onCancel(downloadTask: DownloadTask?) {
        LogUtils.d("download onCancel")
        ThreadUtils.runOnUiThread {
            fragment.view!!.findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
        }
    }

    override fun onCompleted(downloadTask: DownloadTask?) {
        LogUtils.d("download onCompleted")
        ThreadUtils.runOnUiThread {
            fragment.view!!.findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
            if (isToRing) {
                fragment.toRing()
            } else {
                ToastUtils.showShort("下载成功")
            }
        }
    }

    override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
        LogUtils.d("download onError")
        ThreadUtils.runOnUiThread {
            // The network toast appears only when no connection is available; any other error just
            // hides the panel.
            if (!isInternetAvailable()) {
                Toast.makeText(fragment.requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            fragment.view!!.findViewById<LinearLayout>(R.id.ljek).visibility = View.GONE
        }
    }
}
