/*
 * Starts VideoListActivity with the same "name" extra value as HotBgmClick, so both callbacks open
 * the same list.
 */
package com.evnelia.setting

import android.content.Intent
import com.evnelia.setting.activity.VideoListActivity

class HotBgmOtherClick(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), VideoListActivity::class.java).putExtra("name", "近期热门BGM"))
    }
}
