/*
 * Opens PhotoPickerActivity inside loadInter's callback and passes the number of images the
 * activity already holds in the extra isSelectorqNumber. The result comes back to
 * ScheduleEditActivity under request code 100.
 */
package com.ralrazo.reminder

import android.content.Intent
import com.ads.helper.loadInter

/**
 * 图片选择
 */
internal class PhotoPickAction(private val activity: ScheduleEditActivity) : () -> Unit {
    override fun invoke() {
        loadInter(activity) {
            val intent = Intent(activity, PhotoPickerActivity::class.java)
            val images = activity.images
            // A null or empty image list counts as 0.
            var icount: Int = 0
            if (images != null && images.size > 0) {
                icount = images.size
            }
            activity.startActivityForResult(
                intent.putExtra("isSelectorqNumber", icount),
                100
            )
        }
    }
}
