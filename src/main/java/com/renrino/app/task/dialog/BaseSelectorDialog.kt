/*
 * Lets a subclass describe a dialog through abstract hooks that the base reads at set points of
 * the DialogFragment lifecycle. onCreateDialog reads title and cancelable, and onCreateView reads
 * the layout. viewCreated runs after inflation. onStart reads the window gravity, offset, width,
 * dim and animation, and dismissDialog runs after each dismissal.
 */
package com.renrino.app.task.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog fragment shaped by its subclass: layout, gravity, offset, width share of the screen,
 * dim, animations, title and whether it can be cancelled.
 */
abstract class BaseSelectorDialog : DialogFragment() {
    abstract fun hasTitle(): Boolean
    abstract fun animIn(): Int
    abstract fun animOut(): Int
    abstract fun getLayoutId(): Int
    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)
    abstract fun getGravity(): Int
    abstract fun setWidthScale(): Float
    abstract fun getX(): Int
    abstract fun getY(): Int
    abstract fun dimAmountIsZero(): Boolean
    abstract override fun isCancelable(): Boolean
    abstract fun dismissDialog()

    fun showDialog(fm: FragmentManager) {
        // Tagged with the runtime class's simple name, so each subclass shows under its own tag.
        show(fm, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (!hasTitle()) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(isCancelable())
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.gravity = getGravity()
            attributes.x = getX()
            attributes.y = getY()
            // Width is a share of the screen width, e.g. 0.85 on a 1080-pixel-wide screen gives
            // 918 pixels; the height is left as the window has it.
            attributes.width = (resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            // Only a true answer changes the dim; false keeps the window's own amount.
            if (dimAmountIsZero()) attributes.dimAmount = 0f
            // An animation id of 0 keeps the window's default animations.
            if (animIn() != 0) attributes.windowAnimations = animIn()
            window.attributes = attributes
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether by code, back or an outside tap.
        dismissDialog()
    }
}
