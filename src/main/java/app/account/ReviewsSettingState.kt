/*
 * The states pushed to the review-settings fragment: an initial state, a switch value, or a switch
 * value with a frequency name that may be null. Each state logs when it is created.
 */
package app.account

import app.logging.AppLogger.logInit

sealed class ReviewsSettingState {
    init { logInit() }

    object InitState : ReviewsSettingState() {
        init { logInit() }
    }
    data class ToggleState(val checked: Boolean) : ReviewsSettingState() {
        init { logInit() }
        override fun toString(): String {
            return "ToggleInAppReviewPrompt(isChecked=$checked)"
        }
    }
    data class UpdatePromptFrequencyState(val checked: Boolean, val promptFrequency: String?) : ReviewsSettingState() {
        init { logInit() }
        override fun toString(): String {
            return "UpdateInAppReviewPromptAndFrequency(isChecked=$checked, promptFrequency=$promptFrequency)"
        }
    }


}
