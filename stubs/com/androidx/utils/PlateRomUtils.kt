// Stand-in for the ad SDK's ROM check.
package com.androidx.utils

import android.os.Build

object PlateRomUtils {
    fun isHuaWei(): Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
}
