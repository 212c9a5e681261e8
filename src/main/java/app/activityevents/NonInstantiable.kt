package app.activityevents

import app.logging.AppLogger

/**
 * Sealed, so it can neither be created nor subclassed outside this package and module.
 */
sealed class NonInstantiable { init { AppLogger.logInit() } }
