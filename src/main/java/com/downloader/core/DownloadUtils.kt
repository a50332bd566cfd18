/*
 * Downloads a URL into a file named by the MD5 hex of the URL, under callshow/video or
 * callshow/ring on external storage. The same URL therefore always maps to the same file, and an
 * existing file ends the request at once. Accepted downloads run on one shared single-thread
 * executor, so they happen one after another. Bytes go to a .part file, which is renamed onto the
 * target only after the stream ends. Progress, completion and errors reach the DownloadCallback
 * from that worker thread.
 */
package com.downloader.core

import android.os.Environment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/** Fetches call-show videos and rings over HTTP into the app's "callshow" folder, one file per URL. */
object DownloadUtils {
    const val ERROR_URL = 1
    const val ERROR_HTTP = 2
    const val ERROR_IO = 3

    /**
     * There is one worker, so a second download waits until the first one finishes or fails.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun getVideoSavePath(url: String?): String = savePath("video", url, ".mp4")

    fun getRingSavePath(url: String?): String = savePath("ring", url, ".mp3")

    fun downloadUrl(url: String?, callback: DownloadCallback) {
        download(url, getVideoSavePath(url), callback)
    }

    fun downloadAudioUrl(url: String?, callback: DownloadCallback) {
        download(url, getRingSavePath(url), callback)
    }

    private fun savePath(folder: String, url: String?, ext: String): String {
        val root = File(Environment.getExternalStorageDirectory(), "callshow")
        // A null URL is hashed as empty, so every null URL shares one path; the 16 digest bytes
        // become 32 hex characters, two per byte.
        val digest = MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(File(root, folder), name + ext).absolutePath
    }

    /** Fetches [url] into [path]; a file already there is not fetched again. */
    fun download(url: String?, path: String, callback: DownloadCallback) {
        val target = File(path)
        // Partial bytes live in the .part file, so this check only sees files that were renamed
        // into place.
        if (target.exists()) {
            callback.onAlreadyDownload()
            return
        }
        val task = DownloadTask(url ?: "", path)
        callback.onPrepare(task)
        // The error for a null or empty URL comes after onPrepare, on the caller's thread, and no
        // work is queued.
        if (url.isNullOrEmpty()) {
            callback.onError(task, ERROR_URL)
            return
        }
        executor.execute {
            val part = File("$path.part")
            try {
                callback.onStart(task)
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 15_000
                // Any status other than 200 reports ERROR_HTTP before any file or folder is
                // created.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    connection.disconnect()
                    callback.onError(task, ERROR_HTTP)
                    return@execute
                }
                val total = connection.contentLengthLong
                target.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Without a Content-Length header, contentLengthLong is -1, so no
                            // progress is reported before completion; otherwise, e.g., 4096 of
                            // 8192 bytes sets percent to 50.
                            if (total > 0) {
                                task.percent = done * 100f / total
                                callback.onDownloading(task)
                            }
                        }
                    }
                }
                connection.disconnect()
                part.renameTo(target)
                task.percent = 100f
                callback.onCompleted(task)
            } catch (e: Exception) {
                // Any exception, such as a malformed URL or a failed read or write, deletes the
                // partial file and reports ERROR_IO.
                part.delete()
                callback.onError(task, ERROR_IO)
            }
        }
    }
}
