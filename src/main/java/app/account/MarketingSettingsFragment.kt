/*
 * Drives a settings screen with two marketing opt-in switches, one for email and one for SMS, from
 * states that a view model pushes in through setState. Opening the view sends Refresh. A
 * ConfigLoaded state stores the tenant config and asks for Retry, and a later Success renders the
 * account against that stored config. The switches move between two listener sets: logging-only
 * listeners while the code sets values or an update is in flight, and real listeners that forward
 * toggles to the view model. The view binding exists only between onCreateView and onDestroyView.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.TenantConfig
import app.ui.binding.SettingsSwitchesBinding
import androidx.lifecycle.lifecycleScope
import app.activityevents.showLimitedLines
import kotlin.properties.Delegates
import app.logging.AppLogger as Logger
import app.ui.toolbar.ToolbarScreen
import javax.inject.Inject

@Suppress("TooManyFunctions")
class MarketingSettingsFragment : ToolbarFragment(), ToolbarScreen, ConfigListenerRegistry {

    /**
     * Backs showsBackButton, so this screen asks for a back button whenever the toolbar queries
     * it.
     */
    private val toolbarVisible: Boolean = true
    override val titleRes: Int = R.string.settings_menu_marketing_preferences_title

    init {
        Logger.log()
    }

    private var _binding: SettingsSwitchesBinding? = null
    /**
     * Written only by the ConfigLoaded branch and read by Success with a non-null assertion, so a
     * Success that comes before any ConfigLoaded throws.
     */
    private var tenantConfig: TenantConfig? = null

    @Inject
    lateinit var stateMachine: MarketingSettingsViewModel

    override fun setState(new: ConfigState) {
        Logger.info { "state=$new" }
        // The branch runs only once the lifecycle is at least STARTED, so a state delivered
        // earlier is applied later rather than touching views at once.
        lifecycleScope.launchWhenStarted {
            when (new) {
                ConfigState.Empty -> {
                    Logger.info { "MarketingSettingsState.Loading" }
                    showProgress()
                }

                ConfigState.Retry -> {
                    Logger.info { "MarketingSettingsState.Loading" }
                    showProgress()
                }

                is ConfigState.ConfigLoaded -> {
                    Logger.info { "MarketingSettingsState.ConfigLoaded" }
                    // The config is kept for the later Success render, and Retry asks the view
                    // model to go on to the next step.
                    tenantConfig = new.config
                    stateMachine.handleAction(Command.Retry)
                }

                is ConfigState.Success -> {
                    Logger.info { "MarketingSettingsState.Success" }
                    renderSettings(config = tenantConfig!!, account = new.account)
                    hideProgress()
                }

                is ConfigState.Error -> {
                    Logger.info { "MarketingSettingsState.UpdateSuccess" }
                    hideProgress()
                    // After a failed update this restores the real listeners that the toggle
                    // handler swapped out, so the switches send changes again.
                    bindCheckListeners()
                }

                ConfigState.Idle -> {
                    Logger.info { "MarketingSettingsState.Error" }
                    hideProgress()
                }

                is ConfigState.Message -> {
                    Logger.info { "MarketingSettingsState.Message" }
                    showSnackbar(new.message)
                }

                else -> Logger.warn { "unexpected state=$new" }
            }
        }
    }

    override fun showsBackButton(): Boolean = toolbarVisible


    private fun renderSettings(config: TenantConfig, account: Account) {
        Logger.enter { renderLogMessage(config = config, account = account) }
        // Logging-only listeners go on before isChecked is set, so writing the account's values
        // into the switches does not send a new update to the view model.
        bindLoggingListeners()
        binding.firstSwitch.isChecked = account.isMarketingAllowed
        binding.secondSwitch.isChecked = account.isOptedInToSMS

        // A null or empty copy string hides its label instead of showing a blank line.
        if (config.emailMarketingOptInCopy.isNullOrEmpty()) {
            binding.secondLabel.visibility = View.GONE
        } else {
            binding.secondLabel.text = config.emailMarketingOptInCopy
            binding.secondLabel.visibility = View.VISIBLE
        }
        binding.headerContainer.visibility = View.VISIBLE
        if (config.smsMarketingOptInCopy.isNullOrEmpty()) {
            binding.fourthLabel.visibility = View.GONE
        } else {
            binding.fourthLabel.text = config.smsMarketingOptInCopy
            binding.fourthLabel.visibility = View.VISIBLE
        }
        // The SMS row and its divider need both a phone number and SMS opt-in enabled in the
        // config; for example, a non-empty phone with isSmsOptInEnabled false still hides them.
        if (account.phoneNumber.isNullOrEmpty()) {
            binding.thirdRow.visibility = View.GONE
            binding.divider.visibility = View.GONE
        } else if (config.isSmsOptInEnabled) {
            binding.thirdRow.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.thirdRow.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
        // The real listeners go back on only after every switch value is set, so later changes
        // come from the user.
        bindCheckListeners()
    }

    private fun renderLogMessage(config: TenantConfig, account: Account) =
        "config=$config, account=$account"

    // Listeners that only log the change and otherwise ignore it.
    private fun bindLoggingListeners() {
        Logger.enter()
        binding.firstSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            logEmailCheck(compoundButton, b)
        }
        binding.secondSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            logSmsCheck(compoundButton, b)
        }
    }

    private fun logEmailCheck(compoundButton: CompoundButton, isChecked: Boolean) {
        Logger.info { emailCheckLog(isChecked = isChecked) }
    }

    private fun emailCheckLog(isChecked: Boolean) = "CHECK: switchMarketingConfirm - " +
        "isChecked=$isChecked IGNORED"

    private fun logSmsCheck(compoundButton: CompoundButton, isChecked: Boolean) {
        Logger.info { smsCheckLog(isChecked = isChecked) }
    }

    private fun smsCheckLog(isChecked: Boolean) = "CHECK: switchSmsTextingConfirm - " +
        "isChecked=$isChecked IGNORED"

    /**
     * Calling this replaces any listeners already set on both switches, because each switch holds
     * one checked-change listener.
     */
    private fun bindCheckListeners() {
        Logger.enter()
        binding.firstSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onEmailToggled(compoundButton, b)
        }
        binding.secondSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            onSmsToggled(compoundButton, b)
        }
    }

    private fun onSmsToggled(compoundButton: CompoundButton, isChecked: Boolean) {
        Logger.info { smsToggleLog(isChecked = isChecked) }
        // Swaps to logging-only listeners while the update runs, so further flips are only logged
        // until a Success render or an Error state rebinds the real listeners.
        bindLoggingListeners()
        // Both copy strings go with the update and are null if no config has been loaded yet.
        stateMachine.updateSmsOptIn(
            isChecked,
            tenantConfig?.emailMarketingOptInCopy,
            tenantConfig?.smsMarketingOptInCopy
        )
    }

    private fun smsToggleLog(isChecked: Boolean) = "CHECK: switchSmsTextingConfirm - " +
        "isChecked=$isChecked"

    private fun onEmailToggled(compoundButton: CompoundButton, isChecked: Boolean) {
        Logger.info { emailToggleLog(isChecked = isChecked) }
        bindLoggingListeners()
        stateMachine.updateMarketingAllowed(
            isChecked,
            tenantConfig?.emailMarketingOptInCopy,
            tenantConfig?.smsMarketingOptInCopy
        )
    }

    private fun emailToggleLog(isChecked: Boolean) = "CHECK: switchMarketingConfirm " +
        "- isChecked=$isChecked"

    /**
     * Throws if read outside the window from onCreateView to onDestroyView, since _binding is null
     * there.
     */
    private val binding: SettingsSwitchesBinding
        get() = _binding!!

    private fun hideProgress() {
        Logger.enter()
        binding.progressBar.visibility = View.GONE
    }

    private fun showProgress() {
        Logger.enter()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showSnackbar(message: String) {
        Logger.enter { snackbarLog(message = message) }
        val snackbar = Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    private fun snackbarLog(message: String) = "message=$message"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.enter()
        super.onViewCreated(view, savedInstanceState)
        // Starts the state sequence once the view and binding exist.
        stateMachine.handleAction(Command.Refresh)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.enter()
        _binding = SettingsSwitchesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        Logger.enter()
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
