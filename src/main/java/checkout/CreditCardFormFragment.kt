/*
 * Hosts a card form that either collects a new card and submits it to the injected
 * CreditCardViewModel, or loads an existing card by id so it can be updated or deleted. The four
 * arguments packed by newInstance (back-button flag, title, a ButtonState and a SaveCardOption)
 * are read lazily, and onViewCreated uses them to choose which mode to set up. Clicks become
 * CreditCardAction objects passed to stateMachine.handleAction. Any CreditCardState handed to
 * injectMembers is assigned to the observable state property, whose observer then drives the
 * progress view, error display, field filling and navigation. The binding exists only between
 * onCreateView and onDestroyView, so every binding!! access must happen within that window.
 */
package checkout

import androidx.lifecycle.lifecycleScope
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.navigation.Navigator
import com.stripe.android.view.ExpiryDateEditText
import databinding.CreditCardFormBinding
import app.activityevents.showLimitedLines
import app.activityevents.setHideKeyboardOnClick
import app.activityevents.setLabelTextColor
import app.activityevents.trimmedTextOrNull
import app.analytics.putArgs
import kotlin.properties.Delegates
import app.logging.AppLogger
import app.theme.ThemeColor
import app.ui.toolbar.ToolbarScreen
import app.validation.FieldError
import javax.inject.Inject

/**
 * Form for adding a new credit card or editing an existing one, depending on the [ButtonState] argument.
 */
class CreditCardFormFragment : ToolbarFragment(), ToolbarScreen, CreditCardStateInjector {
    init {
        AppLogger.constructed()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; between those points binding!! and
     * requireBinding() throw a NullPointerException.
     */
    private var binding: CreditCardFormBinding? = null

    /**
     * Assigned in onViewCreated before the retrieve action is sent, so it is ready by the time
     * fillCardDetails writes its hint.
     */
    private lateinit var expiryDateEditText: ExpiryDateEditText

    @Inject
    lateinit var stateMachine: CreditCardViewModel

    @Inject
    lateinit var navigator: Navigator

    /**
     * The lazy argument reads rely on newInstance having stored the keys; requireArguments()
     * throws when the fragment has no arguments at all.
     */
    private val showBackButton by lazy {
        requireArguments().getBoolean("SHOW_BACK_BUTTON_KEY")
    }

    private val title by lazy {
        requireArguments().getString("TITLE_KEY")!!
    }

    private val buttonState by lazy {
        val arguments = requireArguments()
        // On API 33 and above the typed getParcelable is used. Below that, the deprecated overload
        // is cast with as?, so a value of the wrong type becomes null.
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("BUTTON_STATE_KEY", ButtonState::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("BUTTON_STATE_KEY") as? ButtonState
        }
        // A missing or mistyped BUTTON_STATE_KEY ends here in a NullPointerException on first
        // access rather than giving a default mode.
        parcelable!!
    }

    /**
     * Read the same way as buttonState; a missing SAVE_CARD_OPTION_KEY throws on the first access
     * in onViewCreated.
     */
    private val saveCardOption by lazy {
        val arguments = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("SAVE_CARD_OPTION_KEY", SaveCardOption::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("SAVE_CARD_OPTION_KEY") as? SaveCardOption
        }
        parcelable!!
    }

    /**
     * Every assignment, including the same value again, logs and launches its own coroutine, so a
     * quick series of states is rendered in order once the fragment is started.
     */
    private var state: CreditCardState by Delegates.observable(CreditCardState.Idle) { _, _, newValue ->
        AppLogger.debug { "currentState=$newValue" }
        // launchWhenStarted holds the UI work until the lifecycle reaches STARTED, which falls
        // after onViewCreated, so the binding and expiryDateEditText are in place when the
        // branches run.
        lifecycleScope.launchWhenStarted {
            when (newValue) {
                is CreditCardState.Idle -> {
                    AppLogger.debug { "CreditCardState.Init" }
                }

                is CreditCardState.Loading -> {
                    AppLogger.debug { "CreditCardState.Loading" }
                    showProgress()
                }

                is CreditCardState.SuccessAdded -> {
                    AppLogger.debug { "CreditCardState.SuccessAdded" }
                    hideProgress()
                    AppLogger.debug { "navigator.finishCurrent" }
                    // A null card finishes with no result data; otherwise the card goes back to
                    // the caller under the ONE_TIME extra key with RESULT_OK.
                    val resultIntent = if (newValue.card == null) {
                        null
                    } else {
                        Intent().apply {
                            putExtra("CreditCardFormActivity_ONE_TIME_CREDIT_CARD_KEY", newValue.card)
                        }
                    }
                    navigator.finishCurrent(Activity.RESULT_OK, resultIntent)
                }

                is CreditCardState.Dismissed -> {
                    AppLogger.debug { "CreditCardState.SuccessDeleted" }
                    hideProgress()
                    // Both the dismissed and the updated outcomes return to the navigation root
                    // instead of finishing with a result.
                    navigator.popToRoot()
                }

                is CreditCardState.SuccessUpdated -> {
                    AppLogger.debug { "CreditCardState.SuccessUpdated" }
                    hideProgress()
                    navigator.popToRoot()
                }

                is CreditCardState.Retrieved -> {
                    AppLogger.debug { "CreditCardState.Retrieved" }
                    hideProgress()
                    // Retrieved only arrives after the RetrieveCreditCard action that
                    // onViewCreated sends in edit mode.
                    fillCardDetails(newValue.creditCard)
                }

                is CreditCardState.Error -> {
                    AppLogger.debug { "CreditCardState.Error" }
                    hideProgress()
                    showError(newValue.message)
                }

                is CreditCardState.Invalid -> {
                    AppLogger.debug { "CreditCardState.Invalid" }
                    hideProgress()
                    // Only two field errors are mapped in showFormErrors; any other kind is logged
                    // and ignored.
                    showFormErrors(newValue.validationErrors)
                }
            }
        }
    }

    /**
     * In edit mode this shows and wires the delete control with the card id; a card that is not
     * modifiable also gets a neutral_500 label color on c. In add mode the control is hidden and
     * its click listener removed.
     */
    private fun configureEditMode() {
        AppLogger.trace()
        if (buttonState is ButtonState.EditCreditCard) {
            AppLogger.debug { "ButtonState.EditCreditCard" }
            setupDeleteButton((buttonState as ButtonState.EditCreditCard).creditCardId)
            if ((buttonState as ButtonState.EditCreditCard).isModifiable.not()) {
                binding!!.c.setLabelTextColor(ColorRef.ResourceColor(R.color.neutral_500))
            }
        } else {
            hideDeleteButton()
        }
    }

    /**
     * Requests focus on e, then has each of the two text fields clear the error flag of its paired
     * layout on every edit, so an error from showFormErrors disappears as soon as the user types.
     */
    private fun setupFormListeners() {
        AppLogger.trace()

        requireBinding().e.requestFocus()

        requireBinding().e.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                AppLogger.debug { "CHANGED: editTextFullName" }
                if (requireBinding().g.isErrorEnabled) {
                    requireBinding().g.isErrorEnabled = false
                }
            }
        })

        // Turns off the postal code entry inside o; the postal code is typed into f and sent
        // separately as postalCode.
        requireBinding().o.postalCodeEnabled = false
        requireBinding().f.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                AppLogger.debug { "CHANGED: editTextPostalCode" }
                if (requireBinding().h.isErrorEnabled) {
                    requireBinding().h.isErrorEnabled = false
                }
            }
        })

        // When the card is not modifiable, both layouts are disabled, the labels get neutral_800
        // and i is made visible; modifiable and add modes leave these views as the layout defines
        // them.
        val editCardButtonState = buttonState as? ButtonState.EditCreditCard

        if (editCardButtonState != null && editCardButtonState.isModifiable.not()) {
            binding!!.g.isEnabled = false
            binding!!.h.isEnabled = false

            binding!!.e.setLabelTextColor(ColorRef.ResourceColor(R.color.neutral_800))
            binding!!.f.setLabelTextColor(ColorRef.ResourceColor(R.color.neutral_800))

            binding!!.i.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the submit button d for the given mode. Add mode sends the card data read from o
     * together with the gateway, location and one-time flag; edit mode sends only the card id and
     * the trimmed text values.
     */
    private fun renderButtonState(buttonState: ButtonState) {
        AppLogger.trace()
        when (buttonState) {
            is ButtonState.AddCreditCard -> {
                AppLogger.debug { "ButtonState.AddCreditCard" }
                binding!!.d.setText(buttonState.buttonTextState.stringResId)
                binding!!.d.setHideKeyboardOnClick {
                    AppLogger.debug { "CLICK: buttonSubmitCard" }
                    // The card and its parameter map are read at click time, so they reflect what
                    // the user entered when the button was pressed.
                    val creditCard = requireBinding().o.paymentMethodCard
                    val creditCardMap = creditCard?.toParamMap()
                    // An incomplete card gives a null card or map and shows the invalid-card error
                    // instead of sending an action. Casting the cvc, exp_month, exp_year and
                    // number entries assumes they are String, Int, Int and String; a month of 3 is
                    // sent as "3", with no padding.
                    if (creditCard != null && creditCardMap != null) {
                        AppLogger.debug { "stateMachine.submit(CreditCardAction.AddCreditCard)" }
                        stateMachine.handleAction(
                            CreditCardAction.AddCreditCard(
                                paymentMethodParams = requireBinding().o.paymentMethodCreateParams,
                                paymentGatewayType = buttonState.paymentGatewayType,
                                ccv = creditCardMap["cvc"] as String,
                                expirationMonth = (creditCardMap["exp_month"] as Int).toString(),
                                expirationYear = (creditCardMap["exp_year"] as Int).toString(),
                                fullName = requireBinding().e.text.toString(),
                                number = creditCardMap["number"] as String,
                                postalCode = requireBinding().f.text.toString(),
                                locationId = buttonState.locationId,
                                isOneTimePaymentMethod = !binding!!.m.isChecked
                            )
                        )
                    } else {
                        showError(getString(R.string.error_invalid_credit_card))
                    }
                }
                binding!!.e.requestFocus()
            }

            is ButtonState.EditCreditCard -> {
                AppLogger.debug { "ButtonState.EditCreditCard" }
                binding!!.d.setText(R.string.credit_card_button_update)
                binding!!.d.setButtonStyleFilled(ThemeColor.ACCENT)

                // A card that cannot be modified gets a half-transparent button with no click
                // listener, so the update action cannot be sent from it.
                if (buttonState.isModifiable.not()) {
                    binding!!.d.alpha = 0.5f
                    binding!!.d.setOnClickListener(null)
                } else {
                    binding!!.d.alpha = 1f
                    binding!!.d.setHideKeyboardOnClick {
                        AppLogger.debug { "CLICK: buttonSubmitCard - stateMachine.submit(CreditCardAction.EditCreditCard)" }
                        stateMachine.handleAction(
                            CreditCardAction.EditCreditCard(
                                buttonState.creditCardId,
                                binding!!.e.trimmedTextOrNull(),
                                binding!!.f.trimmedTextOrNull()
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * The lambda captures creditCardId, so each click sends a delete action for the card this form
     * was opened with.
     */
    private fun setupDeleteButton(creditCardId: String) {
        AppLogger.trace()
        binding!!.c.visibility = View.VISIBLE
        binding!!.c.setHideKeyboardOnClick {
            AppLogger.debug { "CLICK: buttonDeleteCard - stateMachine.submit(CreditCardAction.DeleteCreditCard($creditCardId))" }
            stateMachine.handleAction(CreditCardAction.DeleteCreditCard(creditCardId))
        }
    }

    private fun showProgress() {
        AppLogger.trace()
        binding!!.k.visibility = View.VISIBLE
    }

    /**
     * The Snackbar is anchored on j and passed to showLimitedLines with the LONG duration; the
     * message is also written to the trace log.
     */
    private fun showError(message: String) {
        AppLogger.trace { "message=$message" }
        Snackbar.make(binding!!.j, message, Snackbar.LENGTH_LONG).also { snackBar ->
            snackBar.showLimitedLines()
        }
    }

    /**
     * Fills and locks the form with the stored card. The card number cannot be shown again, so o
     * only gets a hint with the last four digits, or a separate hint when they are unknown.
     */
    private fun fillCardDetails(creditCard: CreditCard) {
        AppLogger.trace()
        binding!!.e.setText(creditCard.name)
        // Turning off focus and clicks as well as enabled keeps the filled name from being
        // selected or edited.
        binding!!.e.isEnabled = false
        binding!!.e.isFocusable = false
        binding!!.e.isClickable = false
        binding!!.e.isLongClickable = false
        binding!!.o.isEnabled = false
        if (creditCard.lastFour != null) {
            requireBinding().o.setCardHint(getString(R.string.credit_card_last_4, creditCard.lastFour))
        } else {
            requireBinding().o.setCardHint(getString(R.string.credit_card_last_4_unknown))
        }
        // Keeps everything up to the slash and only the last two digits of the year
        expiryDateEditText.hint = creditCard.expiration?.let { expiration ->
            val slashIndex = expiration.indexOf('/')
            // For an input like "MM/YYYY", slashIndex is 2, take(3) gives "MM/" and takeLast(2)
            // gives "YY", so the hint becomes "MM/YY". A missing slash or a slash at index 0
            // leaves the text as is, and a null expiration clears the hint.
            if (slashIndex > 0) {
                expiration.take(slashIndex + 1) + expiration.takeLast(2)
            } else {
                expiration
            }
        }
        binding!!.f.setText(creditCard.postalCode)
    }

    /**
     * Removing the listener as well as hiding the control means no delete action can come from it
     * in add mode.
     */
    private fun hideDeleteButton() {
        AppLogger.trace()
        binding!!.c.visibility = View.GONE
        binding!!.c.setOnClickListener(null)
    }

    private fun hideProgress() {
        AppLogger.trace()
        binding!!.k.visibility = View.GONE
    }

    /**
     * Each field error is set on its own layout, so several errors in one set can be shown at
     * once; the text watchers clear them again on the next edit.
     */
    private fun showFormErrors(formErrors: Set<FieldError>) {
        AppLogger.trace()
        formErrors.forEach { validationError ->
            when (validationError) {
                is FieldError.FullNameError -> {
                    requireBinding().g.error = validationError.message
                }

                is FieldError.PostalCodeError -> {
                    requireBinding().h.error = validationError.message
                }

                else -> {
                    AppLogger.warn { "unexpected validationError=$validationError" }
                }
            }
        }
    }

    /**
     * Same null check as binding!!; it exists only for readability at the call sites.
     */
    private fun requireBinding() = binding!!

    override fun showsBackButton() = showBackButton

    /**
     * The only way in for new states: assigning here fires the observable delegate on state and so
     * triggers the rendering above.
     */
    override fun injectMembers(state: CreditCardState) {
        this.state = state
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AppLogger.trace()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CreditCardFormBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()

        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(title)

        // These calls need the binding and buttonState; configureEditMode runs after
        // renderButtonState so that its delete button setup is applied on top of the button
        // rendering.
        setupFormListeners()
        renderButtonState(buttonState)
        configureEditMode()

        // The expiry field is taken from the Stripe card widget's own view id, as the binding does
        // not expose it.
        expiryDateEditText = view.findViewById(com.stripe.android.R.id.expiry_date_edit_text)
        // Edit mode requests the stored card, which returns later as a Retrieved state; add mode
        // only sets the number hint.
        if (buttonState is ButtonState.EditCreditCard) {
            AppLogger.debug {
                "ButtonState.EditCreditCard - stateMachine.submit(CreditCardAction.RetrieveCreditCard(${(buttonState as ButtonState.EditCreditCard).creditCardId}))"
            }
            stateMachine.handleAction(CreditCardAction.RetrieveCreditCard((buttonState as ButtonState.EditCreditCard).creditCardId))
        } else {
            requireBinding().o.setCardHint(resources.getString(R.string.credit_card_number_hint))
        }
        // REQUIRED shows n, m and l and disables m so it stays in its layout state. FLEXIBLE shows
        // n and m and leaves them editable, and HIDDEN hides n and m. Only REQUIRED changes l.
        when (saveCardOption) {
            SaveCardOption.REQUIRED -> {
                requireBinding().n.visibility = View.VISIBLE
                requireBinding().m.visibility = View.VISIBLE
                requireBinding().l.visibility = View.VISIBLE
                requireBinding().m.isEnabled = false
            }

            SaveCardOption.FLEXIBLE -> {
                requireBinding().n.visibility = View.VISIBLE
                requireBinding().m.visibility = View.VISIBLE
            }

            SaveCardOption.HIDDEN -> {
                requireBinding().n.visibility = View.GONE
                requireBinding().m.visibility = View.GONE
            }
        }
        // Don't move the form up when keyboard is displayed
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        // Clearing the binding here lets the view tree be released while the fragment instance
        // remains, for example on the back stack.
        binding = null
    }

    companion object {
        /**
         * The only place the argument keys are written; the key strings must match the lazy reads
         * above exactly, or those reads throw.
         */
        fun newInstance(
            showBackButton: Boolean,
            title: String,
            buttonState: ButtonState,
            saveCardOption: SaveCardOption
        ): CreditCardFormFragment {
            AppLogger.trace()
            return CreditCardFormFragment().putArgs(
                "SHOW_BACK_BUTTON_KEY" to showBackButton,
                "TITLE_KEY" to title,
                "BUTTON_STATE_KEY" to buttonState,
                "SAVE_CARD_OPTION_KEY" to saveCardOption,
            )
        }

        /**
         * Parcelable so it can travel in the arguments Bundle; each subtype writes its own fields,
         * and its CREATOR reads them back in the same order.
         */
        sealed class ButtonState : Parcelable {
            init {
                AppLogger.constructed()
            }

            data class AddCreditCard(
                val locationId: String,
                val paymentGatewayType: PaymentGatewayType,
                val buttonTextState: ButtonTextState = ButtonTextState.ADD,
            ) : ButtonState() {
                init {
                    AppLogger.constructed()
                }

                /**
                 * The write order (locationId, then the gateway type, then the button text) must
                 * match the read order in createFromParcel, or the values come back mixed up.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(locationId)
                    paymentGatewayType.writeToParcel(dest, flags)
                    buttonTextState.writeToParcel(dest, flags)
                }

                override fun describeContents() = 0

                class AddCreditCardCreator : Parcelable.Creator<AddCreditCard> {
                    override fun createFromParcel(parcel: Parcel): AddCreditCard {
                        // A null locationId read from the parcel throws here instead of building
                        // an object with missing data.
                        return AddCreditCard(
                            parcel.readString()!!,
                            PaymentGatewayType.CREATOR.createFromParcel(parcel),
                            ButtonTextState.CREATOR.createFromParcel(parcel),
                        )
                    }

                    override fun newArray(size: Int): Array<AddCreditCard?> {
                        return arrayOfNulls(size)
                    }
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<AddCreditCard> = AddCreditCardCreator()
                }
            }

            data class EditCreditCard(val creditCardId: String, val isModifiable: Boolean) :
                ButtonState() {
                init {
                    AppLogger.constructed()
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(creditCardId)
                    // The Boolean is stored as an int, and any nonzero value reads back as true.
                    dest.writeInt(if (isModifiable) 1 else 0)
                }

                override fun describeContents() = 0

                class EditCreditCardCreator : Parcelable.Creator<EditCreditCard> {

                    override fun createFromParcel(parcel: Parcel): EditCreditCard {
                        return EditCreditCard(
                            parcel.readString()!!,
                            parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int) = arrayOfNulls<EditCreditCard>(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<EditCreditCard> = EditCreditCardCreator()
                }
            }
        }

        /**
         * Holds the string resource that renderButtonState sets on the submit button in add mode;
         * the default is ADD.
         */
        enum class ButtonTextState(@StringRes val stringResId: Int) : Parcelable {
            SAVE(R.string.credit_card_button_save),
            ADD(R.string.credit_card_button_add);

            /**
             * Stored by constant name, so renaming a constant stops valueOf from reading values
             * written under the old name.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
            }

            override fun describeContents() = 0

            class ButtonTextStateCreator : Parcelable.Creator<ButtonTextState> {

                override fun createFromParcel(parcel: Parcel): ButtonTextState {
                    // valueOf throws IllegalArgumentException for a name that matches no constant.
                    return ButtonTextState.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int) = arrayOfNulls<ButtonTextState>(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ButtonTextState> = ButtonTextStateCreator()
            }
        }

        /**
         * Chooses, in onViewCreated, whether the controls n and m are shown and whether m can be
         * changed.
         */
        enum class SaveCardOption : Parcelable {
            REQUIRED,
            FLEXIBLE,
            HIDDEN;

            /**
             * Written by name like ButtonTextState, with the same rename rule.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
            }

            override fun describeContents() = 0

            class SaveCardOptionCreator : Parcelable.Creator<SaveCardOption> {
                override fun createFromParcel(parcel: Parcel): SaveCardOption {
                    // Unknown names make valueOf throw, and a null string throws on the !! first.
                    return SaveCardOption.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SaveCardOption?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SaveCardOption> = SaveCardOptionCreator()
            }
        }
    }
}
