package com.data.bean

import android.net.Uri

/** A video of the device's media store. */
class LocalVideo {
    var id: Long = 0
    var duration: Int = 0
    var contentUri: Uri? = null
}
