// Stand-in for the ad SDK's callback of a loaded ad resource.
package com.androidx.provider.callback

abstract class ResourceCallback {
    open fun onShow() {
    }

    open fun onClose() {
    }
}
