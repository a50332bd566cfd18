// Stand-in for the ad SDK's MMKV switches: each answers true, so the app's own code behind it runs.
package com.androidx.utils

object PlateMmkvUtils {
    fun getBoolean(key: String): Boolean = true
}
