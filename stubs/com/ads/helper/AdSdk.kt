// Stand-in for the ad SDK's calls (interstitial, full-screen, reward and native ads). No ad is
// shown: each ad "closes" at once and hands on to the app's callback; native slots stay empty.
@file:JvmName("AdSdk")

package com.ads.helper

import android.app.Activity
import android.view.ViewGroup

fun loadInter(activity: Activity?, onClose: () -> Unit) {
    onClose()
}

@JvmName("loadInterOn")
fun Activity.loadInter(onClose: () -> Unit = {}) {
    loadInter(this, onClose)
}

fun loadFull(activity: Activity?, onClose: () -> Unit) {
    onClose()
}

@JvmName("loadFullOn")
fun Activity.loadFull(onClose: () -> Unit) {
    loadFull(this, onClose)
}

fun loadReward(activity: Activity?, onClose: () -> Unit) {
    onClose()
}

fun loadNative(activity: Activity?, container: ViewGroup?, type: Int = 0) {
}

@JvmName("loadNativeOn")
fun Activity.loadNative(container: ViewGroup?) {
    loadNative(this, container)
}
