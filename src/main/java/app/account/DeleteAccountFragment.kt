/*
 * Screen where the user confirms deleting their account with a switch and their current password.
 * onViewCreated reads the Account argument, fills the texts, wires the listeners and then sends
 * AccountDeletionState.Success to the injected stateMachine. The presenter answers through
 * setState, which updates the progress bar, snackbar, form errors or confirm dialog, or logs out.
 * The delete button is enabled only while the switch is checked and the password is non-empty, and
 * pressing it sends a Delete action carrying the typed password. binding is non-null only from
 * onCreateView until onDestroyView.
 */
package app.account

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import ui.viewholders.ComponentFactory
import databinding.DeleteAccountBinding
import javax.inject.Inject
import kotlin.properties.Delegates
import app.logging.AppLogger
import app.analytics.PreferencesProvider
import app.ui.toolbar.ToolbarScreen
import app.activityevents.hideKeyboard
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import app.validation.FieldError

class DeleteAccountFragment : ToolbarFragment(), ToolbarScreen, AccountDeletionListenerRegistry {
    @Inject
    lateinit var stateMachine: DeleteAccountPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var sessionManager: PreferencesProvider

    @Inject
    lateinit var eventTracker: ComponentFactory

    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    @Inject
    lateinit var widgetManager: TodayClassWidgetUpdater

    private var binding: DeleteAccountBinding? = null

    private lateinit var account: Account

    init {
        AppLogger.traceInit()
    }

    /**
     * The password error is cleared at once, but the rest is deferred by launchWhenStarted so it
     * only runs while the fragment is at least started. Because clearPasswordError goes through
     * binding(), calling this after onDestroyView throws.
     */
    override fun setState(newState: AccountDeletionState) {
        AppLogger.debug { "currentState=$newState" }
        clearPasswordError()
        lifecycleScope.launchWhenStarted {
            when (newState) {
                // Success only logs, and it is the action sent at the end of onViewCreated.
                AccountDeletionState.Success -> {
                    AppLogger.debug { "DeleteAccountState.Init" }
                }
                // Cancelled shows the progress bar.
                AccountDeletionState.Cancelled -> {
                    AppLogger.debug { "DeleteAccountState.Loading" }
                    showLoading()
                }
                is AccountDeletionState.Loading -> {
                    AppLogger.debug { "DeleteAccountState.Error" }
                    hideLoading()
                }
                is AccountDeletionState.Message -> {
                    AppLogger.debug { "DeleteAccountState.Message" }
                    showSnackbar(newState.message)
                }
                is AccountDeletionState.Idle -> {
                    AppLogger.debug { "DeleteAccountState.BackendError" }
                    hideLoading()
                    showConfirmDialog()
                }
                is AccountDeletionState.Invalid -> {
                    AppLogger.debug { "DeleteAccountState.Invalid" }
                    hideLoading()
                    showFormErrors(newState.validationErrors)
                }
                is AccountDeletionState.Dismissed -> {
                    AppLogger.debug { "DeleteAccountState.Success" }
                    navigator.logout(true, widgetManager)
                }
                else -> {
                    AppLogger.error { "unexpected currentState=$newState" }
                }
            }
        }
    }

    override fun showsBackButton() = true

    override val titleRes = R.string.delete_account_title

    /**
     * The view is inflated without attaching it to the container, and its root is returned as the
     * fragment view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLogger.trace()
        binding = DeleteAccountBinding.inflate(inflater, container, false)
        return binding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onViewCreated(view, savedInstanceState)

        // arguments can be null, and then the account below resolves to null.
        val bundle = arguments
        // The typed getParcelable overload only exists from API 33 on
        val parceledAccount: Account? = if (bundle != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(ACCOUNT_KEY, Account::class.java)
            } else {
                bundle.getParcelable<Parcelable>(ACCOUNT_KEY) as? Account
            }
        } else {
            null
        }
        // The fragment needs an Account under ACCOUNT_KEY. A missing or non-Account value throws
        // NullPointerException here.
        account = parceledAccount!!
        AppLogger.debug { "account=$account" }

        // The toolbar's back navigation is looked up by id on the fragment view, not through the
        // binding.
        view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
            AppLogger.debug { "CLICK: toolbar - navigator.navigateBack" }
            navigator.navigateBack()
        }

        binding().textEmail.text = account.email
        // The brand message is formatted with the tenant config's brandName.
        binding().textBrandMessage.text = getString(R.string.delete_account_dialog_title, sharedPrefsRepository.getTenantConfig().brandName)

        // Each toggle hides the keyboard and recomputes whether delete is allowed.
        binding().switchIUnderstand.setOnCheckedChangeListener { _, isChecked ->
            AppLogger.debug { "CHECK: switchIUnderstand - switch 'I understand', isChecked=$isChecked" }
            binding().currentPassword.hideKeyboard()
            updateDeleteButton()
        }

        // Only afterTextChanged does any work, so the button state follows every edit.
        binding().currentPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                AppLogger.debug { "CHANGED: currentPassword" }
                updateDeleteButton()
                // Any error shown under the field is dropped once the user edits it, if
                // isErrorEnabled holds.
                if (binding().currentPasswordLayout.isErrorEnabled) {
                    binding().currentPasswordLayout.isErrorEnabled = false
                }
            }
        })
        // This starts the presenter flow once all listeners are in place.
        AppLogger.debug { "stateMachine.submit(DeleteAccountState.Init)" }
        stateMachine.onAction(AccountDeletionState.Success)
    }

    /**
     * For example, a checked switch with an empty password leaves the button disabled, and typing
     * "a" then enables it.
     */
    private fun updateDeleteButton() {
        AppLogger.trace()
        if (isIUnderstandChecked() && isPasswordNotEmpty()) {
            enableDeleteButton()
        } else {
            disableDeleteButton()
        }
    }

    /**
     * The button is dimmed to half opacity and made both disabled and not clickable.
     */
    private fun disableDeleteButton() {
        AppLogger.trace()
        binding().buttonDeleteAccount.isEnabled = false
        binding().buttonDeleteAccount.isClickable = false
        binding().buttonDeleteAccount.alpha = 0.5f
    }

    private fun enableDeleteButton() {
        AppLogger.trace()
        binding().buttonDeleteAccount.isEnabled = true
        binding().buttonDeleteAccount.isClickable = true
        binding().buttonDeleteAccount.alpha = 1.0f
        // The click listener is attached again on every enable. The throttled helper from
        // app.activityevents is used instead of a plain listener.
        binding().buttonDeleteAccount.setThrottledClickListener {
            AppLogger.debug { "CLICK: buttonDeleteAccount - delete account button" }
            // Disabling first blocks a second submit until a text edit or switch change re-enables
            // the button.
            disableDeleteButton()
            binding().currentPassword.hideKeyboard()
            AppLogger.debug { "try to delete account for email=${account.email}" }
            // The raw field text is sent, and the presenter decides validity.
            stateMachine.onAction(AccountDeletionState.Delete(binding().currentPassword.text.toString()))
        }
    }

    private fun isIUnderstandChecked(): Boolean {
        AppLogger.trace()
        return binding().switchIUnderstand.isChecked
    }

    /**
     * Only length is checked, so a password of "   " counts as non-empty.
     */
    private fun isPasswordNotEmpty(): Boolean {
        AppLogger.trace()
        return binding().currentPassword.text.toString().isNotEmpty()
    }

    /**
     * This runs before every state is rendered, so an old error never outlives the next state.
     */
    private fun clearPasswordError() {
        AppLogger.trace()
        binding().currentPasswordLayout.isErrorEnabled = false
    }

    private fun showConfirmDialog() {
        AppLogger.trace()
        // The dialog has no title and cannot be cancelled, so only the Okay button closes it.
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_account_deletion)

        dialog.findViewById<MarianaButton>(R.id.buttonOkay).setOnClickListener {
            AppLogger.debug { "CLICK: Okay Button" }
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showSnackbar(message: String) {
        AppLogger.trace { "message=$message" }
        // A long-duration snackbar is anchored in snackbarContainer and shown through
        // showLimitedLines.
        val snackbar = Snackbar.make(binding().snackbarContainer, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    /**
     * Only CurrentPasswordError is rendered, and other errors are logged. If the set holds several
     * password errors, the last one iterated wins.
     */
    private fun showFormErrors(formErrors: Set<FieldError>) {
        formErrors.forEach {
            AppLogger.trace()
            when (it) {
                is FieldError.CurrentPasswordError -> {
                    binding().currentPasswordLayout.error = it.message
                }
                else -> AppLogger.error { "unexpected validationError=$it" }
            }
        }
    }

    private fun showLoading() {
        AppLogger.trace()
        binding().progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        AppLogger.trace()
        // GONE also frees the space the bar takes in the layout.
        binding().progressBar.visibility = View.GONE
    }

    /**
     * binding is dropped after super so the view can be collected. Any later binding() call
     * throws.
     */
    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        binding = null
    }

    /**
     * This throws NullPointerException when called outside the view lifetime.
     */
    private fun binding() = binding!!

    companion object {
        /**
         * This is the key for the Account in the fragment's argument bundle.
         */
        private const val ACCOUNT_KEY = "ACCOUNT_KEY+DeleteAccountFragment"
    }
}
