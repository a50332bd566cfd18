package com.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.yn.callshow.musics.R

/**
 * A centred dialog showing [getContentViewId], [setWidthScale] (0.8 unless overridden) of the screen wide;
 * [init] runs once the content view is set. Without enter and exit animations unless overridden.
 */
abstract class BaseDialog2(protected val mcontext: Context) : Dialog(mcontext, R.style.icdqd_jedn) {
    abstract fun getContentViewId(): Int

    open fun setWidthScale(): Float = 0.8f

    abstract fun init()

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exit = setExitAnim()
        if (exit == null) {
            super.dismiss()
            return
        }
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog2.dismiss()
            }
        })
        exit.start()
    }
}

/** The same base, for dialogs built from an Activity. */
typealias BaseDialog = BaseDialog2
