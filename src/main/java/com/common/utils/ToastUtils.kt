/*
 * Shows a short toast with the app context, and can be called from any thread.
 */
package com.common.utils

import android.widget.Toast
import com.application.core.App

object ToastUtils {
    fun showShort(msg: String) {
        ThreadUtils.runOnUiThread { Toast.makeText(App.CONTEXT, msg, Toast.LENGTH_SHORT).show() }
    }
}
