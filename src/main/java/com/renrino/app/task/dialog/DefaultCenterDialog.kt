/*
 * Fixes BaseSelectorDialog's settings to a centred dialog with width scale 1, no title, no
 * animation, no offset and no cancel, plus empty view-setup and dismiss hooks; because the class
 * is open, subclasses can override any of them.
 */
package com.renrino.app.task.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class DefaultCenterDialog : BaseSelectorDialog() {

    override fun hasTitle(): Boolean {
        return false
    }

    override fun animIn(): Int {
        return 0
    }

    override fun animOut(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun setWidthScale(): Float {
        return 1f
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    override fun dimAmountIsZero(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * The body is empty, so dismissDialog has no effect unless a subclass overrides it.
     */
    override fun dismissDialog() {
    }

}
