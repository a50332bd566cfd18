package com.caltator.ui.activity

import com.common.utils.AppInfoUtil
import com.yn.callshow.musics.R

/** The app's name and version. */
class AboutUsActivity : TitledPageActivity("关于我们") {
    override fun body(): String = getString(R.string.app_name) + "\nV " + AppInfoUtil.getAppVersionName()
}
