package com.telderix.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.call.CallAppUtil
import com.common.utils.SpUtils
import com.downloader.core.DownloadUtils
import com.imageload.transform.GlideRoundedCorners
import com.data.bean.VideoListResponse
import com.yn.callshow.musics.R

class ShowcaseAdapter :
    BaseQuickAdapter<VideoListResponse.DataDTO, BaseViewHolder>(R.layout.ibzrad_oogutz, null) {



    override fun convert(holder: BaseViewHolder, item: VideoListResponse.DataDTO) {
        val iv = holder.getView<ImageView>(R.id.okbhr_yrej)
        if (!TextUtils.isEmpty(item.pvurl)) Glide.with(context).load(item.pvurl)
            .transform(GlideRoundedCorners(12)).into(iv)
        if(!TextUtils.isEmpty(item.nm)) holder.setText(R.id.klal, item.nm)
        // When this app is not the default phone app, the stored video is cleared, so every marker
        // is hidden.
        if (!CallAppUtil.isDefaultPhoneCallApp(context)) {
            SpUtils.set("CallPhoneVideo", "")
        }
        // The marker shows only when this item's save path for item.url equals the stored
        // "CallPhoneVideo" value.
        if (DownloadUtils.getVideoSavePath(item.url) == SpUtils.getString("CallPhoneVideo")) {
            holder.setVisible(R.id.xrvzxcu, true)
        } else {
            holder.setVisible(R.id.xrvzxcu, false)
        }
    }


}
