package com.evnelia.setting

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.bean.HotSearchBean
import com.yn.callshow.musics.R
import kotlin.jvm.internal.Ref

/**
 * Runs when a hot-search word is tapped. index picks the word from rmSearchBean's data, read
 * through the Ref at tap time.
 */
class HotSearchClickAction(private val fragment: RingFragment, private val rmSearchBean: Ref.ObjectRef<HotSearchBean>, private val index: Int) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        fragment.toHideSoft()
        fragment.searchContent = rmSearchBean.element.data!![index]
        val text = fragment.view!!.findViewById<EditText>(R.id.wfkx_itopkph)
        text.setText(Editable.Factory.getInstance().newEditable(rmSearchBean.element.data!![index]))

        // The word is inserted first, so the history shown afterwards includes it.
        fragment.searchHiUtils!!.insertHistory(rmSearchBean.element.data!![index])
        val historyList = fragment.searchHiUtils!!.historyList
        if (historyList.size <= 0) {
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.GONE
        } else {
            //显示历史数据
            fragment.view!!.findViewById<LinearLayout>(R.id.kebhxx).visibility = View.VISIBLE
            // The reversal happens in place before the list reaches the adapter, so rows appear in
            // the opposite order to historyList.
            historyList.reverse()
            fragment.searchMPHistoryAdapter?.setNewInstance(historyList)
            fragment.searchMPHistoryAdapter?.notifyDataSetChanged()
            fragment.view!!.findViewById<RecyclerView>(R.id.nnqcknn_xljq).adapter = fragment.searchMPHistoryAdapter
        }
        // status records the search source: "flow" here, "editText" in SearchHistoryInsertAction.
        fragment.status = "flow"
        // Preview playback stops before the results reload.
        if (fragment.isPlaying)
            fragment.pause()
        fragment.toRefreshSearchData()
    }
}
