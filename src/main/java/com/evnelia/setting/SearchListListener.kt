/*
 * Handles play and set taps in the search results list. It mirrors RingtoneListListener but uses
 * type 1 and mSearchPosition, and clears the playing flags of the hot and new ringtone lists.
 */
package com.evnelia.setting

import com.telderix.adapter.PlaylistAdapter
import com.data.bean.AudioListResponse
import com.ads.helper.loadInter

class SearchListListener(private val fragment: RingFragment) : PlaylistAdapter.Linstener {
    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
        loadInter(fragment.requireActivity(), SearchOnPlayEmptyAction)

        // A tap on the same position while it is playing pauses it. mSearchPosition is stored
        // after either branch, so a repeat tap while paused plays again.
        if ((fragment.isPlaying()) && (fragment.mSearchPosition == position)) {
            fragment.pause()
            for (data in fragment.searchList)
                data.playing = false
            fragment.newSearchAdapter?.notifyDataSetChanged()

        } else {
            fragment.type = 1
            fragment.play(fragment.searchList[position].audiourl)
            for (data in fragment.searchList)
                data.playing = data.id == fragment.searchList[position].id
            fragment.newSearchAdapter?.notifyDataSetChanged()

            // The hot list's flags are cleared without notifying any adapter.
            for (data in fragment.ringHotList)
                data.playing = false

            for (data in fragment.ringNewList)
                data.playing = false
            fragment.ringListAdapter?.notifyDataSetChanged()
        }
        fragment.mSearchPosition = position
    }

    override fun onSet(bean: AudioListResponse.Data) {
        fragment.toSettingCLorRing(bean)
    }
}
