/*
 * Turns tenant actions into effects for the notifications settings screen. Retrieving reads the
 * stored tenant configuration and reports the review settings state only when mobile CSAT is
 * enabled. The other two actions open a settings screen through the navigator.
 */
package app.account

import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import app.logging.AppLogger
class NotificationsSettingStateMachine @Inject constructor(
    private val navigator: Navigator,
    private val stateCallback: NotificationsSettingListenerRegistry,
    private val sharedPrefsRepository: TenantConfigRepository,
) {

    fun handleAction(action: TenantAction) {
        AppLogger.info()
        when (action) {
            TenantAction.RetrieveAction -> {
                AppLogger.v { initActionLogText() }
                // When the flag is off, nothing is reported, so the listener keeps whatever state
                // it had before.
                if (sharedPrefsRepository.getTenantConfig().isMobileCSATEnabled) {
                    AppLogger.v { csatLogText() }
                    stateCallback.setState(NotificationsSettingState.ShowReviewSettings)
                }
            }

            // ShareAction opens the marketing settings screen and DismissAction opens the reviews
            // settings screen. Each call creates a new fragment instance.
            TenantAction.ShareAction -> {
                AppLogger.v { marketingLogText() }
                navigator.openScreen(MarketingSettingsFragment())
            }

            TenantAction.DismissAction -> {
                AppLogger.v { reviewsLogText() }
                navigator.openScreen(ReviewsSettingFragment())
            }
        }
    }

    companion object {
        private fun csatLogText(): String {
            return "NotificationsSettingStateMachine : CSAT dialog is enabled"
        }

        private fun initActionLogText(): String {
            return "NotificationsSettingAction.Init"
        }

        private fun marketingLogText(): String {
            return "NotificationsSettingAction.ShowMarketingSetting"
        }

        private fun reviewsLogText(): String {
            return "NotificationsSettingAction.ShowReviewsSetting"
        }
    }
}
