package com.common.utils

import android.app.Activity
import android.content.Context
import android.view.View

object LayoutUtils {
    /** Adds the status bar's height to the top padding, so a top bar sits below it. */
    fun setPaddingSmart(context: Context, view: View?) {
        view ?: return
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status-bar icons when [dark], light ones otherwise. */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
