/*
 * Wraps a class id in the sole Init case; each construction traces twice.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
sealed class ReserveInitState {
    init {
        AppLogger.trace()
    }

    data class Init(val classId: String) : ReserveInitState() {
        init {
            AppLogger.trace()
        }
    }
}
