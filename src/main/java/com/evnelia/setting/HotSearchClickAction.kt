/*
 * Turns a tapped hot-search word into a search: it hides the keyboard, puts the word in
 * searchContent and the search box, records it in search history, refreshes the history panel,
 * pauses playback and asks the fragment to reload search results.
 */
package com.evnelia.setting

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.data.bean.HotSearchBean
import com.yn.callshow.musics.R

/**
 * Runs when a hot-search word is tapped. index picks the word from rmSearchBean's data at tap
 * time.
 */
class HotSearchClickAction(private val fragment: RingFragment, private val rmSearchBean: HotSearchBean, private val index: Int) : () -> Unit {
    override fun invoke() {
        fragment.toHideSoft()
        fragment.searchContent = rmSearchBean.data!![index]
        val text = fragment.view!!.findViewById<EditText>(R.id.wfkx_itopkph)
        text.setText(Editable.Factory.getInstance().newEditable(rmSearchBean.data!![index]))

        fragment.searchHiUtils!!.insertHistory(rmSearchBean.data!![index])
        val historyList = fragment.searchHiUtils!!.historyList
        // The history panel is hidden when the list is empty; otherwise it is shown, and the list
        // is reversed before it reaches the adapter.
        if (historyList.size <= 0) {
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.GONE
        } else {
            //显示历史数据
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.VISIBLE
            historyList.reverse()
            fragment.searchHistoryAdapter?.setNewInstance(historyList)
            fragment.searchHistoryAdapter?.notifyDataSetChanged()
            fragment.view!!.findViewById<RecyclerView>(R.id.nnqcknn_xljq).adapter = fragment.searchHistoryAdapter
        }
        // "flow" marks a hot-word search, while SearchHistoryInsertAction sets "editText" instead.
        fragment.status = "flow"
        if (fragment.isPlaying())
            fragment.pause()
        fragment.toRefreshSearchData()
    }
}
