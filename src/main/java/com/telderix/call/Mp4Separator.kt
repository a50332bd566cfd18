/*
 * Copies the first audio track of a video into an MPEG-4 file without decoding it. A worker thread
 * runs extractAudio, which streams samples from MediaExtractor to MediaMuxer. The result is posted
 * back through a Handler on the main looper. If an exception is thrown along the way, the partly
 * written output is deleted.
 */
package com.telderix.call

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import java.io.File
import java.nio.ByteBuffer

/** Copies the audio track of a downloaded video into its own file (the ring of a call-show). */
object Mp4Separator {
    interface Listener {
        fun onResult(result: Boolean?)
    }

    private val main = Handler(Looper.getMainLooper())

    /** Works on a thread of its own; [listener] hears on the main thread whether it succeeded. */
    fun separateMp4(videoPath: String, audioPath: String, listener: Listener) {
        Thread {
            val ok = try {
                // false when the video has no audio track; an exception instead deletes whatever
                // was written at audioPath and also gives false.
                extractAudio(videoPath, audioPath)
            } catch (e: Exception) {
                File(audioPath).delete()
                false
            }
            // Posted so the listener may touch views; the result passed is never null here.
            main.post { listener.onResult(ok) }
        }.start()
    }

    private fun extractAudio(videoPath: String, audioPath: String): Boolean {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(videoPath)
            // The first track whose MIME type starts with "audio/" is taken; any others are
            // ignored.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return false
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            File(audioPath).parentFile?.mkdirs()
            val muxer = MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val out = muxer.addTrack(format)
            muxer.start()
            // The read buffer is sized to the track's largest sample when the format gives one,
            // otherwise 256 KiB (262144 bytes).
            val size = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 256 * 1024
            val buffer = ByteBuffer.allocate(size)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val n = extractor.readSampleData(buffer, 0)
                // readSampleData returns a negative count at the end of the track.
                if (n < 0) break
                // Each sample keeps its presentation time in microseconds; sync samples are marked
                // as key frames.
                info.set(0, n, extractor.sampleTime, if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                muxer.writeSampleData(out, buffer, info)
                extractor.advance()
            }
            muxer.stop()
            muxer.release()
            return true
        } finally {
            extractor.release()
        }
    }
}
