package com.telderix.player

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

/**
 * A looping video with a poster over it until its first frame shows. One player plays at a time;
 * the statics act on that one.
 */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private var mediaPlayer: MediaPlayer? = null
    private var url: String? = null
    var title: String? = null
        private set

    @JvmField
    val posterImageView = ImageView(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(posterImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        applyDisplayType()
        videoView.setOnPreparedListener { mp ->
            mediaPlayer = mp
            mp.isLooping = true
            mp.setVolume(volume.toFloat(), volume.toFloat())
            mp.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) posterImageView.visibility = GONE
                false
            }
        }
        // a video that can't be played keeps its poster
        videoView.setOnErrorListener { _, _, _ ->
            posterImageView.visibility = VISIBLE
            true
        }
    }

    /** The video to play; [screen] is the player's screen mode (only the normal one is used). */
    fun setUp(url: String?, title: String?, screen: Int) {
        this.url = url
        this.title = title
        posterImageView.visibility = VISIBLE
        applyDisplayType()
    }

    /** Makes this the one playing player and starts it once the video is ready. */
    fun startVideoAfterPreloading() {
        if (current !== this) releaseAllVideos()
        current = this
        url?.let { videoView.setVideoPath(it) }
        videoView.start()
    }

    private fun release() {
        videoView.stopPlayback()
        mediaPlayer = null
        posterImageView.visibility = VISIBLE
    }

    private fun applyDisplayType() {
        posterImageView.scaleType =
            if (displayType == 1) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
    }

    companion object {
        private var current: VideoPlayer? = null
        private var volume = 1
        private var displayType = 0

        /** 0 mutes, 1 restores the sound of the player and of those to come. */
        @JvmStatic
        fun setVolume(volume: Int) {
            this.volume = volume
            current?.mediaPlayer?.setVolume(volume.toFloat(), volume.toFloat())
        }

        @JvmStatic
        fun releaseAllVideos() {
            current?.release()
            current = null
        }

        @JvmStatic
        fun goOnPlayOnPause() {
            current?.videoView?.pause()
        }

        @JvmStatic
        fun goOnPlayOnResume() {
            current?.videoView?.start()
        }

        /** 1 stretches the poster over the player; other types crop it. */
        @JvmStatic
        fun setVideoImageDisplayType(type: Int) {
            displayType = type
            current?.applyDisplayType()
        }
    }
}
