/*
 * Turns review-prompt actions into settings writes and state updates pushed through the registry's
 * setState. Dismissed changes no setting and only restores the UI from stored values. Toggling
 * stores the enabled flag first and then reports it. Selecting a frequency stores it and sends no
 * state.
 */
package app.account

import app.logging.AppLogger.logDebug
import app.logging.AppLogger.logInfo
import com.caldano.gritty.persistence.SettingsHolder
import javax.inject.Inject

class ReviewsSettingActionHandler @Inject constructor(
    private val stateCallback: ReviewsSettingListenerRegistry,
    private val marianaSettings: SettingsHolder,
) {

    fun handleAction(action: ReviewPromptAction) {
        logDebug()
        when (action) {
            // Rebuilds the UI from storage: if prompts are enabled, the stored frequency is sent
            // too; otherwise ToggleState(false) is sent.
            ReviewPromptAction.Dismissed -> {
                logInfo { "ReviewsSettingAction.Init" }
                val isInAppReviewPromptEnabled = marianaSettings.userSettings.isInAppReviewPromptEnabled
                if(isInAppReviewPromptEnabled) {
                    val selectedFrequency = marianaSettings.userSettings.selectedPromptFrequency
                    logInfo { "stateCallback.state = ReviewsSettingState.UpdateInAppReviewPromptAndFrequency" }
                    stateCallback.setState(
                        ReviewsSettingState.UpdatePromptFrequencyState(isInAppReviewPromptEnabled, selectedFrequency))
                } else {
                    logInfo { "stateCallback.state = ReviewsSettingState.ToggleInAppReviewPrompt" }
                    stateCallback.setState(
                        ReviewsSettingState.ToggleState(false))
                }
            }
            is ReviewPromptAction.ToggleInAppReviewPrompt -> {
                logInfo { "ReviewsSettingAction.ToggleInAppReviewPrompt=${action.checked}" }
                // Written before setState, so the reported state always matches the stored flag.
                marianaSettings.userSettings.isInAppReviewPromptEnabled = action.checked
                if (action.checked) {
                    val selectedFrequency = marianaSettings.userSettings.selectedPromptFrequency
                    logInfo { "stateCallback.state = ReviewsSettingAction.UpdateInAppReviewPromptAndFrequency" }
                    stateCallback.setState(
                        ReviewsSettingState.UpdatePromptFrequencyState(action.checked, selectedFrequency))
                } else {
                    logInfo { "stateCallback.state = ReviewsSettingState.ToggleInAppReviewPrompt" }
                    stateCallback.setState(
                        ReviewsSettingState.ToggleState(action.checked))
                }
            }
            is ReviewPromptAction.SelectPromptFrequency -> {
                logInfo { "ReviewsSettingAction.SelectPromptFrequency=${action.frequency.name}" }
                // Stores the enum's name string rather than the enum; no state is sent, so this
                // handler does not refresh the UI here.
                marianaSettings.userSettings.selectedPromptFrequency = action.frequency.name
            }
        }
    }
}
