/*
 * Shows the account screen by inflating a scroll-button layout and wiring each label and the
 * action button to send one AccountAction to the injected accountStateMachine. It also renders
 * banner state pushed from that machine's channel. The binding exists only between onCreateView
 * and onDestroyView, so all view access, including state rendering, must happen in that window.
 * State collection is tied to the view lifecycle and runs only while the view is resumed. A
 * ShowMaintenanceBanner state fills in and reveals the footer, while HideBanner only logs.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activityevents.applyMargins
import app.activityevents.dpToPx
import app.analytics.formatMonthAndDay
import app.analytics.formatTimeOfDay
import app.logging.AppLogger
import app.ui.binding.ScrollButtonBinding
import app.ui.toolbar.ToolbarScreen
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.base.ToolbarFragment

class AccountFragment : ToolbarFragment(), ToolbarScreen {

    init {
        AppLogger.log()
    }

    /**
     * Must be injected before onViewCreated runs, since it supplies the UI state channel and
     * receives every click action.
     */
    @Inject
    lateinit var accountStateMachine: AccountActionHandler

    @Inject
    lateinit var themePersistence: ThemeSettings

    override val titleRes: Int = R.string.navigation_account
    override fun showsBackButton(): Boolean = retainState

    private var retainState: Boolean = false

    /**
     * Non-null only from onCreateView until onDestroyView, and cleared there so the fragment keeps
     * no view references once its view is gone.
     */
    private var binding: ScrollButtonBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so only code that runs while the
     * view exists may use it.
     */
    private val bindingLazy: ScrollButtonBinding
        get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEnter()
        super.onViewCreated(view, savedInstanceState)

        val uiState = accountStateMachine.accountUiState
            .channel

        // repeatOnLifecycle starts collecting each time the view reaches RESUMED and cancels
        // collection when it drops below that state, so rendering only happens while the binding
        // is set. Each emitted value is cast to HomeBannerState before rendering.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                uiState.collect { state -> onStateChanged(state as HomeBannerState) }
            }
        }

        // The click mapping follows this list rather than the view names; for example, detailLabel
        // sends NAVIGATE_TO_RESERVATION_HISTORY and titleLabel sends NAVIGATE_TO_ABOUT.
        with(bindingLazy) {

            detailLabel.setOnClickListener(::onReservationHistoryClicked)
            dateLabel.setOnClickListener(::onPurchasesClicked)
            priceLabel.setOnClickListener(::onPaymentOptionsClicked)
            actionButton.setOnClickListener(::onLogOutClicked)

            subtitleLabel.setOnClickListener(::onPaymentMethodsClicked)
            titleLabel.setOnClickListener(::onAboutClicked)
            locationLabel.setOnClickListener(::onPersonalInfoClicked)
            timeLabel.setOnClickListener(::onNotificationsClicked)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logEnter()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ScrollButtonBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.logEnter()
        super.onDestroyView()
        binding = null
    }

    private fun onStateChanged(state: HomeBannerState) {
        renderState(currentState = state)
    }

    /**
     * Only two states are handled: HideBanner changes no views and just logs.
     */
    private fun renderState(currentState: HomeBannerState) {
        AppLogger.logLazy { "currentState=$currentState" }
        when (currentState) {
            HomeBannerState.HideBanner -> {
                AppLogger.logLazy { "AccountState.Init" }
            }
            is HomeBannerState.ShowMaintenanceBanner -> {
                AppLogger.logLazy {  "AccountState.ShowMaintenanceBanner" }

                bindingLazy.footer.footerLeftIcon.setColorFilter(themePersistence.textSize)
                bindingLazy.footer.footerRightIcon.visibility = View.GONE
                // The message format takes four arguments in order: start day, start time, end day
                // and end time, each formatted from the window bounds.
                bindingLazy.footer.footerTitle.text = requireContext().getString(
                    R.string.home_maintenance_banner_message,
                    currentState.maintenanceWindowStart.formatMonthAndDay(),
                    currentState.maintenanceWindowStart.formatTimeOfDay(),
                    currentState.maintenanceWindowEnd.formatMonthAndDay(),
                    currentState.maintenanceWindowEnd.formatTimeOfDay())
                // Builds full-width, content-height params with a 16 dp margin on every side,
                // converted to pixels for the current density, before applying them to the footer
                // root.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        val margin = 16.dpToPx()
                        setMargins(margin, margin, margin, margin)
                    }
                applyMargins(bindingLazy.footer.root, params)
                // The footer is revealed only after its text and margins are set.
                bindingLazy.footer.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each click handler below logs and then forwards exactly one AccountAction to the state
     * machine.
     */
    private fun onPaymentMethodsClicked(it: View) {
        AppLogger.logLazy { "CLICK: textAccountPaymentMethods" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_PAYMENT_METHODS)
    }

    private fun onAboutClicked(it: View) {
        AppLogger.logLazy { "CLICK: textAbout" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_ABOUT)
    }

    private fun onPersonalInfoClicked(it: View) {
        AppLogger.logLazy { "CLICK: textPersonalInformation" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_PERSONAL_INFO)
    }

    private fun onNotificationsClicked(it: View) {
        AppLogger.logLazy { "CLICK: textNotificationSettings" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_NOTIFICATIONS_SETTING)
    }

    private fun onReservationHistoryClicked(it: View) {
        AppLogger.logLazy { "CLICK: textReservationHistory" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_RESERVATION_HISTORY)
    }

    private fun onPurchasesClicked(it: View) {
        AppLogger.logLazy { "CLICK: textAccountPurchases" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_PURCHASES)
    }

    private fun onPaymentOptionsClicked(it: View) {
        AppLogger.logLazy { "CLICK: textAccountPaymentOptions" }
        accountStateMachine.handleAction(AccountAction.NAVIGATE_TO_PAYMENT_OPTIONS)
    }

    private fun onLogOutClicked(it: View) {
        AppLogger.logLazy { "CLICK: buttonLogOut" }
        accountStateMachine.handleAction(AccountAction.LOG_OUT)
    }
}
