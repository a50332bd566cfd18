package com.telderix.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.callshow.musics.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class HistoryAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.eblbodm_fmiinx, null) {
    interface Linstener {
        fun onClick(name:String)
    }

    private var mLinstener: Linstener? = null
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.qlrrjy,item)
        val view = holder.itemView.findViewById<ImageView>(R.id.jckkj)
        // Only the jckkj image forwards the tap, and it passes the string itself rather than a
        // position.
        view.onClick {
            mLinstener?.onClick(item)
        }

    }

    /**
     * Passing null stops the callback.
     */
    fun setDeleteListener(listener: Linstener?) {
        mLinstener = listener
    }

}
