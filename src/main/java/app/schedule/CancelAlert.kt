/*
 * Carries a cancel dialog's title, message, button labels and optional confirm callback; each
 * construction logs.
 */
package app.schedule

import app.logging.AppLogger

data class CancelAlert(
    val title: String,
    val message: String,
    val cancelText: String?,
    val affirmAction: (() -> Unit)?,
    val affirmText: String
) {
    init {
        AppLogger.log()
    }
}
