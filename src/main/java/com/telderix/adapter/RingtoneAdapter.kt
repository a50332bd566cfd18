/*
 * Binds ringtone column items to rows, showing the name and the detimg picture only when the name
 * is non-empty. Taps on the fqiyza image are forwarded to the listener registered through
 * setButtonListener.
 */
package com.telderix.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.data.bean.ColumnItem
import com.yn.callshow.musics.R
import com.ads.helper.click

class RingtoneAdapter : BaseQuickAdapter<ColumnItem, BaseViewHolder>(R.layout.ngxy_nhkj) {
    /**
     * This stays null until setButtonListener is called, and while it is null, play taps do
     * nothing.
     */
    private var mLinstener: Linstener? = null

    override fun convert(holder: BaseViewHolder, item: ColumnItem) {
        if (!TextUtils.isEmpty(item.name)) {

            holder.setText(R.id.mggmbj_nxcb, item.name)

            val imageView= holder.getView<ImageView>(R.id.kxex_nlms)

            Picasso.get().load(item.detimg!!).into(imageView)
        }

        holder.itemView.findViewById<ImageView>(R.id.fqiyza).click {
            mLinstener?.onPlay(item)

        }

    }

    interface Linstener {
        fun onPlay(item: ColumnItem)
    }

    fun setButtonListener(listener: Linstener?) {
        mLinstener = listener;
    }
}
