package com.common.utils

import com.application.core.App

object DisplayUtils {
    fun dp2px(dp: Float): Int = (dp * App.CONTEXT.resources.displayMetrics.density + 0.5f).toInt()
}
