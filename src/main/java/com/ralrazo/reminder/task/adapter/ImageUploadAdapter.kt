/*
 * Shows image paths with Glide and draws the literal entry "add" as a fixed add icon. Clicks on
 * the image view are delivered as child clicks, for the host to handle.
 */
package com.ralrazo.reminder.task.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.callshow.musics.R

/** A schedule's pictures, and the "add" tile (the entry "add") that opens the picker. */
class ImageUploadAdapter(context: Context) : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_upload_image) {
    init {
        addChildClickViewIds(R.id.rdwjjlw)
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        val image = holder.getView<ImageView>(R.id.rdwjjlw)
        if (item == "add") {
            // Clearing stops an earlier Glide load into this recycled view from later overwriting
            // the add icon.
            Glide.with(context).clear(image)
            image.setImageResource(R.drawable.icon_add_image)
        } else {
            Glide.with(context).load(item).into(image)
        }
    }
}
