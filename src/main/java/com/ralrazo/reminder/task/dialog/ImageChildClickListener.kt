/*
 * Handles clicks on child views of image list rows. A tap on the rdwjjlw view of an entry equal to
 * "add" checks the permissions from getPermissionExternal and hands PickImagesAction to the check.
 */
package com.ralrazo.reminder.task.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.ads.helper.checkPermisssion
import com.ads.helper.getPermissionExternal
import com.yn.callshow.musics.R

class ImageChildClickListener(private val fragment: TaskDetailFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // Only the literal "add" entry reacts, and other images ignore the tap. images must be
            // non-null here, or !! throws.
            R.id.rdwjjlw -> if (fragment.images!![position] == "add") {
                checkPermisssion(fragment.mContext as FragmentActivity, getPermissionExternal(), 5,
                        PickImagesAction(fragment))
            }
        }
    }
}
