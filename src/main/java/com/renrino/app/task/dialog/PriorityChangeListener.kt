/*
 * Receives the choice made in PriorityDialog, writes its type and label into the fragment's
 * schedule, and shows the matching icon in the priority image view.
 */
package com.renrino.app.task.dialog

import android.widget.ImageView
import com.yn.callshow.musics.R
import com.telrara.aqwexahx.task.dialog.PriorityDialog

/**
 * 选择优先级
 */
class PriorityChangeListener(private val fragment: EventEditFragment) : PriorityDialog.SelectorPriorityListener {
    override fun getPriority(priorityContent: String, priorityType: Int) {
        // schedule must be non-null here, or the !! throws.
        fragment.schedule!!.priorityleve = priorityType
        fragment.schedule!!.priorityContent = priorityContent
        // Only types 0 to 3 change the icon; any other value is stored but leaves the image as it
        // was.
        when (priorityType) {
            0 -> { fragment.view!!.findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.ephjczw_towuc_kwqzhqi) }
            1 -> { fragment.view!!.findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.cfbofc_pdce_udmby) }
            2 -> { fragment.view!!.findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.ampk_gvijkv_vjlrful) }
            3 -> { fragment.view!!.findViewById<ImageView>(R.id.yvsod_wmpsbfn).setImageResource(R.mipmap.wasi_kaqhl_rbar) }
        }
    }
}
