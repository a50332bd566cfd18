/*
 * Lists every image in the media store, newest first, in a three-column grid, and lets the user
 * tick pictures up to an allowed count. A tap toggles a picture, and the done label shows how many
 * are ticked. initView sets the allowed count before initData builds the adapter. The picked
 * content-URI strings are returned with result code 101.
 */
package com.ralrazo.reminder

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.ToastUtils
import com.yn.callshow.musics.R

/**
 * Picks pictures from the device: up to [MAX] for a schedule, less the "isSelectorqNumber" it
 * already holds (counting its "add" tile). "完成" returns result 101 with the "photos" list.
 */
class PhotoPickerActivity : BaseActivity() {
    /**
     * Content URI strings in tap order; each cell's checkmark is read from this list.
     */
    private val picked = ArrayList<String>()
    private var allowed = MAX

    override fun setLayoutId(): Int = R.layout.photo_picker

    override fun initView(savedInstanceState: Bundle?) {
        // The caller's count includes its add tile, so one is taken off: e.g. 4 (three pictures
        // plus the tile) allows 9 - 3 = 6, while 0 or 1 allows 9.
        allowed = MAX - maxOf(0, intent.getIntExtra("isSelectorqNumber", 0) - 1)
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener { finish() }
        findViewById<TextView>(R.id.photo_done).setOnClickListener {
            setResult(101, Intent().putStringArrayListExtra("photos", picked))
            finish()
        }
        findViewById<RecyclerView>(R.id.photo_grid).layoutManager = GridLayoutManager(this, 3)
    }

    override fun initData() {
        val photos = ArrayList<String>()
        // A null cursor leaves the grid empty.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)).toString())
            }
        }
        findViewById<RecyclerView>(R.id.photo_grid).adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo, photos) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    Glide.with(context).load(item).into(holder.getView(R.id.photo_image))
                    holder.setVisible(R.id.photo_check, item in picked)
                }
            }.apply {
                setOnItemClickListener { _, _, position ->
                    val photo = photos[position]
                    when {
                        // Tapping a picked photo always unpicks it; the limit only blocks adding
                        // new ones.
                        photo in picked -> picked.remove(photo)
                        picked.size >= allowed -> ToastUtils.showShort("最多可选择${MAX}张图片")
                        else -> picked.add(photo)
                    }
                    // Only the tapped cell is redrawn, which is enough to update its checkmark.
                    notifyItemChanged(position)
                    findViewById<TextView>(R.id.photo_done).text = "完成(${picked.size})"
                }
            }
    }

    companion object {
        const val MAX = 9
    }
}
