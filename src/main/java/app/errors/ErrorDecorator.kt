package app.errors

/**
 * An error to report, with whether it crashed the app.
 */
data class ErrorDecorator(val throwable: Throwable, val isCrash: Boolean)
