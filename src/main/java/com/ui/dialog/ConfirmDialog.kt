/*
 * Shows a centered, cancelable confirmation dialog with a transparent window background, and calls
 * loadNative on the tfglcu_jgkjrqh container once the layout is set. Both buttons share one
 * handler that checks the view id: wetu_axom calls sure on the listener and then dismisses, while
 * scacntqo_hggjwruw only dismisses.
 */
package com.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.yn.callshow.musics.R
import com.ads.helper.loadNative

class ConfirmDialog(private val activity: Activity) : Dialog(activity, R.style.icdqd_jedn) {
    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.amkf_aeet_axlqfw)
        // Closing by an outside touch or a back press never calls the listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // The window is read after setContentView, and the centered gravity is set on its
        // attributes object.
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER//居中
        val window1 = window
        window1.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        initView()
    }

    private fun initView() {
        loadNative(activity,findViewById<FrameLayout>(R.id.tfglcu_jgkjrqh),1)
        findViewById<View>(R.id.scacntqo_hggjwruw).setOnClickListener(mClickListener())
        findViewById<View>(R.id.wetu_axom).setOnClickListener(mClickListener())
    }

    /**
     * Each setOnClickListener call creates its own instance, and clicks from any id other than the
     * two buttons are ignored.
     */
    private inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id=v.id
            if(id == R.id.wetu_axom){
                listener?.sure()
                dismiss()
            }else if(id == R.id.scacntqo_hggjwruw){
                dismiss()
            }
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
         fun sure()
    }
}
