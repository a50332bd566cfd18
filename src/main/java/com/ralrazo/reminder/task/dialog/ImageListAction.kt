/*
 * Makes the cbgenqi_qvlozhn image list visible. On first use it also builds an ImageUploadAdapter,
 * fills it from the fragment's images and attaches ImageChildClickListener.
 */
package com.ralrazo.reminder.task.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrazo.reminder.task.adapter.ImageUploadAdapter
import com.yn.callshow.musics.R

internal class ImageListAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.view!!.findViewById<RecyclerView>(R.id.cbgenqi_qvlozhn).visibility == View.GONE) {
            fragment.view!!.findViewById<RecyclerView>(R.id.cbgenqi_qvlozhn).visibility = View.VISIBLE
        }
        // The adapter is created once and stored on the fragment. Later calls only restore
        // visibility and do not pass the images list in again.
        if (fragment.uploadaImageAdapter == null) {
            fragment.uploadaImageAdapter = ImageUploadAdapter(fragment.mContext)
            fragment.view!!.findViewById<RecyclerView>(R.id.cbgenqi_qvlozhn).adapter = fragment.uploadaImageAdapter
            fragment.uploadaImageAdapter!!.setNewInstance(fragment.images)
            fragment.uploadaImageAdapter!!.setOnItemChildClickListener(ImageChildClickListener(fragment))
        }
    }
}
