package com.telderix.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.imageload.transform.PicassoRoundedCorners
import com.squareup.picasso.Picasso
import com.data.bean.AudioListResponse
import com.ads.helper.click
import com.yn.callshow.musics.R

/**
 * Binds rows the same way as MusicAdapter, but onSet is called directly without loadInter.
 */
class PlaylistAdapter(val activity: Activity) :
    BaseQuickAdapter<AudioListResponse.Data, BaseViewHolder>(R.layout.gzrloz_ankhqtq, null) {
    interface Linstener {
        fun onPlay(position: Int, bean: AudioListResponse.Data)
        fun onSet(bean: AudioListResponse.Data)
    }

    private var mLinstener: Linstener? = null

    override fun convert(holder: BaseViewHolder, item: AudioListResponse.Data) {
        if (!TextUtils.isEmpty(item.title)) holder.setText(R.id.klal, item.title)
        if (!TextUtils.isEmpty(item.singer)) holder.setText(R.id.jjgrayt, item.singer)
        val iv = holder.getView<ImageView>(R.id.usha_klfloc)
        if (!TextUtils.isEmpty(item.imgurl)) Picasso.get().load(item.imgurl)
            .transform(PicassoRoundedCorners(12)).into(iv)
        if (item.isPlaying) {
            holder.setImageResource(R.id.tujpvri, R.mipmap.arvgym_epeysvb)
        } else {
            holder.setImageResource(R.id.tujpvri, R.mipmap.ttcea_dxauau_gsmcae)
        }
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, so it can be -1 if the row has been
            // removed.
            mLinstener?.onPlay(holder.adapterPosition, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.dtdcnz).click {
            // Nothing happens when no listener is set.
            mLinstener ?: return@click
            mLinstener?.onSet(item)
        }
    }

    fun setButtonListener(listener: Linstener?) {
        mLinstener = listener
    }

}
