package app.activityevents

import javax.inject.Inject

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.logging.AppLogger
import com.google.android.material.snackbar.Snackbar

class SnackbarPresenter @Inject constructor() {

    private fun snackbarLogText(message: String): String {
        return "message=$message"
    }

    init {
        AppLogger.logCreate()
    }

    /**
     * Builds a LENGTH_LONG snackbar and passes it to showLimitedLines, which caps the text at
     * six lines.
     */
    suspend fun showSnackbar(message: String, layout: CoordinatorLayout) {
        AppLogger.log { snackbarLogText(message) }
        val snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

}
