/*
 * Binds video entries to thumbnail tiles, showing a rounded preview from pvurl and a title from
 * nm. The xrvzxcu marker is shown only when the entry's save path from DownloadUtils equals the
 * path stored under CallPhoneVideo.
 */
package com.telderix.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.call.CallAppUtil
import com.common.utils.SpUtils
import com.downloader.core.DownloadUtils
import com.imageload.transform.PicassoRoundedCorners
import com.squareup.picasso.Picasso
import com.data.bean.VideoListResponse
import com.yn.callshow.musics.R

class ThumbnailAdapter : BaseQuickAdapter<VideoListResponse.DataDTO, BaseViewHolder>(R.layout.thyxh_bnkrg) {
    override fun convert(holder: BaseViewHolder, item: VideoListResponse.DataDTO) {
        val imageView = holder.getView<ImageView>(R.id.okbhr_yrej)
        if (!TextUtils.isEmpty(item.pvurl)) {
            Picasso.get().load(item.pvurl).transform(PicassoRoundedCorners(12)).into(imageView);
        }
        if (!TextUtils.isEmpty(item.nm)) {
            holder.setText(R.id.klal, item.nm)
        }
        // 非默认通话应用时清除已设置的来电视频
        if(!CallAppUtil.isDefaultPhoneCallApp(context)){
            SpUtils.set("CallPhoneVideo","")
        }
        val videoSavePath = DownloadUtils.getVideoSavePath(item.url)
        if(videoSavePath==SpUtils.getString("CallPhoneVideo")){
            // Visibility is set in both branches because holders are recycled, and otherwise a
            // reused tile could keep another entry's marker.
            holder.setVisible(R.id.xrvzxcu, true)
        }else{
            holder.setVisible(R.id.xrvzxcu, false)
        }

    }
}
