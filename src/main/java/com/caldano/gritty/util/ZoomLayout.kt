/*
 * Lets the user pinch-zoom its first child between 1x and 2x and drag it, applying scale, pivot
 * and translation to that child. onInterceptTouchEvent records where the finger went down and
 * takes the gesture away from the children once a second finger lands or the finger moves far
 * enough. The touch listener set in init then updates the shared state, feeds each event to a
 * ScaleGestureDetector that changes scale, and clamps translation to bounds derived from pivot and
 * scale. savedTranslationX and savedTranslationY carry the offset from one gesture to the next,
 * and onMeasure supplies the centre pivot used at 1x.
 */
package com.caldano.gritty.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import app.activityevents.DeviceMetrics
import app.logging.AppLogger
import kotlin.math.abs
import kotlin.math.min

class ZoomLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object

    /**
     * Shared by the interceptor and the touch listener: DRAG or ZOOM lets the listener move the
     * child, POINTER_UP sets ZOOM_OVER and UP sets NONE.
     */
    private var state: ZoomState
    /**
     * Kept within 1 to 2 by onScale.
     */
    private var scale = 1f
    /**
     * Zero means there is no previous factor to compare with.
     */
    private var lastScaleFactor = 0f
    private var translationX = 0f
    private var translationY = 0f
    private var pivotX = 0f
    private var pivotY = 0f
    private var defaultPivotX = 0f
    private var defaultPivotY = 0f
    /**
     * Screen coordinates of the intercepted ACTION_DOWN, used for the drag threshold and for the
     * pinch midpoint.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Finger position minus the saved translation, so that translation equals position minus
     * offset and continues from where the last drag ended.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    /**
     * Copied from the live translation on ACTION_UP and read on the next ACTION_DOWN.
     */
    private var savedTranslationX = 0f
    private var savedTranslationY = 0f
    private val touchHelper = DeviceMetrics(context)

    enum class ZoomState {
        NONE, DRAG, ZOOM, ZOOM_OVER
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        AppLogger.logGesture()
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Example: with savedTranslationX 30 and a touch at x 100 the offset is 70, so
                // moving to 120 gives a translation of 50.
                dragOffsetX = ev.x - savedTranslationX
                dragOffsetY = ev.y - savedTranslationY
                downRawX = ev.rawX
                downRawY = ev.rawY
            }

            // Returning true claims the two-finger gesture for this layout.
            MotionEvent.ACTION_POINTER_DOWN -> {
                state = ZoomState.ZOOM
                return true
            }
            // Example: moves of 9 and 12 pixels with deviceDensity 2 give hypot(4.5, 6) = 7.5,
            // which exceeds 4 and starts a drag.
            MotionEvent.ACTION_MOVE -> if (Math.hypot((abs(ev.rawX - downRawX) / touchHelper.deviceDensity).toDouble(), (abs(ev.rawY - downRawY) / touchHelper.deviceDensity).toDouble())
                    .toFloat() > 4
            ) {
                state = ZoomState.DRAG
                return true
            }

            MotionEvent.ACTION_UP -> {
                state = ZoomState.NONE
                savedTranslationX = translationX
                savedTranslationY = translationY
            }
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppLogger.logGesture()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Half the measured size serves as the pivot whenever scale is 1.
        defaultPivotX = MeasureSpec.getSize(widthMeasureSpec) / 2f
        defaultPivotY = MeasureSpec.getSize(heightMeasureSpec) / 2f
    }

    init {
        AppLogger.logLifecycle()
        state = ZoomState.NONE
        val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
                override fun onScaleBegin(scaleDetector: ScaleGestureDetector): Boolean {
                    AppLogger.logGesture()
                    return true
                }

                override fun onScale(scaleDetector: ScaleGestureDetector): Boolean {
                    AppLogger.logGesture()
                    val scaleFactor = scaleDetector.scaleFactor
                    // A factor is applied only when there is no previous one or its sign matches
                    // the previous one; otherwise the history is cleared and this event is
                    // skipped.
                    if (lastScaleFactor == 0f || Math.signum(scaleFactor) == Math.signum(lastScaleFactor)) {
                        scale *= scaleFactor
                        // Example: 1.8 times 1.25 is 2.25, which is clamped to 2.
                        scale = 1f.coerceAtLeast(scale.coerceAtMost(2f))
                        lastScaleFactor = scaleFactor
                    } else {
                        lastScaleFactor = 0f
                    }
                    return true
                }

                override fun onScaleEnd(scaleDetector: ScaleGestureDetector) {
                    AppLogger.logGesture()
                }
            })

        // Set onTouchListener on view to intercept user touches.
        fun describeClick() = "CLICK: (motionEvent)"
        // Handles the events that the interceptor passes to this layout.
        setOnTouchListener { view: View?, motionEvent: MotionEvent ->
            AppLogger.logTouch(message = ::describeClick)

            when (motionEvent.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    state = ZoomState.DRAG
                    dragOffsetX = motionEvent.x - savedTranslationX
                    dragOffsetY = motionEvent.y - savedTranslationY
                }
                MotionEvent.ACTION_MOVE -> if (state == ZoomState.DRAG) {
                    translationX = motionEvent.x - dragOffsetX
                    translationY = motionEvent.y - dragOffsetY
                }
                MotionEvent.ACTION_UP -> {
                    state = ZoomState.NONE
                    savedTranslationX = translationX
                    savedTranslationY = translationY
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // The pinch midpoint is taken only at 1x, so the pivot stays fixed while the
                    // child is zoomed. Example: downRawX 100 and rawX 300 give pivotX 100 + 200 /
                    // 2 = 200.
                    if (scale == 1f) {
                        val rawDeltaX = downRawX - motionEvent.rawX
                        val rawDeltaY = downRawY - motionEvent.rawY
                        pivotX = min(downRawX, motionEvent.rawX) + abs(rawDeltaX) / 2f
                        pivotY = min(downRawY, motionEvent.rawY) + abs(rawDeltaY) / 2f
                    }
                    state = ZoomState.ZOOM
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    state = ZoomState.ZOOM_OVER
                }

            }
            // Each event reaches the detector before the transform is applied, so the new scale is
            // used at once.
            detector.onTouchEvent(motionEvent)

            if ((state == ZoomState.DRAG && scale >= 1f) || state == ZoomState.ZOOM) {
                // Stops ancestors from stealing the gesture while dragging or zooming.
                parent.requestDisallowInterceptTouchEvent(true)

                children.firstOrNull()?.let { v ->
                    val maxTranslationX = ((v.width - v.width / scale) * (pivotX / width) * scale)
                    val maxTranslationY = ((v.height - v.height / scale) * (pivotY / height) * scale)
                    val minTranslationX = -(((v.width - v.width / scale) * (1 - (pivotX / width)) * scale))
                    val minTranslationY = -(((v.height - v.height / scale) * (1 - (pivotY / height)) * scale))

                    // Keep the zoomed child within the layout's bounds
                    translationX = translationX.coerceAtLeast(minTranslationX)
                    translationX = translationX.coerceAtMost(maxTranslationX)

                    translationY = translationY.coerceAtLeast(minTranslationY)
                    translationY = translationY.coerceAtMost(maxTranslationY)

                    val first = children.first()
                    // Pivot on the pinch point only while zoomed in
                    if (scale > 1f) {
                        first.pivotX = pivotX
                        first.pivotY = pivotY
                    } else {
                        first.pivotY = defaultPivotY
                        first.pivotX = defaultPivotX
                    }
                    first.scaleX = scale
                    first.scaleY = scale
                    first.translationX = translationX
                    first.translationY = translationY
                    maxTranslationX to maxTranslationY
                }
            }
            // Consuming every event keeps the stream flowing to this listener and to the detector.
            true
        }
    }
}
