/*
 * Two live-stream states: In carries a url, Out an optional booking window in minutes;
 * constructing either logs twice, once from the parent init and once from the subclass init.
 */
package ui.viewholders

import app.logging.AppLogger

sealed class LiveStreamWindow {
    init {
        AppLogger.logInit()
    }

    data class In(val url: String) : LiveStreamWindow() {
        init {
            AppLogger.logInit()
        }
    }

    data class Out(val bookingWindowMins: Int?) : LiveStreamWindow() {
        init {
            AppLogger.logInit()
        }
    }
}
