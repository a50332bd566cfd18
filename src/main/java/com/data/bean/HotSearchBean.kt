package com.data.bean

/** The hot search words. */
class HotSearchBean {
    var data: List<String>? = null
}
