package com.evnelia.setting

import android.content.Intent

/**
 * Same target and "name" extra as HotBgmOtherClick; requireActivity throws once detached.
 */
class HotBgmClick(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), VideoListActivity::class.java).putExtra("name", "近期热门BGM"))
    }
}
