/*
 * Declares an empty singleton whose initializer calls AppLogger.log() once, on first access.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
object Completion {

    init {
        AppLogger.log()
    }
}
