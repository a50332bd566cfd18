/*
 * Saves the current searchContent to search history and redraws the history panel. It then marks
 * the search as typed with status "editText", pauses any playback and reloads search results.
 */
package com.evnelia.setting

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.yn.callshow.musics.R

class SearchHistoryInsertAction(private val fragment: RingFragment) : () -> Unit {
    override fun invoke() {
        // searchContent must be set before invoking, or the !! throws.
        fragment.searchHiUtils!!.insertHistory(fragment.searchContent!!)
        val historyList = fragment.searchHiUtils!!.historyList
        if (historyList.size <= 0) {
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.GONE
        } else {
            //显示历史数据
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.VISIBLE
            // The list is reversed before it reaches the adapter; an empty history hides the panel
            // instead.
            historyList.reverse()
            fragment.searchHistoryAdapter?.setNewInstance(historyList)
            fragment.searchHistoryAdapter?.notifyDataSetChanged()
            fragment.view!!.findViewById<RecyclerView>(R.id.nnqcknn_xljq).adapter = fragment.searchHistoryAdapter
        }
        fragment.status = "editText"

        if (fragment.isPlaying())
            fragment.pause()
        fragment.toRefreshSearchData()
    }
}
