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
        if (null != item.contentUri) {
            // The thumbnail is read from MediaStore by item.id while binding; a null result leaves
            // the image view unchanged.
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

        // Only the seconds part is shown and minutes are dropped: 75000 ms gives 75 s, so 75 % 60
        // = 15 and the text is "00:15".
        val s: Int = item.duration / 1000 % 60
        if (s < 10) holder.setText(R.id.klal, "00:0$s")
        else holder.setText(R.id.klal, "00:$s")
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
