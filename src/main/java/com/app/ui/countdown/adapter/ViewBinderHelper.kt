package com.app.ui.countdown.adapter

import android.widget.HorizontalScrollView

/** Keeps which swipe row shows which event, so a row can be closed by the event's id. */
class ViewBinderHelper {
    private val rows = HashMap<String, HorizontalScrollView>()

    fun bind(row: HorizontalScrollView, id: String) {
        rows.entries.removeAll { it.value === row }
        rows[id] = row
    }

    /** Swipes the row of [id] back shut. */
    fun closeLayout(id: String) {
        rows[id]?.smoothScrollTo(0, 0)
    }
}
