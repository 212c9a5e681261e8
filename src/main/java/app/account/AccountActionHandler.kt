/*
 * Routes account-screen actions to navigation and checks the tenant's maintenance window when an
 * instance is built. The init block reads the banner start and end times from the tenant config
 * and asks MaintenanceBannerHelper whether the banner applies. If it does, it sends
 * ShowMaintenanceBanner on accountUiState. handleAction maps each AccountAction value to a
 * Navigator call: LOG_OUT goes through logout, and every other branch pushes a newly built
 * fragment.
 */
package app.account

import app.activityevents.MaintenanceBannerHelper
import app.analytics.MessageChannel
import app.analytics.PreferencesProvider
import app.logging.AppLogger
import app.schedule.ClassHistoryFragment
import com.caldano.gritty.repository.TenantConfigRepository as SharedPrefsRepository
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.widgets.TodayClassWidgetUpdater as WidgetManager
import org.joda.time.DateTime
import javax.inject.Inject

class AccountActionHandler @Inject constructor(
    private val navigator: Navigator,
    private val widgetManager: WidgetManager,
    private val sharedPrefsRepository: SharedPrefsRepository,
    private val preferenceHelper: PreferencesProvider,
    val accountUiState: MessageChannel
) {

    /**
     * Runs during construction, so the banner state is sent before any action is handled; this
     * class checks the window nowhere else, so a handler built before the window opens never sends
     * the banner.
     */
    init {
        AppLogger.logInit()
        checkMaintenanceWindow()

    }

    // Shows the maintenance banner when the helper reports the configured window as active.
    private fun checkMaintenanceWindow() {
        AppLogger.logMethod()
        // The same start and end values go both to the helper and into the banner state, so the
        // check and the displayed times agree.
        val startTime = DateTime(sharedPrefsRepository.getTenantConfig().maintenanceWindowBannerStartDateTime)
        val endTime = DateTime(sharedPrefsRepository.getTenantConfig().maintenanceWindowBannerEndDateTime)

        // first is whether the banner shows, and is tested directly below.
        val isInMaintenanceWindow =
            MaintenanceBannerHelper.getMaintenanceBannerState(preferenceHelper, sharedPrefsRepository, startTime, endTime).first

        isInMaintenanceWindow.let {
            if (it) accountUiState.send(HomeBannerState.ShowMaintenanceBanner(startTime, endTime))
        }
    }

    fun handleAction(action: AccountAction) {
        AppLogger.logMethod()

        when (action) {
            // This is the only branch that leaves through Navigator.logout instead of push, and it
            // hands over the widget updater with a false flag.
            AccountAction.LOG_OUT -> {
                AppLogger.v { "AccountAction.LOG_OUT - navigator.logout()" }
                navigator.logout(false, widgetManager)
            }
            AccountAction.NAVIGATE_TO_ABOUT -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_ABOUT - navigator.push(AboutFragment())" }
                navigator.push(AboutFragment())
            }
            AccountAction.NAVIGATE_TO_PAYMENT_METHODS -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_PAYMENT_METHODS - navigator.push(AccountPaymentMethodsFragment())" }
                navigator.push(AccountPaymentMethodsFragment())
            }
            AccountAction.NAVIGATE_TO_PERSONAL_INFO -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_PERSONAL_INFO - navigator.push(PersonalInformationFragment())" }
                navigator.push(PersonalInformationFragment())
            }
            AccountAction.NAVIGATE_TO_PAYMENT_OPTIONS -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_PAYMENT_OPTIONS - navigator.push(AccountPaymentOptionsFragment())" }
                navigator.push(AccountPaymentOptionsFragment())
            }
            AccountAction.NAVIGATE_TO_PURCHASES -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_PURCHASES - navigator.push(AccountPurchasesFragment())" }
                navigator.push(PurchasesFragment())
            }
            AccountAction.NAVIGATE_TO_RESERVATION_HISTORY -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_RESERVATION_HISTORY - navigator.push(ClassHistoryFragment())" }
                navigator.push(ClassHistoryFragment())
            }
            AccountAction.NAVIGATE_TO_NOTIFICATIONS_SETTING -> {
                AppLogger.v { "AccountAction.NAVIGATE_TO_NOTIFICATIONS_SETTING - navigator.push(NotificationsSettingFragment())" }
                navigator.push(NotificationsSettingFragment())
            }
        }
    }
}
