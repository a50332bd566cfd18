/*
 * Reveals the cimb layout only when it is GONE. A visible or INVISIBLE layout is left as it is.
 */
package com.ralrazo.reminder.task.dialog

import android.view.View
import android.widget.LinearLayout
import com.yn.callshow.musics.R

internal class ShowLayoutAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.view!!.findViewById<LinearLayout>(R.id.cimb).visibility == View.GONE) {
            fragment.view!!.findViewById<LinearLayout>(R.id.cimb).visibility = View.VISIBLE
        }
    }
}
