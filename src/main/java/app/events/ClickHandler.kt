package app.events

import android.view.MotionEvent

/** Receives each touch event a window dispatches (see app.touch.TouchWindowCallback). */
typealias ClickHandler = (MotionEvent) -> Unit
