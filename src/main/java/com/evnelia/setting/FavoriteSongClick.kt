/*
 * Click callback that starts VideoListActivity from the fragment's activity, passing a fixed title
 * string under the "name" extra.
 */
package com.evnelia.setting

import android.content.Intent
import com.evnelia.setting.activity.VideoListActivity

class FavoriteSongClick(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireActivity(), VideoListActivity::class.java).putExtra("name", "抖音收藏热歌"))
    }
}
