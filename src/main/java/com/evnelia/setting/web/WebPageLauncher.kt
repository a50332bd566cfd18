package com.evnelia.setting.web

import android.content.Context
import android.content.Intent

/** Opens a page in the app's own web screen. */
object WebPageLauncher {
    /** A page on the web. */
    fun showWeb(context: Context, url: String, title: String) {
        context.startActivity(
            Intent(context, WebActivity::class.java).putExtra(WebActivity.URL, url).putExtra(WebActivity.TITLE, title)
        )
    }

    /** One of the app's own documents (user_agreement, privacy_agreement, ...), shipped in assets. */
    fun showWeb1(context: Context, key: String, title: String) {
        showWeb(context, "file:///android_asset/$key.html", title)
    }
}
