// Stand-in for the ad SDK's video ad: it "shows" and "closes" at once.
package com.androidx.provider.luck

import android.app.Activity
import com.androidx.basis.Entry
import com.androidx.provider.callback.ResourceCallback

object LuckWork {
    fun loadV(activity: Activity, entry: Entry, show: Boolean, callback: ResourceCallback) {
        callback.onShow()
        callback.onClose()
    }
}
