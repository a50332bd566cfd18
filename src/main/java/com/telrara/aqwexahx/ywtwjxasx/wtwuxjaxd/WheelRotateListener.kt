package com.telrara.aqwexahx.ywtwjxasx.wtwuxjaxd

import android.animation.ValueAnimator
import android.widget.ImageView

/** What the decision wheel reports while and after it turns, and when its options are to be edited. */
interface WheelRotateListener {
    fun rotating(valueAnimator: ValueAnimator?)

    fun rotateBefore(goImg: ImageView?)

    /** The wheel stopped on segment [position] (1-based), whose text is [des]. */
    fun rotateEnd(position: Int, des: String)

    fun rotateEdit(position: Int)
}
