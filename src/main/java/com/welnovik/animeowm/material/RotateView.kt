/*
 * Spins a drawable without stopping, as a custom view. On layout the drawable is rendered into a
 * bitmap the size of the view, and the bitmap centre becomes the pivot. An endless linear animator
 * runs from 0 to 360 degrees; on each frame it rotates the shared iconMatrix and invalidates, and
 * onDraw paints the bitmap through that matrix. A nonzero stepAngle snaps the angle down to
 * multiples of itself, so the icon ticks instead of turning smoothly. The animator starts on
 * attach and is cancelled on detach.
 */
package com.welnovik.animeowm.material

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.welnovik.animeowm.R

open class RotateView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet) {
    protected lateinit var iconBitmap: Bitmap
    protected val paint: Paint = Paint()
    protected var iconMatrix: Matrix = Matrix()

    open var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        interpolator = LinearInterpolator()
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            // A stepAngle of 0 means smooth rotation at the exact animated angle.
            if (stepAngle == 0) {
                val animatedValue = it.animatedValue as Float
                iconMatrix.setRotate(animatedValue, px, py)
            } else {
                // Snap the rotation down to a multiple of stepAngle
                val degrees = it.animatedValue as Float
                // With stepAngle 30 and 47.8°, 47 % 30 = 17, so 30° is drawn.
                val offsetDegrees = degrees.toInt() % stepAngle
                val drawnDegrees = (degrees.toInt() - offsetDegrees).toFloat()
                iconMatrix.setRotate(drawnDegrees, px, py)
            }
            // Requests a redraw so onDraw paints with the matrix just set.
            invalidate()
        }
    }

    /**
     * The listener reads this only while frames run, after init has set it, so the later
     * declaration order does no harm.
     */
    protected var stepAngle: Int = 0
    protected var iconResId: Int = 0
    protected var px: Float = 0f
    protected var py: Float = 0f

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.RotateView)
        stepAngle = ta.getInt(R.styleable.RotateView_stepAngle, 0)
        iconResId = ta.getResourceId(R.styleable.RotateView_iconSrc, 0)
        // One full turn lasts 1500 ms unless the layout sets a duration.
        valueAnimator.duration = ta.getInt(R.styleable.RotateView_duration, 1500).toLong()
        ta.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        valueAnimator.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        iconBitmap = getBitmap(iconResId, width, height)
        // The bitmap is sized to the view, so this is the view centre: a 49×49 view gives the
        // pivot (24, 24) after integer division.
        px = (iconBitmap.width / 2).toFloat()
        py = (iconBitmap.height / 2).toFloat()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        valueAnimator.cancel()
    }

    /**
     * Relies on onLayout having filled iconBitmap, because the lateinit field has no value before
     * the first layout.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.drawBitmap(iconBitmap, iconMatrix, paint)
    }

    private fun getBitmap(drawableRes: Int, width: Int, height: Int): Bitmap {
        // Without an iconSrc the id is 0 and there is no drawable.
        val drawable: Drawable? =
            if (drawableRes != 0) ContextCompat.getDrawable(context, drawableRes) else null
        val canvas = Canvas()
        // A bitmap needs at least one pixel each way, so a view laid out at no size gets 1×1.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)
        return bitmap
    }
}
