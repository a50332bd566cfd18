package com.caltator.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.yn.callshow.musics.R

/** A plain page: its title, a back button and a line of text. */
open class TitledPageActivity(private val title: String, private val body: String = "") : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.titled_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.page_title).text = title
        findViewById<TextView>(R.id.page_body).text = body()
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
    }

    open fun body(): String = body

    override fun initData() {
    }
}
