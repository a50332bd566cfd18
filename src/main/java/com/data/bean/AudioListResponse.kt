package com.data.bean

/** A page of rings from the content service. */
class AudioListResponse {
    var data: List<Data>? = null

    class Data {
        var id: String? = null
        var title: String? = null
        var singer: String? = null
        var imgurl: String? = null
        var audiourl: String? = null

        /** Whether this ring is the one being previewed; read as both `playing` and `isPlaying`. */
        var playing: Boolean = false

        var isPlaying: Boolean
            get() = playing
            @JvmName("setIsPlaying")
            set(value) {
                playing = value
            }
    }
}
