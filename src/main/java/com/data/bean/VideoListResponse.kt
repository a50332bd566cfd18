/*
 * A page of call-show videos parsed from JSON; each entry has its nm, url and pvurl strings, an
 * optional song and a local selected flag.
 */
package com.data.bean

/** A page of call-show videos. */
class VideoListResponse {
    var data: List<DataDTO>? = null

    class DataDTO {
        var id: String? = null
        var nm: String? = null
        var url: String? = null
        var pvurl: String? = null
        var song: Song? = null
        var selected: Boolean = false

        class Song {
            var name: String? = null
            var singer: String? = null
        }
    }
}
