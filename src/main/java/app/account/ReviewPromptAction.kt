/*
 * Defines the actions for the in-app review prompt setting: turning the prompt on or off, choosing
 * a PromptFrequency, and dismissing. Each instance logs its creation through both the base and the
 * subclass init blocks.
 */
package app.account

import app.logging.AppLogger as TraceLogger
sealed class ReviewPromptAction {
    init {
        TraceLogger.created()
    }

    data class ToggleInAppReviewPrompt(val checked: Boolean) : ReviewPromptAction() {
        init {
            TraceLogger.created()
        }
    }

    data class SelectPromptFrequency(val frequency: PromptFrequency) : ReviewPromptAction() {
        init {
            TraceLogger.created()
        }
    }

    object Dismissed : ReviewPromptAction() {
        init {
            TraceLogger.created()
        }
    }
}
