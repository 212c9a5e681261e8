package app.activityevents

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.logging.AppLogger

/**
 * The manager is captured once when the listener is set; the token is read on each click. The
 * action runs before the keyboard hides.
 */
fun View.setHideKeyboardOnClick(action: () -> Unit) {
    AppLogger.log()
    val activityDecorView = rootView
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    setOnClickListener {
        AppLogger.logAction { "CLICK: (invoke action, then hide keyboard)" }
        action()
        val binder = activityDecorView.windowToken ?: windowToken
        inputManager.hideSoftInputFromWindow(binder, 0)
    }
}
