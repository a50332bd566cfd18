/*
 * Sets a downloaded audio file as the device's default phone ringtone. setDefaultRing derives the
 * file's saved path, looks up its MediaStore row by that path, and either reuses the row's id or
 * inserts a new row, then passes the resulting content URI to RingtoneManager. Exceptions are
 * caught and logged rather than rethrown.
 */
package com.evnelia.setting

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import com.common.utils.LogUtils
import com.downloader.core.DownloadUtils

object RingtoneSetter {

    /**
     * Called once, only after setActualDefaultRingtoneUri returns without throwing.
     */
    interface Listener {
        fun onSuccess()
    }

    /**
     * A non-null activity is needed whenever uri is non-null, because the query dereferences it
     * with !!; the resulting NullPointerException lands in the catch, which shows no toast without
     * an activity.
     */
    fun setDefaultRing(
        activity: Activity?,
        audioUrl: String?,
        title: String?,
        singer: String?,
        listener: Listener?,
    ) {
        try {
            // This path is both the lookup key in the query and the DATA value stored on insert,
            // so they match and a later call finds and reuses the inserted row.
            val path: String = DownloadUtils.getRingSavePath(audioUrl)
            // When this URI is null, the query is skipped and the insert branch is taken, where
            // uri!! throws for a non-null activity and the catch reports the failure.
            val uri: Uri? = MediaStore.Audio.Media.getContentUriForPath(path)
            var newUri: Uri? = null
            // Look for an existing media entry for the file; insert a new one if none is found.
            val cursor: Cursor? = uri?.let {
                activity!!.contentResolver.query(
                    it,
                    arrayOf(MediaStore.MediaColumns._ID),
                    MediaStore.MediaColumns.DATA + "=? ",
                    arrayOf(path),
                    null,
                )
            }

            // moveToFirst is false for an empty result, so a file with no row goes to the insert
            // branch; only the first matching row's id is used.
            if (cursor != null && cursor.moveToFirst()) {
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                cursor.close()
                // Appends the id as a path segment, so id 42 gives the collection URI followed by
                // "/42"; the empty-string concatenation adds nothing.
                val ringUri = Uri.withAppendedPath(uri, id.toString() + "")
                LogUtils.e("ring uri 111$ringUri")
                if (ringUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    // Needs the write-settings permission; a SecurityException lands in the catch,
                    // which says the setting failed, and listener is skipped.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity,
                        RingtoneManager.TYPE_RINGTONE,
                        ringUri,
                    )
                    listener?.onSuccess()
                }
            } else {
                // Reached with either a null cursor or an empty one, and an empty cursor is closed
                // before the insert.
                cursor?.close()
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DATA, path)
                values.put(MediaStore.MediaColumns.TITLE, title)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
                values.put(MediaStore.MediaColumns.ARTIST, singer)
                // The new row is flagged as ringtone and music, and not as notification or alarm.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                values.put(MediaStore.Audio.Media.IS_ALARM, false)
                values.put(MediaStore.Audio.Media.IS_MUSIC, true)

                // Returns early only when an activity exists but has no resolver; a null activity
                // skips this check.
                if (activity != null && activity.contentResolver == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    return
                }

                // Returns the new row's URI, or null, which is treated as a failure below; a null
                // activity also yields null here, because the safe call short-circuits.
                val newUri2 = activity?.contentResolver?.insert(uri!!, values)
                newUri = newUri2
                LogUtils.e("ring uri 222$newUri")
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity,
                        RingtoneManager.TYPE_RINGTONE,
                        newUri,
                    )
                    listener?.onSuccess()
                }
            }
        } catch (e: Exception) {
            // Logs the exception text; with a null activity the toast is skipped, so the failure
            // is only logged.
            Log.e("设置铃声===>", e.toString())
            activity?.let { Toast.makeText(it, "设置铃声失败！", Toast.LENGTH_SHORT).show() }
        }
    }
}
