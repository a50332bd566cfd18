/*
 * Builds one full-width row per colour string in LabelColors.c and puts a tick on the row equal to
 * the selected string. A tap reports the parsed colour and its index, then closes. RowsDialog is
 * given the title "月视图颜色".
 */
package com.telrara.aqwexahx.task.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrazo.reminder.LabelColors
import com.yn.callshow.musics.R

/** Picks a label colour (LabelColors); mode 2 asks for the month-view colour only. */
class NewProjectDialog(private val mContext: Context, private val mode: Int) : RowsDialog("月视图颜色") {
    private var listener: NewProjectListener? = null
    /**
     * Starts on the first colour; updateSelector moves the tick and redraws through refresh().
     */
    private var selected: String? = LabelColors.c[0]

    interface NewProjectListener {
        fun comfrimProjectLabel(color: Int, labelImagId: Int, labelContent: String)
    }

    fun setNewProjectListener(listener: NewProjectListener) {
        this.listener = listener
    }

    fun updateSelector(color: String) {
        selected = color
        refresh()
    }

    override fun show(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.reply_list)
        // Rows are rebuilt from scratch, so a second call does not stack them.
        list.removeAllViews()
        LabelColors.c.forEachIndexed { i, color ->
            val swatch = TextView(context)
            swatch.setBackgroundColor(Color.parseColor(color))
            swatch.text = if (color == selected) "✓" else ""
            swatch.setTextColor(Color.WHITE)
            swatch.gravity = android.view.Gravity.CENTER
            swatch.setOnClickListener {
                // The label text passed is always empty, and the index i goes in as labelImagId.
                listener?.comfrimProjectLabel(Color.parseColor(color), i, "")
                dismiss()
            }
            // Height 96 and top margin 8 are raw pixels.
            list.addView(swatch, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96).apply { topMargin = 8 })
        }
    }
}
