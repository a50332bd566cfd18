/*
 * Removes a child task when its remove button is tapped, editing the fragment's childTasks list in
 * place and then updating the count label or, once the list is empty, hiding the label and list
 * and resetting the icon.
 */
package com.renrino.app.task.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.yn.callshow.musics.R

/**
 * 移除子任务
 */
class ChildTaskClickListener(private val fragment: EventEditFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.xhss) {
            if (fragment.childTasks != null) {
                // ChildTaskToggleAction gives the adapter this same list, so position indexes it
                // directly.
                fragment.childTasks!!.removeAt(position)
                if (fragment.childTasks!!.size == 0) {
                    fragment.view!!.findViewById<TextView>(R.id.csohjo_viymnb).visibility = View.GONE
                    fragment.view!!.findViewById<RecyclerView>(R.id.vrqg).visibility = View.GONE
                    fragment.view!!.findViewById<ImageView>(R.id.fzqwnie).setImageResource(R.mipmap.keikql_thzgdm)
                } else {
                    fragment.view!!.findViewById<TextView>(R.id.csohjo_viymnb).text = fragment.childTasks!!.size.toString()
                }
            }
            // The refresh runs even when childTasks is null.
            fragment.childAdapter.notifyDataSetChanged()
        }
    }
}
