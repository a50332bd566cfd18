/*
 * Flips the awkx panel between shown and hidden on each call; if childTasks holds entries, it also
 * calls showSoft(0) and makes the list visible, binding the adapter only when the list was hidden.
 */
package com.renrino.app.task.dialog

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.yn.callshow.musics.R

/**
 * 展开子任务
 */
class ChildTaskToggleAction(private val fragment: EventEditFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.view!!.findViewById<LinearLayout>(R.id.awkx).visibility == View.GONE) {
            fragment.view!!.findViewById<LinearLayout>(R.id.awkx).visibility = View.VISIBLE
        } else {
            fragment.view!!.findViewById<LinearLayout>(R.id.awkx).visibility = View.GONE
        }
        if (fragment.childTasks == null) return
        if (fragment.childTasks!!.size > 0) {
            fragment.showSoft(0)
            // The adapter gets the shared childTasks list and the remove listener only while the
            // list is GONE, so later toggles reuse that binding.
            if (fragment.view!!.findViewById<RecyclerView>(R.id.vrqg).visibility == View.GONE) {
                fragment.view!!.findViewById<RecyclerView>(R.id.vrqg).adapter = fragment.childAdapter
                fragment.childAdapter.setNewInstance(fragment.childTasks)
                fragment.childAdapter.setOnItemChildClickListener(ChildTaskClickListener(fragment))
            }
            fragment.view!!.findViewById<RecyclerView>(R.id.vrqg).visibility = View.VISIBLE
        }
    }
}
