package com.telderix.adapter

import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.call.CallAppUtil
import com.common.utils.SpUtils
import com.imageload.transform.GlideRoundedCorners
import com.data.bean.LocalVideo
import com.yn.callshow.musics.R

class VideoAdapter :
    BaseQuickAdapter<LocalVideo, BaseViewHolder>(R.layout.thyxh_bnkrg, null) {



    override fun convert(holder: BaseViewHolder, item: LocalVideo) {
        // A recycled row drops the last video's picture (and any load of it still running).
        Glide.with(context).clear(holder.getView<ImageView>(R.id.okbhr_yrej))
        if (null != item.contentUri) {
            // The thumbnail is read from MediaStore by item.id while binding; a null result leaves
            // the image view empty.
            val bitmap =
                MediaStore.Video.Thumbnails.getThumbnail(
                    context.contentResolver, item.id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null
                )
            bitmap?.let {
                Glide.with(context).load(it).transform(GlideRoundedCorners(12))
                    .into(holder.getView<ImageView>(R.id.okbhr_yrej))
            }
        }

        // Minutes and seconds: 75000 ms gives "01:15".
        val m: Int = item.duration / 60000
        val s: Int = item.duration / 1000 % 60
        val mm = if (m < 10) "0$m" else "$m"
        if (s < 10) holder.setText(R.id.klal, "$mm:0$s")
        else holder.setText(R.id.klal, "$mm:$s")
        // When this app is not the default phone app, the stored video is cleared, so no row shows
        // the marker.
        if (!CallAppUtil.isDefaultPhoneCallApp(context)) {
            SpUtils.set("CallPhoneVideo", "")
        }
        // The Uri is compared as a string, so a null contentUri is compared as "null".
        if ("${item.contentUri}" == SpUtils.getString("CallPhoneVideo")) {
            holder.setVisible(R.id.xrvzxcu, true)
        } else {
            holder.setVisible(R.id.xrvzxcu, false)
        }
    }
}
