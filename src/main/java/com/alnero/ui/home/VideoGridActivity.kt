package com.alnero.ui.home

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Hosts the category tabs with their video grid. */
class VideoGridActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, VideoListFragment()).commit()
        }
    }
}
