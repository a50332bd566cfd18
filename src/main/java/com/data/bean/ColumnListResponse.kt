package com.data.bean

/** A column of the ring catalogue with its sub-columns (the banner's entries carry an image). */
class ColumnListResponse {
    var data: Data? = null

    class Data {
        var cols: List<Col>? = null

        class Col {
            var id: String? = null
            var name: String? = null
            var simg: String? = null
            var cols: List<Col>? = null
        }
    }
}
