/*
 * Handles play and set taps in the ringtone list. It keeps one track marked as playing across the
 * new, search and hot lists, and records the last tapped position in mNewPosition.
 */
package com.evnelia.setting

import com.telderix.adapter.MusicAdapter
import com.data.bean.AudioListResponse
import com.ads.helper.loadInter

class RingtoneListListener(private val fragment: RingFragment) : MusicAdapter.Linstener {
    override fun onPlay(position: Int, bean: AudioListResponse.Data) {
        loadInter(fragment.requireActivity(), OnPlayEmptyAction)
        //点击播放
        fragment.isShowInter = false
        // A tap on the position already playing pauses it. Because mNewPosition is stored either
        // way, tapping it again while paused restarts playback.
        if ((fragment.isPlaying()) && (fragment.mNewPosition == position)) {
            fragment.pause()
            for (data in fragment.ringNewList)
                data.playing = false
            fragment.ringListAdapter?.notifyDataSetChanged()
        } else {
            fragment.type = 0
            fragment.play(fragment.ringNewList[position].audiourl)
            for (data in fragment.ringNewList)
                // Items are matched by id, so every entry sharing the tapped id is flagged.
                data.playing = data.id == fragment.ringNewList[position].id
            fragment.ringListAdapter?.notifyDataSetChanged()

            for (data in fragment.searchList)
                data.playing = false
            fragment.newSearchAdapter?.notifyDataSetChanged()

            for (data in fragment.ringHotList)
                data.playing = false
        }
        fragment.mNewPosition = position
    }

    override fun onSet(bean: AudioListResponse.Data) {
        fragment.toSettingCLorRing(bean)
    }
}
