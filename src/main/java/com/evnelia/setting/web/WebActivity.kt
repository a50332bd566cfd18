/*
 * Shows a page in a WebView, taking its URL and title from the intent extras named by URL and
 * TITLE; the back image closes the screen.
 */
package com.evnelia.setting.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.yn.callshow.musics.R

/** A page with its title and a back button. */
class WebActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.web_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra(TITLE)
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // link to another app.
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
    }

    override fun initData() {
        // With no URL extra, an empty page loads.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(URL) ?: "about:blank")
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"
    }
}
