/*
 * Lists the stored wheel decisions in the order the repository keeps them, newest first. Each row
 * shows the entry's date text, question and result. An empty-state view appears when there are no
 * decisions, and the back icon closes the screen.
 */
package com.telrara.aqwexahx.ywtwjxasx

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telrara.aqwexahx.ywtwjxasx.nxbsgessd.DecisionRepository
import com.telrara.aqwexahx.ywtwjxasx.nxbsgessd.HistoricalDecision
import com.yn.callshow.musics.R

/** The wheel's decisions, newest first: date, question and result. */
class HistoryActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.decision_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.decision_history_list).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // The list is read once here, so decisions added while the screen is open appear only when
        // initData runs again.
        val decisions = DecisionRepository.getHistoricalDecisions()
        findViewById<RecyclerView>(R.id.decision_history_list).adapter =
            object : BaseQuickAdapter<HistoricalDecision, BaseViewHolder>(R.layout.item_decision_history, decisions) {
                override fun convert(holder: BaseViewHolder, item: HistoricalDecision) {
                    // Uses the date text field, not the numeric beginYear, beginMonth and beginDay
                    // fields.
                    holder.setText(R.id.decision_date, item.date)
                    holder.setText(R.id.decision_title, item.title)
                    holder.setText(R.id.decision_result, item.content)
                }
            }
        // Checked against the same list the adapter got, so the empty view and the list always
        // agree.
        findViewById<View>(R.id.decision_empty).visibility = if (decisions.isEmpty()) View.VISIBLE else View.GONE
    }
}
