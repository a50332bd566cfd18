package com.ui.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.yn.callshow.musics.R

/** Fills [this] with one row per label, the [selected] one marked; a tap hands its index on. */
internal fun LinearLayout.showRows(labels: List<String>, selected: Int, onPick: (Int) -> Unit) {
    removeAllViews()
    labels.forEachIndexed { i, label ->
        val row = LayoutInflater.from(context).inflate(R.layout.item_quick_reply, this, false) as TextView
        row.text = label
        row.setTextColor(Color.parseColor(if (i == selected) "#8462FF" else "#333333"))
        row.setOnClickListener { onPick(i) }
        addView(row)
    }
}
