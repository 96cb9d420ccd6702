/*
 * Robolectric tests of small utilities: span formatting, the typeface span, date helpers, chunked
 * logging, the swipe-up panel, LineListView, RotateView's step snapping and WelnovikIndicator's
 * saved state.
 */
package com.welnovik.animeowm

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.welnovik.animeowm.adapter.LineListView
import com.welnovik.animeowm.material.RotateView
import com.welnovik.animeowm.material.WelnovikIndicator
import com.welnovik.animeowm.utils.CustomTypefaceSpan
import com.welnovik.animeowm.utils.FormatLinkable
import com.welnovik.animeowm.utils.FormatSpannable
import com.welnovik.animeowm.utils.Logger
import com.welnovik.animeowm.utils.format
import com.welnovik.animeowm.utils.formatDate
import com.welnovik.animeowm.utils.parseCalendar
import com.welnovik.animeowm.utils.parseDate
import com.welnovik.animeowm.utils.partFormat
import com.welnovik.animeowm.utils.swipeBottom
import com.welnovik.animeowm.utils.toCurrency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Gives the start and end of every span of one type, so a test can check which characters a
     * style covers.
     */
    private fun <T> SpannableString.ranges(type: Class<T>) =
        getSpans(0, length, type).map { getSpanStart(it) to getSpanEnd(it) }

    /**
     * Each FormatSpannable styles only its own characters: "ab" covers 0 to 2 and "cde" covers 2
     * to 5. Bold and italic together become a single BOLD_ITALIC StyleSpan.
     */
    @Test
    fun formattedTextSpansEachPartOverItsOwnRange() {
        val text = FormatSpannable.multipleTextFormat(
            FormatSpannable("ab", bold = true, italic = true),
            FormatSpannable("cde", color = Color.RED, scaleSize = 0.5f, strike = true, underline = true)
        )
        assertEquals("abcde", text.toString())
        assertEquals(Typeface.BOLD_ITALIC, text.getSpans(0, 5, StyleSpan::class.java).single().style)
        assertEquals(listOf(0 to 2), text.ranges(StyleSpan::class.java))
        listOf(ForegroundColorSpan::class.java, RelativeSizeSpan::class.java, StrikethroughSpan::class.java, UnderlineSpan::class.java)
            .forEach { assertEquals(listOf(2 to 5), text.ranges(it)) }

        // partFormat makes the left part bold and shrinks the right part to 0.8. For "12/10", bold
        // covers 0 to 2 and the size change covers 2 to 5.
        val part = "12" partFormat "/10"
        assertEquals(Typeface.BOLD, part.getSpans(0, 5, StyleSpan::class.java).single().style)
        assertEquals(listOf(0 to 2), part.ranges(StyleSpan::class.java))
        assertEquals(0.8f, part.getSpans(0, 5, RelativeSizeSpan::class.java).single().sizeChange)
        assertEquals(listOf(2 to 5), part.ranges(RelativeSizeSpan::class.java))

        var clicks = 0
        // "Read the " is 9 characters long, so the clickable "terms" covers 9 to 14. The plain
        // first part gets no ClickableSpan.
        val links = arrayOf(FormatLinkable("Read the "), FormatLinkable("terms", Color.BLUE, 2f) { clicks++ }).format()
        assertEquals(listOf(9 to 14), links.ranges(ClickableSpan::class.java))
        // A click on the span must run the lambda exactly once.
        links.getSpans(0, links.length, ClickableSpan::class.java).single().onClick(View(context))
        assertEquals(1, clicks)
        assertEquals("1,234,567", 1234567L.toCurrency())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun typefaceSpanFakesTheStylesTheNewFaceLacks() {
        // The paint asks for bold italic but the new face is italic only. The span keeps the
        // face's own italic, so there is no skew, and fakes the missing bold. The typeface set is
        // the very instance that was given.
        val paint = TextPaint().apply { typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC) }
        val italic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        CustomTypefaceSpan("", italic).updateDrawState(paint)
        assertTrue(paint.isFakeBoldText)
        assertEquals(0f, paint.textSkewX)
        assertSame(italic, paint.typeface)
    }

    /**
     * formatDate reparses a date from one pattern into another. parseCalendar yields MARCH because
     * Calendar months count from zero. Text that does not match the pattern throws ParseException.
     */
    @Test
    fun datesFormatAndParse() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertEquals("05/03/2024", "2024-03-05".formatDate(day, SimpleDateFormat("dd/MM/yyyy", Locale.US)))
        assertEquals(Calendar.MARCH, "2024-03-05".parseCalendar(day).get(Calendar.MONTH))
        assertThrows(ParseException::class.java) { "not a date".parseDate(day) }
    }

    /**
     * 2500 characters come out as three entries of 1000, 1000 and 500.
     */
    @Test
    fun longLogsGoOutInChunksOf1000() {
        Logger.l("Chunks", "x".repeat(2500))
        assertEquals(listOf(1000, 1000, 500), ShadowLog.getLogsForTag("Chunks").map { it.msg.length })
    }

    /**
     * Sends a single touch event at x = 10 and the given y, and returns whether the view consumed
     * it.
     */
    private fun touch(view: View, action: Int, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

    /**
     * The panel is 1000 tall. Closing it moves the child down to 900, leaving a 100 px strip at
     * the bottom. A touch above the strip is not taken, while a tap inside it reopens the panel,
     * so the callback sees false and then true.
     */
    @Test
    fun swipeBottomClosesToItsPeekAndATapThereOpensIt() {
        val panel = FrameLayout(context).apply { addView(View(context)) }
        // Measuring and laying out give the panel its 1000 px height, from which the closed offset
        // of 900 follows.
        panel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 100, 1000)
        val states = mutableListOf<Boolean>()
        val swipe = panel.swipeBottom { states.add(it) }
        swipe.open(false)
        idleFor(500)
        assertEquals(900f, panel.getChildAt(0).translationY)
        assertFalse(touch(panel, MotionEvent.ACTION_DOWN, 100f))
        assertTrue(touch(panel, MotionEvent.ACTION_DOWN, 950f))
        touch(panel, MotionEvent.ACTION_UP, 950f)
        idleFor(500)
        assertEquals(listOf(false, true), states)
        assertEquals(0f, panel.getChildAt(0).translationY)
    }

    /**
     * A second call to create must not add rows again: there are still three rows, each filled by
     * update.
     */
    @Test
    fun lineListViewCreatesEveryRowOnce() {
        val rows = LinearLayout(context)
        val list = object : LineListView<LineListView.ViewHolder>(rows) {
            override fun itemCount() = 3
            override fun createItem(index: Int, inflater: LayoutInflater) = ViewHolder(TextView(context))
            override fun update(index: Int) {
                (getVH(index).itemView as TextView).text = "row $index"
            }
        }
        list.create()
        list.create()
        assertEquals(listOf("row 0", "row 1", "row 2"), rows.children.map { (it as TextView).text.toString() }.toList())
    }

    /**
     * Exposes the protected iconMatrix so the test can read the icon's rotation.
     */
    class Probe(context: Context, attrs: AttributeSet) : RotateView(context, attrs) {
        val rotation: Matrix get() = iconMatrix
    }

    /**
     * With stepAngle 30, a turn of 47.8 degrees is drawn at 30, rounded down to the step below it.
     * The angle is read back from the matrix as atan2(skew Y, scale X). A zero-width layout and a
     * view with no attributes must both lay out without throwing.
     */
    @Test
    fun rotateViewSnapsItsTurnToTheStepAngleAndLaysOutEmpty() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.stepAngle, "30")
            .addAttribute(R.attr.iconSrc, "@drawable/ic_loading")
            .build()
        val view = Probe(context, attrs)
        view.layout(0, 0, 100, 100)
        // The fraction 47.8/360 puts the turn at 47.8 degrees of a full circle.
        view.valueAnimator.setCurrentFraction(47.8f / 360f)
        val values = FloatArray(9).also { view.rotation.getValues(it) }
        val degrees = Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y].toDouble(), values[Matrix.MSCALE_X].toDouble()))
        assertEquals(30.0, degrees, 0.01)
        Probe(context, attrs).layout(0, 0, 0, 100)
        Probe(context, Robolectric.buildAttributeSet().build()).layout(0, 0, 100, 100)
    }

    /**
     * Saved state is keyed by view id, so the restoring indicator has to carry the same id 7 to
     * get the values back.
     */
    @Test
    fun indicatorRestoresItsSavedState() {
        val saved = WelnovikIndicator(context).apply {
            id = 7
            round = 8f
            syncDuration = 200
            setColor(Color.RED)
            setX(1, 4)
            setY(0, 1)
        }
        val states = SparseArray<Parcelable>()
        saved.saveHierarchyState(states)
        val restored = WelnovikIndicator(context).apply { id = 7 }
        restored.restoreHierarchyState(states)
        assertEquals(
            listOf(8f, 200L, Color.RED, 1, 4, 0, 1),
            restored.run { listOf(round, syncDuration, mainColor, posX, maxX, posY, maxY) }
        )
    }
}
