/*
 * Applies a confirmed label: the icon's drawable level and the schedule's monthViewBackground both
 * take labelImagId, so it must be a valid index into LabelColors.c.
 */
package com.ralrazo.reminder

import android.widget.ImageView
import com.telrara.aqwexahx.task.dialog.NewProjectDialog
import com.yn.callshow.musics.R

class NewProjectLabelListener(private val activity: ScheduleEditActivity) : NewProjectDialog.NewProjectListener {
    override fun comfrimProjectLabel(color: Int, labelImagId: Int, labelContent: String) {
        with(activity) {
            findViewById<ImageView>(R.id.dkdka_gnmzr).drawable.level = labelImagId
            schedule!!.monthViewBackground = LabelColors.c[labelImagId]
        }
    }
}
