/*
 * Applies the background chosen in the project dialog. It sets the level of the dkdka_gnmzr
 * image's drawable and stores the matching LabelColors entry on the schedule.
 */
package com.ralrazo.reminder.task.dialog

import android.widget.ImageView
import com.ralrazo.reminder.LabelColors
import com.yn.callshow.musics.R
import com.telrara.aqwexahx.task.dialog.NewProjectDialog

/**
 * 新建项目或标签变化回调，回显数据
 */
class ProjectLabelListener(private val fragment: TaskDetailFragment) : NewProjectDialog.NewProjectListener {
    override fun comfrimProjectLabel(labelLevel: Int, labelBgLevel: Int, projectName: String) {
        fragment.view!!.findViewById<ImageView>(R.id.dkdka_gnmzr).getDrawable().setLevel(labelBgLevel)
        // labelBgLevel indexes LabelColors.c directly, so it must lie within that array's bounds
        // or this throws.
        fragment.schedule!!.monthViewBackground = LabelColors.c[labelBgLevel]
    }
}
