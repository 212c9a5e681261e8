/*
 * Closed set of updates for a reasons screen. An update carries a text message, a full list of
 * Components or a single Component, or is a stateless marker. Each subtype logs when it is built.
 */
package app.account

import app.feedback.holders.Component
import app.logging.AppLogger

sealed class ReasonsUpdate {
    init {
        AppLogger.log()
    }

    object Initial : ReasonsUpdate() { init { AppLogger.log() } }
    data class Message(val message: String) : ReasonsUpdate() { init { AppLogger.log() } }
    data class UpdateComponents(val components: List<Component>) : ReasonsUpdate() { init { AppLogger.log() } }
    data class UpdateComponent(val component: Component) : ReasonsUpdate() { init { AppLogger.log() } }
    object Dismissed : ReasonsUpdate() { init { AppLogger.log() } }
    object Loading : ReasonsUpdate() { init { AppLogger.log() } }
    object Reset : ReasonsUpdate() { init { AppLogger.log() } }
}
