/*
 * Captures a finger-drawn signature. Touch events build a smoothed Path that is shown while
 * drawing, and on lift the stroke is committed into an off-screen bitmap whose canvas is created
 * in onSizeChanged. onDraw paints white, then the committed bitmap, then the stroke still in
 * progress. Because clear, touchUp and onDraw use that bitmap and canvas with !!, a size change
 * must happen before any of them run, and export draws the parent view into a fresh bitmap before
 * PNG-encoding it.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.logging.AppLogger
import java.io.ByteArrayOutputStream
import kotlin.math.abs

class MarianaSignature(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val bitmapPaint: Paint = Paint(Paint.DITHER_FLAG)
    private var canvas: Canvas? = null
    private var path: Path = Path()
    private val paint: Paint

    /**
     * Stays true until the first touchUp, and clear sets it back, so signatureCreatedCallback
     * fires once per fresh signature.
     */
    var empty = true
    private val strokeWidth: Float = 4f
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    var signatureCreatedCallback: () -> Unit = {}

    /**
     * A move is kept only when it shifts at least 4 px on some axis, which thins out points and
     * keeps the curve smooth.
     */
    private val touchTolerance: Float = 4f

    init {
        AppLogger.logEvent()
        paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.argb(255, 0, 0, 0)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
    }

    private fun touchMove(x: Float, y: Float) {
        AppLogger.logCall { "x=$x, y=$y" }
        val dx = abs(x - lastX)
        val dy = abs(y - lastY)

        // Example: last point (10,10), move to (12,15); dy=5 passes, so a curve with control
        // (10,10) ends at the midpoint (11,12.5). Ending on midpoints makes successive curves join
        // smoothly.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
    }

    private fun touchDown(x: Float, y: Float) {
        AppLogger.logCall { "x=$x, y=$y" }
        // Only the current stroke lives in path, since earlier strokes are already baked into the
        // bitmap.
        path.reset()
        path.moveTo(x, y)
        lastX = x
        lastY = y
    }

    private fun touchUp() {
        AppLogger.logCall()
        // When the path holds nothing drawable, a dot at the last touch position is committed
        // instead.
        if (!path.isEmpty) {
            path.lineTo(lastX, lastY)
            // Drawing into the bitmap canvas makes the stroke permanent, and the reset below keeps
            // onDraw from painting it a second time.
            canvas!!.drawPath(path, paint)
        } else {
            canvas!!.drawPoint(lastX, lastY, paint)
        }
        path.reset()
        if (empty) {
            signatureCreatedCallback()
        }
        empty = false
    }

    fun clear() {
        AppLogger.logCall()
        // Wipes the committed bitmap in place rather than reallocating it.
        canvas!!.drawColor(Color.WHITE)
        invalidate()
        empty = true
    }

    fun getBytes(): ByteArray {
        AppLogger.logCall()
        val bitmap: Bitmap = getSignature()
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    fun getSignature(): Bitmap {
        AppLogger.logCall()
        val bitMap: Bitmap
        // The captured bitmap has the parent's size and content, so sibling views inside the
        // parent appear in the image too.
        val parent = parent as View

        bitMap = Bitmap.createBitmap(
            parent.width,
            parent.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitMap)

        // Lays the parent out again at its current bounds before drawing it into the capture
        // canvas.
        parent.layout(parent.left, parent.top, parent.right, parent.bottom)
        parent.draw(canvas)
        return bitMap
    }

    override fun onDraw(canvas: Canvas) {
        AppLogger.logCall()
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap!!, 0f, 0f, bitmapPaint)
        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppLogger.logCall()
        super.onSizeChanged(w, h, oldw, oldh)

        // A zero height falls back to the parent's height so createBitmap gets a usable size. A
        // new bitmap replaces the old one, so earlier strokes are dropped on resize.
        val myHeight = if(h > 0) h else (parent as View).height

        bitmap = Bitmap.createBitmap(
            w, myHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas = Canvas(bitmap!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppLogger.logCall()
        super.onTouchEvent(event)
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDown(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }

        // Returning true for every event keeps the view receiving the rest of the gesture; actions
        // other than down, move and up are ignored.
        return true
    }
}
