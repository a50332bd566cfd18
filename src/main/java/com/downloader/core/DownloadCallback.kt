package com.downloader.core

/**
 * What a download reports. onAlreadyDownload and onPrepare come on the caller's thread, the rest
 * on the download's thread.
 */
interface DownloadCallback {
    fun onAlreadyDownload() {}

    fun onPrepare(downloadTask: DownloadTask?) {}

    fun onStart(downloadTask: DownloadTask?) {}

    fun onDownloading(downloadTask: DownloadTask?) {}

    fun onPause(downloadTask: DownloadTask?) {}

    fun onCancel(downloadTask: DownloadTask?) {}

    fun onCompleted(downloadTask: DownloadTask?) {}

    fun onError(downloadTask: DownloadTask?, errorCode: Int) {}
}
