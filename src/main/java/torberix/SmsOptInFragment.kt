/*
 * Shows a bottom sheet that the user cannot cancel, where they turn SMS notifications on or off
 * and enter a phone number. Pressing save builds an opt-in or opt-out action and hands it to the
 * injected state machine. Results come back as assignments to the state property, and each
 * assignment drives the UI. A state can update the loading view or show a snackbar message. On
 * success it sends SHOW_NEXT through the result callback and dismisses the sheet. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package torberix

import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import app.ui.binding.TorbeRixBinding
import app.logging.AppLogger
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.TenantConfigRepository
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.properties.Delegates

class SmsOptInFragment : BottomSheetDialogFragment(), HasAndroidInjector, SmsOptInView {
    init {
        AppLogger.logInfo()
    }

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding uses !!, so any call outside
     * that window throws.
     */
    private var binding: TorbeRixBinding? = null
    @JvmName("requireBinding")
    private fun getBinding() = binding!!

    private fun hideLoading() {
        AppLogger.logDebug()

        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there, so visibility is changed on the main thread whichever thread assigns the
        // state.
        requireActivity().runOnUiThread {
            getBinding().loadingView.visibility = View.GONE
        }
    }

    /**
     * Switching the toggle off also disables the error, so a stale required-number error is not
     * still showing when the layout becomes visible again.
     */
    private fun onNotificationToggled(button: CompoundButton, isChecked: Boolean) {
        AppLogger.logVerbose { "CHECK: textNotificationToggle - isChecked=$isChecked" }
        if (isChecked) {
            getBinding().phoneNumberLayout.visibility = View.VISIBLE
        } else {
            getBinding().phoneNumberLayout.visibility = View.GONE
            getBinding().phoneNumberLayout.isErrorEnabled = false
        }
    }

    /**
     * With the toggle on, an empty field shows the required-number error and dispatches nothing,
     * while a non-empty number is sent exactly as typed. With the toggle off, opt-out is
     * dispatched whatever the field holds.
     */
    private fun onSaveClicked() {
        AppLogger.logVerbose { "CLICK: Save button" }
        if (getBinding().textNotificationToggle.isChecked) {
            val phoneNumber = getBinding().editTextPhoneNumber.text.toString()
            if (phoneNumber.isNotEmpty()) {
                stateMachine.dispatch(
                    SmsOptInAction.OptIn(
                        smsTextCopy = getBinding().smsTextView.text.toString(),
                        phoneNumber = phoneNumber
                    )
                )
            } else {
                getBinding().phoneNumberLayout.error = resources.getString(R.string.strErrorBookPhoneRequired)
                getBinding().phoneNumberLayout.isErrorEnabled = true
            }
        } else {
            stateMachine.dispatch(SmsOptInAction.OptOut)
        }
    }

    private fun showLoading() {
        AppLogger.logDebug()

        requireActivity().runOnUiThread {
            getBinding().loadingView.visibility = View.VISIBLE
        }
    }

    private fun showMessage(message: String) {
        AppLogger.logDebug { "message=$message" }

        requireActivity().runOnUiThread {
            // The snackbar is anchored to the binding's snackbarAnchor view, so it needs the
            // binding and throws if the view has already been destroyed.
            Snackbar.make(
                getBinding().snackbarAnchor,
                message,
                Snackbar.LENGTH_LONG
            ).showLimitedLines()
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return childFragmentInjector
    }

    /**
     * The observer runs on every assignment, including a repeat of the same value. Loading shows
     * the spinner and Message hides it and shows the text. Success hides it, reports SHOW_NEXT and
     * calls dismiss(), which is the only place this code closes the sheet.
     */
    override var state by Delegates.observable<SmsOptInState>(SmsOptInState.Init) { _, _, newValue ->
        when (newValue) {
            is SmsOptInState.Init -> {
                AppLogger.logVerbose {"SMSOptInState.Init" }
            }
            is SmsOptInState.Loading -> {
                AppLogger.logVerbose { "SMSOptInState.Loading" }
                showLoading()
            }
            is SmsOptInState.Success -> {
                AppLogger.logVerbose { "SMSOptInState.Success" }
                hideLoading()
                queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
                dismiss()
            }
            is SmsOptInState.Message -> {
                AppLogger.logVerbose { "SMSOptInState.Message" }
                hideLoading()
                showMessage(newValue.message)
            }
        }
    }

    /**
     * lateinit, so onSaveClicked throws if it runs before injection has set this.
     */
    @Inject
    lateinit var stateMachine: SmsOptInStateMachine

    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var queueEventSender: ResultCallback<ReceiptPage>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()

        super.onViewCreated(view, savedInstanceState)

        // One brand name fills both the title and the SMS text shown to the user.
        val tenantBrand = sharedPrefsRepository.getTenantConfig().brandName
        getBinding().titleView.text = resources.getString(R.string.prompt_sms_opt_in_title, tenantBrand)
        getBinding().smsTextView.text = resources.getString(R.string.prompt_sms_opt_in_text, tenantBrand)

        // Toggle changes only show or hide the phone field; nothing is sent until save is pressed.
        getBinding().textNotificationToggle.setOnCheckedChangeListener { button, isChecked ->
            onNotificationToggled(button, isChecked)
        }

        getBinding().editTextPhoneNumber.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any edit to the number clears a visible required-number error; the check skips the
            // setter when no error is showing.
            override fun afterTextChanged(editable: Editable?) {
                AppLogger.logVerbose { "CHANGED: editTextPhoneNumber edit text phone number" }
                if (getBinding().phoneNumberLayout.isErrorEnabled) getBinding().phoneNumberLayout.isErrorEnabled = false
            }
        })

        getBinding().saveButton.setThrottledClickListener {
            onSaveClicked()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logDebug()

        // The sheet cannot be closed by back or by tapping outside, so it stays open until a
        // Success state dismisses it.
        isCancelable = false
        binding = TorbeRixBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        AppLogger.logDebug()
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may live on.
        binding = null
    }
}
