/*
 * Draws a filled, optionally rounded bar over one cell of a grid that is maxX cells across and
 * maxY cells down, and slides it between cells. onLayout and state restore turn the cell indices
 * into pixel edges, the startAnimation methods move those edges and the colour from their current
 * values, and onDraw paints whatever the edges hold. The setup methods link a ViewPager2 to a row
 * of tab views, so tapping a tab turns the page and each page change moves the bar and the tab
 * selection. Position, grid size, colour, radius and duration are kept in a Bundle in the saved
 * instance state.
 */
package com.welnovik.animeowm.material

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2

class WelnovikIndicator : View {
    /**
     * Pixel edges of the bar, set by layout or restore and then moved by the animators.
     */
    var startX = 0f
    var startY = 0f
    var endX = 0f
    var endY = 0f

    /**
     * Corner radius in pixels; zero draws square corners. Within this class only state restore
     * sets it.
     */
    var round = 0f
    var mainColor = 0

    /**
     * Duration in milliseconds shared by the move and colour animations.
     */
    var syncDuration = 500L

    /**
     * Number of cells on each axis; with the defaults the bar sits in the lowest of 15 rows and
     * spans the left half of the width.
     */
    var maxY = 15
    var maxX = 2

    /**
     * Cell indices of the bar; the defaults match the ones used when a restored Bundle lacks them.
     */
    var posY = maxY - 1
    var posX = 0

    var paint: Paint = Paint()

    // The animators of the last move on each axis and of the last colour change; a new one
    // cancels them, so they do not overwrite its values.
    private val animatorsX = mutableListOf<ValueAnimator>()
    private val animatorsY = mutableListOf<ValueAnimator>()
    private var colorAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Starts white and antialiased; paint.color has to follow mainColor, so each place here that
     * changes one also sets the other.
     */
    private fun init(context: Context) {
        mainColor = Color.WHITE

        paint.isAntiAlias = true
        paint.color = mainColor

        paint.style = Paint.Style.FILL
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // For example height 30, maxY 15, posY 14 gives startY 28 and endY 30, a 2 pixel strip on
        // the bottom edge; endY here always reaches the full height.
        startY = (height.toFloat() / maxY) * posY
        endY = (height.toFloat() / maxY) * maxY

        // Width 400, maxX 2, posX 0 gives 0 to 200. A layout during a slide snaps the edges to the
        // target cell, and the running animators then write over them until they end.
        startX = (width.toFloat() / maxX) * posX
        endX = (width.toFloat() / maxX) * (posX + 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A zero radius uses the plain rectangle call.
        if (round == 0f) {
            canvas.drawRect(startX, startY, endX, endY, paint)
        } else {
            canvas.drawRoundRect(RectF(startX, startY, endX, endY), round, round, paint)
        }
    }

    /**
     * Only stores the values; the pixel edges follow on the next layout, and nothing here requests
     * a layout or a redraw.
     */
    fun setX(posX: Int, maxX: Int) {
        this.posX = posX
        this.maxX = maxX
    }

    fun setY(posY: Int, maxY: Int) {
        this.posY = posY
        this.maxY = maxY
    }

    /**
     * The target cell is stored at once, so a layout or saved state taken mid-slide uses it.
     * Earlier X animators are cancelled first so two runs do not both write startX and endX.
     */
    fun startAnimationX(posX: Int, maxX: Int, invalidateView: Boolean = false) {
        this.posX = posX
        this.maxX = maxX
        animatorsX.onEach { it.cancel() }.clear()

        // Width 400, maxX 4, posX 2 gives scale 100, so the bar slides to 200 to 300. Each
        // animator starts from the current edge, so an interrupted slide goes on from where the
        // bar is.
        val scale = (width.toFloat() / maxX)

        animatorsX += ValueAnimator.ofFloat(startX, posX * scale).apply {
            duration = syncDuration
            addUpdateListener { valueAnimator: ValueAnimator ->
                startX = valueAnimator.animatedValue as Float
            }
            start()
        }

        animatorsX += ValueAnimator.ofFloat(endX, (posX + 1) * scale).apply {
            duration = syncDuration
            // Only this listener redraws, and only when invalidateView is set; the startX animator
            // runs with the same duration.
            addUpdateListener { valueAnimator: ValueAnimator ->
                endX = valueAnimator.animatedValue as Float

                if (invalidateView)
                    invalidate()
            }
            start()
        }
    }

    /**
     * Same as startAnimationX on the vertical axis, with the height as the span.
     */
    fun startAnimationY(posY: Int, maxY: Int, invalidateView: Boolean = false) {
        this.posY = posY
        this.maxY = maxY
        animatorsY.onEach { it.cancel() }.clear()

        val scale = (height.toFloat() / maxY)

        animatorsY += ValueAnimator.ofFloat(startY, posY * scale).apply {
            duration = syncDuration
            addUpdateListener { valueAnimator: ValueAnimator ->
                startY = valueAnimator.animatedValue as Float
            }
            start()
        }

        animatorsY += ValueAnimator.ofFloat(endY, (posY + 1) * scale).apply {
            duration = syncDuration
            addUpdateListener { valueAnimator: ValueAnimator ->
                endY = valueAnimator.animatedValue as Float
                if (invalidateView) invalidate()
            }
            start()
        }
    }

    fun startAnimationColor(targetColor: Int, invalidateView: Boolean = false) {
        // Cancelling the old animator and starting from the current mainColor lets a change made
        // mid-fade go on from the blended colour.
        colorAnimator?.cancel()
        val colorAnim: ValueAnimator = ValueAnimator()
        colorAnimator = colorAnim
        colorAnim.setIntValues(mainColor, targetColor)
        // ArgbEvaluator blends each channel, alpha included, instead of the packed int.
        colorAnim.setEvaluator(ArgbEvaluator())
        colorAnim.duration = syncDuration
        colorAnim.addUpdateListener { animator ->
            mainColor = (animator.animatedValue as Int)
            paint.color = mainColor
            if (invalidateView) {
                invalidate()
            }
        }
        colorAnim.start()
    }

    /**
     * Takes effect on the next draw; nothing here calls invalidate.
     */
    fun setColor(color: Int) {
        mainColor = color
        paint.color = mainColor
    }

    //use default color
    fun setup(viewPager2: ViewPager2, tab: ViewGroup) {
        // Each tab carries its index as an Int tag, set below; tapping one scrolls smoothly to
        // that page, which then fires onPageSelected.
        val listener = OnClickListener { v ->
            viewPager2.setCurrentItem(v.tag as Int, true)
        }

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The previously selected tab; it starts null, so the first selection only selects.
            var last: View? = null

            override fun onPageSelected(position: Int) {
                startAnimationX(position, tab.childCount, true)

                // getChildAt returns null past the last child, so the tab row needs a child for
                // every page.
                val current = tab.getChildAt(position)
                current.isSelected = true
                last?.apply {
                    isSelected = false
                }
                last = current
            }
        })

        tab.children.forEachIndexed { index, view ->
            view.tag = index
            view.setOnClickListener(listener)
        }
    }

    // animates the color to colors[position] on each page change
    fun setup(viewPager2: ViewPager2, tab: ViewGroup, colors: Array<Int>) {
        val listener = OnClickListener { v ->
            viewPager2.setCurrentItem(v.tag as Int, true)
        }

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            var last: View? = null

            override fun onPageSelected(position: Int) {
                // No redraw is asked for here; the colour animator invalidates on each frame and
                // runs for the same duration.
                startAnimationX(position, tab.childCount)
                // colors needs an entry for every page position, or indexing it throws.
                startAnimationColor(colors[position], true)

                val current = tab.getChildAt(position)
                current.isSelected = true

                last?.apply {
                    isSelected = false
                }
                last = current
            }
        })

        tab.children.forEachIndexed { index, view ->
            view.tag = index
            view.setOnClickListener(listener)
        }
    }

    /**
     * Bundle keys for the saved instance state.
     */
    companion object {
        const val ROUND = "round"
        const val MAIN_COLOR = "mainColor"
        const val SYNC_DURATION = "syncDuration"
        const val POS_X = "posX"
        const val POS_Y = "posY"
        const val MAX_X = "maxX"
        const val MAX_Y = "maxY"
        const val SUPER_STATE = "superState"
    }

    /**
     * The parent's state is nested in the Bundle under SUPER_STATE. Animators are not saved, but
     * posX and posY already hold their targets.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putFloat(ROUND, round)
        bundle.putInt(MAIN_COLOR, mainColor)
        bundle.putLong(SYNC_DURATION, syncDuration)

        bundle.putInt(MAX_Y, maxY)
        bundle.putInt(MAX_X, maxX)

        bundle.putInt(POS_X, posX)
        bundle.putInt(POS_Y, posY)

        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state type belongs to the parent and is passed on as is.
        if (state is Bundle) {
            val parcelable: Parcelable? = state.getParcelable(SUPER_STATE)

            round = state.getFloat(ROUND, 0f)
            // These defaults repeat the field initialisers, with 14 being the default maxY minus
            // one.
            mainColor = state.getInt(MAIN_COLOR, Color.WHITE)
            syncDuration = state.getLong(SYNC_DURATION, 500L)

            maxY = state.getInt(MAX_Y, 15)
            maxX = state.getInt(MAX_X, 2)

            posX = state.getInt(POS_X, 0)
            posY = state.getInt(POS_Y, 14)

            paint.color = mainColor

            // Before the first layout, width and height are zero, so these edges come out zero
            // until the next onLayout replaces them.
            startY = (height.toFloat() / maxY) * posY
            endY = (height.toFloat() / maxY) * maxY

            startX = (width.toFloat() / maxX) * posX
            endX = (width.toFloat() / maxX) * (posX + 1)

            // The parent gets its own unwrapped state, not the Bundle.
            super.onRestoreInstanceState(parcelable)
            return
        }
        super.onRestoreInstanceState(state)
    }
}
