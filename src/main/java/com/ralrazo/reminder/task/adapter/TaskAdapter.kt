package com.ralrazo.reminder.task.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrazo.reminder.task.bean.ChildTask
import com.yn.callshow.musics.R

/** The child tasks of a schedule: a done toggle (rctp), the text and a remove button (xhss). */
class TaskAdapter(context: Context, private val type: Int) : BaseQuickAdapter<ChildTask, BaseViewHolder>(R.layout.item_child_task) {
    init {
        addChildClickViewIds(R.id.xhss, R.id.rctp)
    }

    override fun convert(holder: BaseViewHolder, item: ChildTask) {
        holder.setText(R.id.child_task_text, item.content)
        holder.setImageResource(R.id.rctp, if (item.isComplate) R.mipmap.vhed_unqyxt else R.mipmap.maqc_kutit)
        val text = holder.getView<TextView>(R.id.child_task_text)
        text.paintFlags = if (item.isComplate) text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    /** Marks child [index] done or open and redraws it. */
    fun updpateComplate(index: Int, complete: Boolean) {
        data[index].isComplate = complete
        notifyItemChanged(index)
    }
}
