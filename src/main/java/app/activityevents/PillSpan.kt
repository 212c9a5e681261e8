/*
 * Text span that draws its characters over a rounded pill filled with the app theme's primary
 * color. The colors and DeviceMetrics are fixed once in the constructor. draw then insets a
 * rectangle from the line bounds by density-scaled margins and paints the background and then the
 * text with the caller's Paint.
 */
package app.activityevents

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.caldano.gritty.GrittyApplication
import kotlin.math.roundToInt
import app.logging.AppLogger

class PillSpan(context: Context) : ReplacementSpan() {
    private val backgroundColor: Int
    private val textColor: Int
    private val deviceMetrics: DeviceMetrics

    init {
        AppLogger.logCreate()

        // The application context must be a GrittyApplication, otherwise the cast throws
        // ClassCastException.
        val mtApplicationContext = context.applicationContext as GrittyApplication
        backgroundColor = mtApplicationContext.themePersistence.getPrimaryColor()
        // Text is drawn white on a black pill, black on any other color
        textColor = if (backgroundColor == Color.BLACK) {
            Color.WHITE
        } else {
            Color.BLACK
        }
        deviceMetrics = DeviceMetrics(context)
    }

    private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        AppLogger.logEnter()
        return paint.measureText(text, start, end)
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        AppLogger.logEnter()

        // The insets are dp values times density. For example, density 2, x 10 and text width 40
        // give left 12 and right 48, so the pill ends 2 px inside the text on each side.
        val dx = (x + deviceMetrics.deviceDensity * 1)
        val dy = top + deviceMetrics.deviceDensity * 3.5f
        val textWidth = measureText(paint, text, start, end)
        val dw = textWidth + x - deviceMetrics.deviceDensity * 1
        val dh = bottom - deviceMetrics.deviceDensity * 2.5f

        val rect = RectF(dx, dy, dw, dh)

        paint.color = backgroundColor
        canvas.drawRoundRect(rect, 100f, 100f, paint)

        paint.color = textColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    companion object {
        const val DEFAULT_SPACING = 8
    }

    /**
     * Reports just the rounded text width, so the pill adds no horizontal room beyond the text
     * itself.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        AppLogger.logEnter()
        return paint.measureText(text, start, end).roundToInt()
    }
}
