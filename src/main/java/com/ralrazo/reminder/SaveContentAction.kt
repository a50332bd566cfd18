/*
 * Checks that the schedule content field is non-empty, showing a short toast otherwise, and only
 * then calls the activity's toComplate step.
 */
package com.ralrazo.reminder

import android.widget.EditText
import com.common.utils.ToastUtils
import com.yn.callshow.musics.R

class SaveContentAction(private val activity: ScheduleEditActivity) : () -> Unit {

    override fun invoke() {
        val edContent = activity.findViewById<EditText>(R.id.ijdelb_zlsks).text.toString().trim()
        if (edContent.isEmpty()) {
            ToastUtils.showShort("日程内容不能为空")
            return
        }

        activity.toComplate()
    }
}
