/*
 * Draws a wheel of mTypeNum equal segments on an inner Disc view, with a fixed pointer image at
 * the top and an edit label in the bottom corner, using the Builder set by setConfig. startRotate
 * animates the disc's rotation so that the chosen segment's centre ends under the pointer. It
 * reports each frame and the result to the WheelRotateListener. Without a config, nothing is drawn
 * and startRotate does nothing.
 */
package com.telrara.aqwexahx.ywtwjxasx.uwtwoaoxs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telrara.aqwexahx.ywtwjxasx.wtwuxjaxd.WheelRotateListener
import com.yn.callshow.musics.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The decision wheel: [Builder]'s segments (colour, text, icon) on a disc under a pointer at the
 * top. startRotate turns the disc so that the given segment stops under the pointer; the
 * "编辑选项" control asks for the options to be edited.
 */
class WheelSurfView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var config: Builder? = null
    private var listener: WheelRotateListener? = null
    /**
     * The last segment the wheel stopped on, counted from 1; it starts at 1 and is handed to
     * rotateEdit.
     */
    private var position = 1
    private val disc = Disc(context)
    private val goImg = ImageView(context)

    init {
        addView(disc, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val pointer = (24 * resources.displayMetrics.density).toInt()
        goImg.setImageResource(R.drawable.wheel_pointer)
        addView(goImg, LayoutParams(pointer, pointer, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        val edit = TextView(context)
        edit.text = "编辑选项"
        edit.setTextColor(Color.parseColor("#8462FF"))
        edit.setOnClickListener { listener?.rotateEdit(position) }
        addView(edit, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun setConfig(builder: Builder?) {
        config = builder
        // The segment texts, joined, become the view's accessibility description; a null builder
        // sets it to null.
        contentDescription = builder?.mDeses?.joinToString("，")
        disc.invalidate()
    }

    fun setRotateListener(listener: WheelRotateListener) {
        this.listener = listener
    }

    /** Turns the disc a few times and stops with segment [position] (1-based) under the pointer. */
    fun startRotate(position: Int) {
        val cfg = config ?: return
        val per = 360f / cfg.mTypeNum
        // Starts from the current angle reduced below 360, which is the same visual position, so
        // the disc does not jump.
        val from = disc.rotation % 360
        // Five full turns plus the angle that brings the centre of segment position to the top.
        // With 6 segments, per is 60, and position 3 gives 1800 + 360 - 150 = 2010, which moves
        // its centre from 60° to 270°, the top.
        val to = 360f * 5 + (360f - ((position - 1) * per + per / 2))
        listener?.rotateBefore(goImg)
        val animator = ValueAnimator.ofFloat(from, to)
        // mVarTime times 30 ms, so the default of 100 gives 3 seconds.
        animator.duration = cfg.mVarTime * 30L
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            disc.rotation = it.animatedValue as Float
            listener?.rotating(it)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@WheelSurfView.position = position
                // position must lie within 1..mDeses.size, because its text is looked up here.
                listener?.rotateEnd(position, cfg.mDeses[position - 1])
            }
        })
        animator.start()
    }

    private inner class Disc(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            val cfg = config ?: return
            val cx = width / 2f
            val cy = height / 2f
            val r = min(cx, cy) * 0.92f
            val per = 360f / cfg.mTypeNum
            val rect = RectF(cx - r, cy - r, cx + r, cy + r)
            for (i in 0 until cfg.mTypeNum) {
                paint.color = cfg.mColors[i % cfg.mColors.size]
                // Segment i starts at -90° (the top) plus i segment widths and runs clockwise;
                // colours repeat when there are fewer colours than segments.
                canvas.drawArc(rect, -90 + i * per, per, true, paint)
                val middle = Math.toRadians((-90 + i * per + per / 2).toDouble())
                // Each icon sits at 45% of the radius on its segment's middle line; a missing icon
                // is skipped.
                cfg.mIcons.getOrNull(i)?.let { icon ->
                    val x = cx + (r * 0.45f * cos(middle)).toFloat()
                    val y = cy + (r * 0.45f * sin(middle)).toFloat()
                    canvas.drawBitmap(icon, x - icon.width / 2f, y - icon.height / 2f, null)
                }
                canvas.save()
                // Rotating the canvas by the segment's centre angle carries the point above the
                // centre onto that segment, so the text drawn at 72% of the radius lies across the
                // segment; a missing text is drawn empty.
                canvas.rotate(i * per + per / 2, cx, cy)
                paint.color = cfg.mTextColor
                paint.textSize = cfg.mTextSize.toFloat()
                paint.textAlign = Paint.Align.CENTER
                canvas.drawText(cfg.mDeses.getOrElse(i) { "" }, cx, cy - r * 0.72f, paint)
                canvas.restore()
            }
        }
    }

    /** How the wheel looks: six segments of these colours, texts and icons. */
    class Builder {
        var mColors: Array<Int> = emptyArray()
        var mDeses: Array<String> = emptyArray()
        var mIcons: List<Bitmap> = emptyList()
        var mType = 0
        var mTypeNum = 6
        var mVarTime = 100
        var mTextColor = Color.BLACK
        var mTextSize = 36

        fun setmColors(colors: Array<Int>) = apply { mColors = colors }
        fun setmDeses(deses: Array<String>) = apply { mDeses = deses }
        fun setmIcons(icons: List<Bitmap>) = apply { mIcons = icons }
        fun setmType(type: Int) = apply { mType = type }
        fun setmTypeNum(typeNum: Int) = apply { mTypeNum = typeNum }
        fun setmVarTime(varTime: Int) = apply { mVarTime = varTime }
        fun setmTextColor(textColor: Int) = apply { mTextColor = textColor }
        fun setmTextSize(textSize: Int) = apply { mTextSize = textSize }
        /**
         * Returns the same instance, so later setter calls also change a wheel already configured
         * with it; the change shows at the wheel's next redraw.
         */
        fun build() = this
    }

    companion object {
        /** Each icon turned to face outwards from its own segment. */
        fun rotateBitmaps(bitmaps: MutableList<Bitmap>): MutableList<Bitmap> {
            // Each icon is turned by its segment's centre angle from the top; with 6 icons that is
            // 30°, 90°, 150° and so on. An empty list gives an empty list.
            val per = 360f / bitmaps.size
            return bitmaps.mapIndexed { i, b ->
                Bitmap.createBitmap(b, 0, 0, b.width, b.height, Matrix().apply { postRotate(i * per + per / 2) }, true)
            }.toMutableList()
        }
    }
}
