/*
 * Starts PhotoPickerActivity for a result with request code 100. It passes the current image count
 * under isSelectorqNumber, using 0 when images is null.
 */
package com.ralrazo.reminder.task.dialog

import android.content.Intent
import com.ralrazo.reminder.PhotoPickerActivity

internal class PickImagesAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.mContext, PhotoPickerActivity::class.java)
        val size = if (fragment.images != null) fragment.images!!.size else 0
        intent.putExtra("isSelectorqNumber", size)
        fragment.startActivityForResult(intent, 100)
    }
}
