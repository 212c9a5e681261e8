/*
 * Runs a three-field password change form and relays its input to an injected presenter, which
 * reports progress back as ChangePasswordState values. The view binding exists only from
 * onCreateView to onDestroyView, and onViewCreated needs an Account in the fragment arguments
 * before it attaches text watchers and sends the opening PendingState. Every edit revalidates all
 * three fields and toggles the submit button. A submit sends the first two field values as a
 * ChangePasswordRequest. Incoming states show or hide the progress bar, reset the form, map field
 * errors onto the input layouts or show a snackbar.
 */
package app.account

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.activityevents.hideKeyboard
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import app.logging.AppLogger
import app.ui.binding.InputFormBinding
import app.ui.toolbar.ToolbarScreen
import app.validation.FieldError
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment

class ChangePasswordFragment : ToolbarFragment(), ToolbarScreen, ChangePasswordListenerRegistry {

    override val titleRes = R.string.app_account_ChangePassword_title
    private val toolbarShown = true

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var stateMachine: ChangePasswordPresenter

    private var _binding: InputFormBinding? = null
    /**
     * Non-null view of _binding: any read before onCreateView or after onDestroyView throws a
     * NullPointerException from the !! operator.
     */
    private val binding: InputFormBinding
        get() = _binding!!
    /**
     * Assigned in onViewCreated from the fragment arguments; here it is read only by the logging
     * helpers, and a read before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var account: Account

    /**
     * Entry point for presenter output. Each state is applied inside launchWhenStarted, so its
     * view work waits until the lifecycle is at least STARTED rather than running while the
     * fragment is stopped.
     */
    override fun setState(value: ChangePasswordState) {
        AppLogger.logAction { "currentState=$value" }
        lifecycleScope.launchWhenStarted {
            when (value) {
                ChangePasswordState.PendingState -> {
                    AppLogger.logAction { "ChangePasswordState.Init" }
                }
                ChangePasswordState.FinishedState -> {
                    AppLogger.logAction { "ChangePasswordState.Loading" }
                    showProgress()
                    // FinishedState shows the progress bar and drops any error shown on the first
                    // field's layout.
                    clearCurrentPasswordError()
                }
                is ChangePasswordState.ResetState -> {
                    AppLogger.logAction { "ChangePasswordState.Success" }
                    hideProgress()
                    // ResetState hides the progress bar and then resetForm shows the result
                    // snackbar, clears all three inputs and refocuses the first one.
                    resetForm()
                }
                is ChangePasswordState.SubmittedState -> {
                    AppLogger.logAction { "ChangePasswordState.Error" }
                    hideProgress()
                }
                is ChangePasswordState.EmptyState -> {
                    AppLogger.logAction { "ChangePasswordState.BackendError" }
                    hideProgress()
                    showBackendError()
                }
                is ChangePasswordState.InvalidState -> {
                    AppLogger.logAction { "ChangePasswordState.Invalid" }
                    hideProgress()
                    // InvalidState carries a set of FieldError values that showFormErrors places
                    // on the matching input layouts.
                    showFormErrors(value.validationErrors)
                }
                is ChangePasswordState.MessageState -> {
                    AppLogger.logAction { "ChangePasswordState.Message" }
                    // MessageState shows its text but leaves the progress bar as it was.
                    showSnackbar(value.message)
                }
                else -> {
                    // Any other state lands here, for example a ChangePasswordRequest, which the
                    // fragment sends out but never renders; such values are only logged.
                    AppLogger.logUnexpected { "unexpected currentState=$value" }
                }
            }
        }
    }

    init {
        AppLogger.logCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logCall()
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val parcelable: Parcelable? = if (bundle != null) {
            // From API 33 the typed getParcelable overload is used; below that, the untyped
            // overload plus a safe cast gives the same null for a missing or non-Account value.
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("ACCOUNT_KEY+ChangePasswordFragment", Account::class.java)
            } else {
                bundle.getParcelable<Parcelable>("ACCOUNT_KEY+ChangePasswordFragment") as? Account
            }
        } else {
            null
        }
        // Missing arguments, a missing key or a wrong type all yield null here, and the !! then
        // throws, so the fragment must be created with an Account under this key.
        account = (parcelable as Account?)!!
        AppLogger.logAction { accountLogText() }

        val toolbar: Toolbar = view.findViewById(R.id.toolbar_with_back)
        toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        // Each watcher revalidates the whole form on every edit, and clears its own field's error
        // when isErrorEnabled holds.
        binding.firstInput.addTextChangedListener(object : TextWatcher {
            /**
             *     Activate the button if a valid password is provided and both passwords match
             */
            override fun afterTextChanged(editable: Editable?) {
                AppLogger.logAction { firstInputChangedLogText() }
                validateForm()
                // The watcher revalidates first, then drops any error shown on this field so that
                // a fix the user types clears the message at once.
                if (binding.firstInputLayout.isErrorEnabled) {
                    binding.firstInputLayout.setErrorEnabled(false)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })

        binding.secondInput.addTextChangedListener(object : TextWatcher {
            /**
             *     Activate the button if a valid password is provided and both passwords match
             */
            override fun afterTextChanged(editable: Editable?) {
                AppLogger.logAction { secondInputChangedLogText() }
                validateForm()
                if (binding.secondInputLayout.isErrorEnabled) {
                    binding.secondInputLayout.setErrorEnabled(false)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })

        binding.thirdInput.addTextChangedListener(object : TextWatcher {
            /**
             *     Activate the button if a valid password is provided and both passwords match
             */
            override fun afterTextChanged(editable: Editable?) {
                AppLogger.logAction { thirdInputChangedLogText() }
                validateForm()
                if (binding.thirdInputLayout.isErrorEnabled) {
                    binding.thirdInputLayout.setErrorEnabled(false)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })

        // submit the initial state
        AppLogger.logAction { submitInitLogText() }
        // Sent after all three watchers are attached, so the presenter starts its flow with the
        // form fully wired.
        stateMachine.onAction(ChangePasswordState.PendingState)
    }

    private fun onNavigationClick(view: View) {
        AppLogger.logAction { navigateBackLogText() }
        // Toolbar back goes to the navigation root instead of one step back.
        navigator.popToRoot()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.logCall()
        _binding = InputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.logCall()
        super.onDestroyView()
        // Releasing the binding here lets the view hierarchy be collected while the fragment
        // instance lives on; code that reads binding later fails.
        _binding = null
    }

    override fun showsBackButton(): Boolean {
        // toolbarShown is a constant true, so the back button is always shown.
        return toolbarShown
    }

    /**
     * Validates the form input
     */
    private fun validateForm() {
        AppLogger.logCall()

        // Enables submit only when the first and second fields each have at least
        // MIN_PASSWORD_LENGTH characters and the third equals the second. For example, "oldpass1"
        // (8), "newpass12" (9) and "newpass12" enable it; the third as "newpass1" disables it; a
        // first field of "abc" disables it whatever the others hold.
        val firstPassword = binding.firstInput.text.toString()
        val secondPassword = binding.secondInput.text.toString()
        val thirdPassword = binding.thirdInput.text.toString()

        // should require at least 8 chars in password
        if (firstPassword.length >= MIN_PASSWORD_LENGTH && secondPassword.length >= MIN_PASSWORD_LENGTH) {
            if (secondPassword == thirdPassword)
                enableSubmitButton()
            else
                disableSubmitButton()
        } else {
            disableSubmitButton()
        }
    }

    /**
     * Disables the submit button
     */
    private fun disableSubmitButton() {
        AppLogger.logCall()
        binding.submitButton.apply {
            isEnabled = false
            isClickable = false
            alpha = 0.5f
        }
    }

    /**
     * Enables the submit button and adds the click listener
     */
    private fun enableSubmitButton() {
        AppLogger.logCall()
        binding.submitButton.apply {
            isEnabled = true
            isClickable = true
            alpha = 1.0f
            // Runs each time validation passes, so the click listener is set again on every
            // qualifying edit.
            setThrottledClickListener { submitPasswordChange() }
        }
    }

    private fun submitPasswordChange() {
        AppLogger.logAction { submitClickLogText() }

        // Disabling first blocks a second submit; the button comes back only when an edit makes
        // validateForm pass again.
        disableSubmitButton()

        // Hide the keyboard
        binding.firstInput.hideKeyboard()
        binding.secondInput.hideKeyboard()
        binding.thirdInput.hideKeyboard()
        AppLogger.logAction {
            passwordChangeLogText()
        }

        // Only the first and second values are sent; the third field only gates the button through
        // validateForm.
        stateMachine.onAction(
            ChangePasswordState.ChangePasswordRequest(
                binding.firstInput.text.toString(),
                binding.secondInput.text.toString()
            )
        )
    }

    /**
     * Shows the results in a snackbar and resets the form
     */
    private fun resetForm() {
        AppLogger.logCall()
        // The snackbar text is a fixed string resource, not content from the presenter's state.
        val message = requireContext().getString(R.string.app_account_ChangePassword_misc_mockResultMessage)
        showSnackbar(message)

        // clear the form
        resetFormInputs()
        // setText(null) in resetFormInputs already fires each watcher, and validateForm disables
        // the button for empty fields; this call keeps the button disabled regardless of that
        // path.
        disableSubmitButton()
        binding.firstInput.requestFocus()
    }

    private fun resetFormInputs() {
        // Each setText fires that field's afterTextChanged, so clearing the fields also
        // revalidates the form and turns off any field error.
        binding.firstInput.setText(null)
        binding.secondInput.setText(null)
        binding.thirdInput.setText(null)
    }

    private fun showProgress() {
        AppLogger.logCall()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        AppLogger.logCall()
        binding.progressBar.visibility = View.GONE
    }

    private fun showSnackbar(message: String) {
        AppLogger.logCall { "message=$message" }
        // Builds a long-duration snackbar anchored on contentRoot and applies showLimitedLines to
        // it.
        Snackbar.make(binding.contentRoot, message, Snackbar.LENGTH_LONG)
            .apply { showLimitedLines() }
    }

    private fun showBackendError() {
        AppLogger.logCall()
        showSnackbar(requireContext().getString(R.string.app_general_errorMessages_backendError))
    }

    /**
     * CurrentPasswordError goes to the first layout and NewPasswordError to the second; setting
     * error on a layout also turns its error display on. If the set holds two errors of one kind,
     * the one iterated last is shown.
     */
    private fun showFormErrors(validationErrors: Set<FieldError>) {
        validationErrors.forEach { validationError ->
            AppLogger.logCall()
            when (validationError) {
                is FieldError.CurrentPasswordError -> binding.firstInputLayout.error = validationError.message
                is FieldError.NewPasswordError -> binding.secondInputLayout.error = validationError.message
                else -> AppLogger.logUnexpected { "unexpected validationError=$validationError" }
            }
        }
    }

    private fun clearCurrentPasswordError() {
        AppLogger.logCall()
        binding.firstInputLayout.apply {
            // Turning error display off hides any message on the first layout, and the first
            // watcher then has nothing to clear.
            isErrorEnabled = false
        }
    }

    // region - [logging] -----------------------------------------------------
    private fun submitInitLogText(): String =
        "stateMachine.submit(ChangePasswordState.Init)"

    private fun firstInputChangedLogText(): String =
        "CHANGED: currentPassword"

    private fun secondInputChangedLogText(): String =
        "CHANGED: newPassword"

    private fun thirdInputChangedLogText(): String =
        "CHANGED: confirmPassword"

    private fun navigateBackLogText(): String =
        "CLICK: toolbar - navigator.navigateBack"

    private fun submitClickLogText(): String =
        "CLICK: buttonChangePassword - change password button"

    /**
     * The log line includes the account email.
     */
    private fun passwordChangeLogText(): String =
        "try to change password for email=${account.email}"

    private fun accountLogText(): String =
        "account=$account"

    // endregion - [logging] --------------------------------------------------

    companion object {
        /**
         * Minimum length that validateForm checks on the first and second fields; the third field
         * only has to equal the second.
         */
        private const val MIN_PASSWORD_LENGTH = 8
    }
}
