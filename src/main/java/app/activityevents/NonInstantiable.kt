package app.activityevents

import app.logging.AppLogger

/**
 * Abstract with a private constructor, so it can neither be created nor subclassed outside its own
 * body.
 */
abstract class NonInstantiable private constructor() { init { AppLogger.logInit() } }
