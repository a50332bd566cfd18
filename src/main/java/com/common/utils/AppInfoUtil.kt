package com.common.utils

import com.application.core.App

object AppInfoUtil {
    fun getAppVersionName(): String =
        App.CONTEXT.packageManager.getPackageInfo(App.CONTEXT.packageName, 0).versionName ?: ""
}
