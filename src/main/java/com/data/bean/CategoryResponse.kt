package com.data.bean

/** The call-show video categories with their sub-categories. */
class CategoryResponse {
    var data: DataDTO? = null

    class DataDTO {
        var cols: List<ColsDTO>? = null

        class ColsDTO {
            var id: String? = null
            var name: String? = null
            var cols: List<ColsDTO>? = null

            /** The tab shown; read as both `selected` and `isSelected`. */
            var selected: Boolean = false

            var isSelected: Boolean
                get() = selected
                @JvmName("setIsSelected")
                set(value) {
                    selected = value
                }
        }
    }
}
