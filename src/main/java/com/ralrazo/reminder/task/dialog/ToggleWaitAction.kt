/*
 * Switches the schedule's isWaitTransact flag. When the kmzmqp_jxmla label is GONE, it is shown,
 * the xuhs icon changes and the flag becomes true; otherwise the reverse happens.
 */
package com.ralrazo.reminder.task.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yn.callshow.musics.R

internal class ToggleWaitAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        // Only GONE counts as off, so an INVISIBLE label takes the else branch and ends up GONE
        // with the flag set to false.
        if (fragment.view!!.findViewById<TextView>(R.id.kmzmqp_jxmla).visibility == View.GONE) {
            fragment.view!!.findViewById<TextView>(R.id.kmzmqp_jxmla).visibility = View.VISIBLE
            fragment.view!!.findViewById<ImageView>(R.id.xuhs).setImageResource(R.mipmap.qufao_nopf_qaacs)
            fragment.schedule!!.isWaitTransact = true
        } else {
            fragment.view!!.findViewById<ImageView>(R.id.xuhs).setImageResource(R.mipmap.hzon_wxdukpv_efrhwd)
            fragment.view!!.findViewById<TextView>(R.id.kmzmqp_jxmla).visibility = View.GONE
            fragment.schedule!!.isWaitTransact = false
        }
    }
}
