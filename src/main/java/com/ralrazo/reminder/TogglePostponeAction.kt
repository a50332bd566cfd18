/*
 * Sets postpone to the inverse of the image view's selected state, not of the stored flag, then
 * refreshes the display.
 */
package com.ralrazo.reminder

import android.widget.ImageView
import com.yn.callshow.musics.R

class TogglePostponeAction(private val activity: ScheduleEditActivity) : () -> Unit {

    override fun invoke() {

        activity.schedule!!.isPostpone = !activity.findViewById<ImageView>(R.id.kxwxwg_yrmheha).isSelected // 反选
        activity.updatePostpone()

    }
}
