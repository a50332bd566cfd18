package com.telrara.aqwexahx.task.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renrino.app.task.dialog.DefaultCenterDialog
import com.yn.callshow.musics.R

/**
 * A picker showing [title] over a list of rows ([layoutId] holds dialog_title, reply_list and
 * dialog_cancel). Values handed in before the view exists are shown once it is created.
 */
abstract class RowsDialog(private val title: String, private val layoutId: Int = R.layout.dialog_quick_reply) :
    DefaultCenterDialog() {

    /** Fills the rows of [view] from the current values. */
    protected abstract fun show(view: View)

    /** Shows the current values again, if the view exists yet. */
    protected fun refresh() {
        view?.let { show(it) }
    }

    override fun getLayoutId(): Int = layoutId

    override fun setWidthScale(): Float = 0.8f

    override fun isCancelable(): Boolean = true

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        view ?: return
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        show(view)
    }
}
