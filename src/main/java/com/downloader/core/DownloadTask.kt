package com.downloader.core

/** One download: where it goes and how far it is (0..100). */
class DownloadTask(val url: String, val path: String) {
    @Volatile
    var percent: Float = 0f
}
