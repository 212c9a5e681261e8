/*
 * Wraps a window callback so each non-null touch event reaches the handler before normal dispatch,
 * whose result is returned; other callbacks delegate unchanged.
 */
package app.touch

import android.view.MotionEvent
import android.view.Window
import app.events.ClickHandler

class TouchWindowCallback(
    private val originalCallback: Window.Callback,
    private val onTouchEvent: ClickHandler
) : Window.Callback by originalCallback {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let { onTouchEvent(it) }
        return originalCallback.dispatchTouchEvent(event)
    }
}
