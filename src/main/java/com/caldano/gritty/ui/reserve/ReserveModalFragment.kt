/*
 * A bottom sheet dialog that lets the user reserve or buy a class, either for themselves or for a
 * guest identified by email, and that can send them through payment selection and agreement
 * signing first. User actions go to the injected view model as events through submit, and view
 * states come back through accept, which assigns the observable state property. Each assignment
 * launches a coroutine that renders the state once the fragment is started. Values that must
 * survive leaving and reopening the screen are kept in the injected sharedMemory object, so
 * onStart either restores the views from it or resets it and sends Init. Payment and product
 * states lead to updatePaymentState, which asks for a pending-agreement check; the resulting
 * MayNeedToSign states then show either an agreement button that pushes a signing screen or the
 * primary reserve or buy button.
 */
package com.caldano.gritty.ui.reserve

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Agreement
import com.caldano.gritty.repository.models.AsyncAgreement
import com.caldano.gritty.repository.models.PaymentOption
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import app.feedback.holders.ComponentAdapter
import agreement.AgreementSigningFragment
import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import app.agreement.AsyncAgreementIntroFragment as AsyncAgreementsFragment
import ui.viewholders.ComponentFactory
import databinding.ReserveModalBinding
import app.analytics.putArgs
import app.featureflags.FeatureFlagStore
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
import checkout.PaymentOptionsFragment
import app.schedule.WaitlistListener
import com.caldano.gritty.ui.reserve.ReserveViewState as ReserveModalState
import com.caldano.gritty.ui.reserve.ReserveEvent as ReserveModalAction
import com.caldano.gritty.ui.reserve.ReservationAction2 as PrimaryActionType
import com.caldano.gritty.repository.models.Reservation
import app.ui.toolbar.ToolbarScreen
import app.validation.FieldError as ValidationError
import app.activityevents.BottomSheetExpander
import app.activityevents.DeviceMetrics
import app.activityevents.animateHeight
import app.activityevents.showLimitedLines
import kotlin.properties.Delegates
import javax.inject.Inject

/**
 * This [BottomSheetDialogFragment] handles the "Reserve" of a class and all the events related with a new reservation.
 * This DialogFragment might run the event flow of Agreements and Payment if it is needed in the bottom sheet container.
 * It uses the [AgreementSigningFragment] if agreements need to be signed.
 */
class ReserveModalFragment : BottomSheetDialogFragment(), ToolbarScreen, WaitlistListener   {

    /**
     * Receives every ReserveModalAction built here through submit; the view states it produces
     * reach this fragment through accept.
     */
    @Inject
    lateinit var reserveModalStateMachine : ReserveModalViewModel
    /**
     * Used only by attachBottomSheet, to expand the sheet root after the guest email section
     * changes height.
     */
    @Inject
    lateinit var bottomSheetProxy: BottomSheetExpander

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var navigator: Navigator

    /**
     * Its deviceDensity turns the fixed spacing in refreshGuestSection into pixels.
     */
    @Inject
    lateinit var screenMetrics: DeviceMetrics

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    /**
     * Read once, lazily, to decide whether a guest reservation needs a valid email.
     */
    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    /**
     * Holds the view data that must outlive this view: guest switch, selected product, payment
     * state, primary action and the agreement lists. State rendering writes it; restoreState,
     * updatePaymentState and the MayNeedToSign branches read it back. It is reset on a fresh
     * start, in onDestroy and before a BuyAction is submitted.
     */
    @Inject
    lateinit var sharedMemory: ReserveState

    @Inject
    lateinit var featureFlagManager: FeatureFlagStore

    init {
        AppLogger.logConstruction()
    }

    /**
     * newInstance always stores this key, so a fragment built without it throws on first access
     * because of the non-null assertion.
     */
    private val classId  by lazy {
        requireArguments().getString("classIdKey")!!
    }

    private val isAddingGuest by lazy {
        requireArguments().getBoolean("isAddingGuestKey")
    }

    /**
     * Null when the argument is missing or is not a ReservationType; showCaptionButtonFor compares
     * it with WAITLIST to choose the button text.
     */
    private val reserveType : ReservationType? by lazy {
        val bundle = requireArguments()
        // the typed getParcelable is only available from API 33
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("reserveTypeKey", ReservationType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("reserveTypeKey") as? ReservationType
        }
    }

    /**
     * Unlike reserveType this must be present: the non-null assertion throws otherwise, and
     * newInstance defaults it to NoSpotInfo so it is always stored.
     */
    private val postInfo: SpotInfo by lazy {
        val bundle = requireArguments()
        // the typed getParcelable is only available from API 33
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("postInfoKey", SpotInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("postInfoKey") as? SpotInfo
        }
        parcelable!!
    }

    /**
     * Lazy, so the tenant flag is read once per fragment instance and later changes are not seen
     * by this instance.
     */
    private val guestEmailRequired: Boolean by lazy {
        sharedPrefsRepository.tenantConfig.isGuestEmailRequired
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if read outside that
     * window.
     */
    private var _binding: ReserveModalBinding? = null

    private val binding: ReserveModalBinding
        get() = _binding!!

    /**
     * The dialog's bottom_sheet container, looked up after the fragment starts. It is null before
     * that and after onDestroyView, and expandBottomSheet and attachBottomSheet accept that null.
     */
    private var bottomSheetRoot: FrameLayout? = null

    /**
     * Shows sharedMemory.spots from ClassDataUpdate states, kept apart from asyncAdapter so both
     * lists render independently.
     */
    private val pendingAdapter by lazy { ComponentAdapter(this.componentFactory) }

    /**
     * Shows sharedMemory.components from SpotsUpdated states.
     */
    private val asyncAdapter by lazy { ComponentAdapter(this.componentFactory) }


    /**
     * The observer runs after every assignment, including a repeat of the same state, and defers
     * its rendering into launchWhenStarted. A state that arrives before onStart therefore waits
     * until the fragment is started, when the binding exists.
     */
    var state: ReserveModalState by Delegates.observable(ReserveModalState.Init) { _, _, currentState ->
        AppLogger.logAction { "currentState=$currentState" }
        lifecycleScope.launchWhenStarted {
            when (currentState) {
                ReserveModalState.Init -> {
                    AppLogger.logAction { "ReserveModalState.Init" }
                    // Clearing isFreeClass matters because the guest switch listener shows
                    // progressContainer only for a free class when the switch is turned off.
                    sharedMemory.isFreeClass = false
                }
                is ReserveModalState.LoadingState -> {
                    AppLogger.logAction { "ReserveModalState.LoadingState " }
                    showProgressIndicator()
                }
                is ReserveModalState.Finished -> {
                    dismiss()
                }
                is ReserveModalState.SuccessState -> {
                    AppLogger.logAction { "ReserveModalState.SuccessState -- productId=${currentState.productId}" }
                    // These values are stored before the two calls below because
                    // refreshGuestSection reads isGuestChecked and updatePaymentState reads
                    // selectedProductId and subtitle.
                    sharedMemory.isGuestChecked = currentState.guestCheckedState
                    sharedMemory.selectedProductId = currentState.productId
                    sharedMemory.subtitle = currentState.transactionId
                    refreshGuestSection()
                    updatePaymentState()
                }
                is ReserveModalState.ErrorState -> {
                    AppLogger.logAction { "ReserveModalState.ErrorState " }
                    hideProgress()
                    showErrorMessage(currentState.message)
                }
                is ReserveModalState.ClassDataUpdate -> {
                    AppLogger.logAction { "ReserveModalState.ClassDataUpdate" }
                    sharedMemory.spots = currentState.components
                    populatePendingAgreements()
                }
                is ReserveModalState.PaymentState -> {
                    AppLogger.logAction { "ReserveModalState.PaymentDataUpdated" }
                    when (currentState) {
                        is ReserveModalState.PaymentState.Show -> {
                            AppLogger.logAction { "ReserveModalState.PaymentDataUpdated.Show: productId->${currentState.productId}" }
                            // The whole Show state is kept so restoreState can redraw the payment
                            // row. With it and selectedProductId set, the following
                            // updatePaymentState call asks for an agreement check instead of
                            // showing the primary action directly.
                            sharedMemory.paymentSavedState = currentState
                            sharedMemory.selectedProductId = currentState.productId
                            sharedMemory.subtitle = currentState.transactionId
                            showPaymentOptions(currentState.payments, currentState.selectedPayment)
                            updatePaymentState()
                        }
                        is ReserveModalState.PaymentState.NoPayment -> {
                            AppLogger.logAction { "ReserveModalState.PaymentDataUpdated.Hide" }
                            // Only the payment row is hidden; any paymentSavedState stored earlier
                            // stays in sharedMemory.
                            hideSecondaryViews()
                        }
                    }
                }
                ReserveModalState.FreeClass -> {
                    AppLogger.logAction { "ReserveModalState.FreeClass" }
                    // clean the state for the secondary views
                    showFreeClass()
                }
                is ReserveModalState.Invalid -> {
                    AppLogger.logAction { "ReserveModalState.Invalid " }
                    hideProgress()
                    showValidationErrors(currentState.validationErrors)
                }
                is ReserveModalState.SuccessfulReservation -> {
                    AppLogger.logAction { "ReserveModalState.SuccessfulReservation" }
                    // The listener runs after dismiss with the created reservation and is skipped
                    // when null. It is a plain field, not an argument, so an instance recreated by
                    // the system has no listener.
                    dismiss()
                    submitListener?.let { it(currentState.reservation) }
                }
                is ReserveModalState.PrimaryActionUpdated -> {
                    AppLogger.logAction { "ReserveModalState.PrimaryActionUpdated" }
                    // Only stored here; the button is drawn later by the MayNeedToSign branches or
                    // by updatePaymentState.
                    sharedMemory.primaryActionState = currentState
                }
                is ReserveModalState.SpotsUpdated -> {
                    AppLogger.logAction { "ReserveModalState.SpotsUpdated" }
                    sharedMemory.components = currentState.components
                    populateAsyncAgreements()
                }
                is ReserveModalState.MayNeedToSignPurchaseAgreements -> {
                    AppLogger.logAction { "ReserveModalState.MayNeedToSignPurchaseAgreements" }
                    hideProgress()

                    // Both a primary action and a product are required. With a product but no
                    // primary action stored yet, for example, the generic error is shown and no
                    // button is drawn.
                    if (sharedMemory.primaryActionState != null && sharedMemory.selectedProductId != null) {
                        // Passing only the classic list makes the check true as soon as one
                        // agreement still has a pending signature.
                        if (hasPendingAgreements(currentState.pendingAgreementList)) {
                            showCaptionButtonFor(sharedMemory.primaryActionState?.warningText)
                            // update the button to run the Agreement signature workflow
                            binding.agreementReserve.setOnClickListener{
                                AppLogger.logAction{"CLICK: reviewAgreementAndReserve"}
                                onPurchaseAgreementRequested(
                                    currentState.customerId,
                                    currentState.productId
                                )
                            }
                        } else {
                            // no agreement to sign, show the primary action
                            showPrimaryAction(sharedMemory.primaryActionState!!)
                        }
                    } else {
                        AppLogger.logError { "something went wrong. The productId is null" }
                        showErrorMessage(getString(R.string.generic_message_error))
                    }
                }
                is ReserveModalState.MayNeedToSignAsyncPurchaseAgreements -> {
                    AppLogger.logAction{"ReserveModalState.MayNeedToSignAsyncPurchaseAgreements"}
                    hideProgress()

                    if (sharedMemory.primaryActionState != null && sharedMemory.selectedProductId != null) {
                        // display a button that should trigger the Asynchronous Flow to sign the Agreements

                        if( hasPendingAgreements(asyncAgreementsList = currentState.asyncAgreementsList)){
                            showCaptionButtonFor(sharedMemory.primaryActionState?.warningText)
                            // update the button to run the Asynchronous Agreements workflow
                            binding.agreementReserve.setOnClickListener{
                                AppLogger.logAction{"CLICK: reviewAgreementAndReserve"}
                                onAsyncAgreementsRequested(currentState.asyncAgreementsList)
                            }
                        }else{
                            // no agreement to sign, show the primary action
                            showPrimaryAction(sharedMemory.primaryActionState!!)
                        }
                    } else {
                        AppLogger.logError { "something went wrong. The productId is null" }
                        showErrorMessage(getString(R.string.generic_message_error))
                    }
                }
            }
        }
    }

    /**
     * Single entry point for new view states; assigning state triggers the observer above.
     */
    override fun accept(reserveViewState: ReserveModalState) {
        state = reserveViewState
    }

    /**
     * InitGuestToggle is submitted here, before any view exists and before the Init event that
     * onStart sends on a fresh start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logEntry()
        super.onCreate(savedInstanceState)
        AppLogger.logAction { "reserveModalStateMachine.submit(ReserveModalAction.InitGuestToggle($isAddingGuest))" }
        reserveModalStateMachine.submit(
            ReserveModalAction.InitGuestToggle(
                isEnabled = isAddingGuest
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logEntry()
        _binding = ReserveModalBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEntry()
        super.onViewCreated(view, savedInstanceState)
        // The dialog's bottom sheet container is looked up after start and only while no reference
        // is held, so one lookup serves each view.
        lifecycleScope.launchWhenStarted {
            if (bottomSheetRoot == null) {
                bottomSheetRoot = dialog?.findViewById<FrameLayout>(R.id.bottom_sheet)
            }
        }

        binding.pendingSpots.adapter = pendingAdapter
        binding.asyncSpots.adapter = asyncAdapter
        // handle clicks
        binding.iconClose.setOnClickListener {
            onIconCloseClicked()
        }

        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing anything clears a shown email error, so a message from showValidationErrors
            // or the click check disappears once the user edits.
            override fun afterTextChanged(s: Editable?) {
                AppLogger.logAction { "CHANGED: editTextEmail" }
                // reset email field to remove error state if any
                if (binding.inputLayoutEmail.isErrorEnabled) {
                    binding.inputLayoutEmail.isErrorEnabled = false
                }
            }

        })

        binding.editTextEmail.setOnClickListener {
            onEmailClicked()
        }

        // When the tenant requires a guest email, the default hint is replaced.
        if (guestEmailRequired) {
            binding.inputLayoutEmail.hint = requireContext().getString(R.string.coming_soon_email)
        }
    }



    override fun onStart() {
        AppLogger.logEntry()
        super.onStart()
        // loadSavedState lives on the ReserveState type, not on the injected instance. It becomes
        // true after the first Init, so a later onStart, such as the one after coming back from
        // the payment or agreement screen pushed from here, redraws from sharedMemory instead of
        // asking the view model again.
        if (ReserveState.loadSavedState) {
            AppLogger.logAction { "sharedMemory.loadSavedState -> restoring previous saved state for sharedMemory" }
            // the previous run was interrupted, so we restore the previous state of the view
            restoreState()
        } else {
            // If there is no state being saved, we assume that this is the very first call, because the View
            // hasn't been rotated by Android OS or dismissed by the user.
            // then, we clean the variables for the sharedMemory
            resetSharedState()
            // hide all action views before running the state machine
            hideActionViews()

            // Once the view is loaded, we ask the StateMachine to update the viewState
            // with the available options.
            AppLogger.logAction { "reserveModalStateMachine.submit(ReserveModalAction.Init(${classId}, ${isAddingGuest}, ${postInfo}, ${reserveType}))" }

            // for this new instance lets initialize the view state
            reserveModalStateMachine.submit(
                ReserveModalAction.Init(
                    classId, isAddingGuest, postInfo, reserveType
                )
            )

            AppLogger.logAction { "ReserveModalFragment was created, set sharedMemory to loadSavedState by default" }
            // Set only after Init is submitted, so the next onStart takes the restore branch.
            ReserveState.loadSavedState = true
        }
    }

    /**
     * Resetting here means a later instance of this modal does not reuse another instance's
     * product, payment or guest data.
     */
    override fun onDestroy() {
        AppLogger.logEntry()
        // this instance of the fragment was destroyed, so to avoid the restoration
        // of the previous state, let's reset the state for the next instance of the BottomSheet modal.
        AppLogger.logAction { "Fragment instance was destroyed, resetModalState" }
        resetSharedState()
        super.onDestroy()
    }

    /**
     * The sheet reference is dropped with the view; the binding is cleared after super returns.
     */
    override fun onDestroyView() {
        AppLogger.logEntry()
        bottomSheetRoot = null
        super.onDestroyView()
        _binding = null
    }

    private fun showProgressIndicator() {
        AppLogger.logEntry()
        binding.progressCircular.isVisible = true
    }

    /**
     * Payment views are hidden for a free class, and progressContainer shows only while the guest
     * switch is off, matching what the switch listener does when it is turned off.
     */
    private fun showFreeClass() {
        AppLogger.logEntry()
        hideSecondaryViews()
        sharedMemory.isFreeClass = true
        binding.progressContainer.isVisible = !binding.switchGuest.isChecked
    }

    private fun hideProgress() {
        AppLogger.logEntry()
        binding.progressCircular.isVisible = false
    }

    private fun hideSecondaryViews() {
        AppLogger.logEntry()
        binding.textPaymentOption.isVisible = false
        binding.viewPurchaseOption.isVisible = false
        binding.editPaymentOption.isVisible = false
        binding.separator.isVisible = false
    }

    /**
     * Used on a fresh start and on each guest toggle, so buttons and captions from an earlier
     * answer do not stay visible while the view model works out new ones.
     */
    private fun hideActionViews() {
        AppLogger.logEntry()
        // Hide all dynamic views leaving the basic layout
        hideSecondaryViews()
        binding.defaultCaption.isVisible = false
        binding.progressContainer.isVisible = false
        binding.buttonReserveOrBuy.isVisible = false
        binding.agreementReserve.isVisible = false
        binding.frameMessage.isVisible = false
    }

    /**
     * Only email errors are shown, on the email field; if more than one is present the last one
     * wins. Any other kind is logged and not displayed.
     */
    private fun showValidationErrors(validationErrors: Set<ValidationError>) {
        AppLogger.logEntry()
        for (error in validationErrors) {
            if (error is ValidationError.EmailError) {
                binding.inputLayoutEmail.error = error.message
                continue
            }
            AppLogger.logError { "unexpected ValidationError it=$error" }
        }
    }


    /**
     * Draws the captions and main button for a PrimaryActionUpdated state and binds the click that
     * submits PrimaryAction, then expands the sheet.
     */
    private fun showPrimaryAction(actionState: ReserveModalState.PrimaryActionUpdated) {
        AppLogger.logEntry()

        showCaptions(actionState.warningText, actionState.secondaryCaption)

        binding.buttonReserveOrBuy.isVisible = true
        binding.buttonReserveOrBuy.text = actionState.mainButtonText

        binding.buttonReserveOrBuy.setOnClickListener {
            AppLogger.logAction { "CLICK: buttonReserveOrBuy - reserveModalStateMachine.submit(ReserveModalAction.PrimaryAction)" }

            // let's double check that the email is valid if the guest switch is enabled and
            // tenant enabled GUEST_EMAIL_REQUIRED flag
            if (binding.switchGuest.isChecked && guestEmailRequired && isEmailInvalid()) {
                binding.inputLayoutEmail.error = requireContext().getString(R.string.error_invalid_email)
            } else {
                // For a buy action the shared state is cleared before submitting, so a later
                // onStart does not restore the product and payment of this purchase.
                if (actionState.primaryActionType is PrimaryActionType.BuyAction) {
                    // reset the shared state for this case
                    resetSharedState()
                }
                // isForSelf is the inverse of the guest switch, and the email is trimmed of
                // surrounding whitespace before it is sent.
                reserveModalStateMachine.submit(
                    ReserveModalAction.PrimaryAction(
                        isForSelf = !binding.switchGuest.isChecked,
                        primaryActionType =  actionState.primaryActionType,
                        guestEmail =  binding.editTextEmail.text.toString().trim(),
                        postInfo
                    )
                )
            }
        }
        // expand the bottom sheet to show the action
        expandBottomSheet()
    }

    /**
     * Hides the main button and shows agreementReserve with a caption. The button text changes
     * only for a WAITLIST reservation; otherwise it keeps its current text.
     */
    private fun showCaptionButtonFor(captionForButton: String?) {
        AppLogger.logEntry()

        showCaptions(captionForButton)

        binding.buttonReserveOrBuy.isVisible = false
        binding.separator.isVisible = true
        binding.frameMessage.isVisible = true

        if (reserveType == ReservationType.WAITLIST) {
            AppLogger.logAction{"this is a WAITLIST class" }
            binding.agreementReserve.text = requireContext().getString(R.string.schedule_join_waitlist_button)
        }

        binding.agreementReserve.isVisible = true

        // this action is expandable
        expandBottomSheet()
    }

    /**
     * Used after the guest email section changes height, so the dialog can grow to fit it.
     */
    private fun attachBottomSheet(bottomSheet: FrameLayout?) {
        AppLogger.logEntry()
        bottomSheetProxy.expand(bottomSheet)
    }

    /**
     * Opens the classic agreement signing screen for the given customer and product; returning
     * here runs onStart, which restores from sharedMemory.
     */
    private fun onPurchaseAgreementRequested(customerId: String, productId: String) {
        AppLogger.logEntry { "customerId=$customerId, productId=$productId" }
        navigator.push(
            AgreementSigningFragment.newInstance(customerId, "0", productId, "ReserveModalFragment"),
            "ReserveModalFragment"
        )
    }

    /**
     * currentTag is set before the push, then the asynchronous agreement screen is opened with the
     * pending list.
     */
    private fun onAsyncAgreementsRequested(asyncAgreementsList: List<AsyncAgreement>) {
        AppLogger.logEntry { "asyncAgreementsList=$asyncAgreementsList" }
        BaseNavigationActivity.currentTag = "ReserveModalFragment"
        navigator.push(
            AsyncAgreementsFragment.newInstance(asyncAgreementsList as ArrayList<AsyncAgreement>),
            "ReserveModalFragment"
        )
    }

    /**
     * The message is shown in snackbarContainer, inside the sheet, for Snackbar.LENGTH_LONG.
     */
    private fun showErrorMessage(message: String) {
        AppLogger.logEntry { "message=$message" }
        val snackbar = Snackbar.make(binding.snackbarContainer, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

     /**
      * Shows the selected payment and makes it tappable. A tap clears selectedProductId and
      * subtitle before opening the options screen, so if the user returns without choosing,
      * restoreState reaches updatePaymentState without a product and shows the stored primary
      * action or the outdated options error. A choice is sent to the view model as UpdateSelected.
      */
     private fun showPaymentOptions(paymentData: List<PaymentOption>, selectedPayment: PaymentOption) {
        AppLogger.logEntry()

        binding.textPaymentOption.isVisible = true
        binding.viewPurchaseOption.isVisible = true

        binding.editPaymentOption.isVisible = true

        binding.progressContainer.isVisible = false

        binding.textPaymentOption.text = selectedPayment.name

        binding.textPaymentOption.setOnClickListener {
            AppLogger.logAction{"CLICK: textPaymentOption" }
            sharedMemory.selectedProductId = null
            sharedMemory.subtitle = null
            eventAnalytics.log(
                AnalyticsEvent2.RESERVATION_PAYMENT_METHOD_TAPPED,
                AnalyticsParam("class_id", classId)
            )

            AppLogger.logAction{"navigator.push(PaymentOptionsFragment)" }
            navigator.push(
                PaymentOptionsFragment(
                    title = getString(R.string.schedule_event_payment_method_title),
                    paymentData = paymentData,
                    selectedPayment = selectedPayment
                ) { payment ->
                    AppLogger.logAction { "reserveModalStateMachine.submit(ReserveModalAction.UpdateSelected($payment))" }
                    reserveModalStateMachine.submit(ReserveModalAction.UpdateSelected(payment))

                }
            )
        }
    }

    private fun isEmailInvalid(): Boolean {
        AppLogger.logEntry()
        val userEmail = binding.editTextEmail.text.toString()

        return if (userEmail.length <= 2) {
            return true
        } else if (!userEmail.contains("@")) {
            return true
        } else !userEmail.contains(".")
    }

    /**
     * The classic list is checked first and returns true at the first agreement with pending
     * signatures; otherwise the asynchronous list decides by being non-empty. With both null, or a
     * classic list whose signatures are all empty and no asynchronous list, the result is false.
     */
    private fun hasPendingAgreements(
        pendingAgreementList: List<Agreement>? = null,
        asyncAgreementsList: List<AsyncAgreement>? = null
    ): Boolean {
        AppLogger.logEntry()
        if (pendingAgreementList != null) {
            for (agreement in pendingAgreementList) {
                if (agreement.pendingSignatures.isNotEmpty()) {
                    return true
                }
            }
        }
        if (asyncAgreementsList != null) {
            return asyncAgreementsList.isNotEmpty()
        }
        return false
    }

    private fun onEmailClicked() {
        AppLogger.logAction{"CLICK: editTextEmail" }
        eventAnalytics.log(
            AnalyticsEvent2.RESERVATION_GUEST_EMAIL_TAPPED,
            AnalyticsParam("class_id", classId)
        )
    }

    private fun onIconCloseClicked() {
        AppLogger.logAction{"CLICK: iconClose" }
        dismiss()
    }

    /**
     * Redraws the view from sharedMemory without sending Init; progress is shown first, then
     * updatePaymentState either submits an agreement check or hides progress after drawing the
     * primary action or an error.
     */
    private fun restoreState(){
        AppLogger.logEntry()
        showProgressIndicator()
        populatePendingAgreements()
        populateAsyncAgreements()

        // update views
        refreshGuestSection()

        // NOTE: this will handle the payments options if there are saved
        val paymentData = sharedMemory.paymentSavedState
        if(paymentData != null){
            showPaymentOptions(paymentData.payments, paymentData.selectedPayment)
        }
        // update the payment state for the next action
        updatePaymentState()
    }

    /**
     * Syncs the guest switch with sharedMemory, binds its listener and sizes the email section;
     * called for SuccessState and from restoreState.
     */
    private fun refreshGuestSection(){
        AppLogger.logEntry()

        // Guest email section configuration
        binding.inputLayoutEmail.measure(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Get the current state of the switch for Guest
        binding.switchGuest.isChecked = sharedMemory.isGuestChecked

        // A checked guest switch always hides progressContainer.
        if(binding.switchGuest.isChecked){
            binding.progressContainer.isVisible = false
        }

        // NOTE: The magic number 25 here is used to calculate the height of Email section with the spacing
        val containerHeight = (25 * screenMetrics.deviceDensity).toInt() + binding.inputLayoutEmail.measuredHeight

        // This listener replaces any earlier one. A toggle resizes the email section, expands the
        // sheet, logs analytics, clears the email when turned off, drops the saved payment, hides
        // the action views and asks the view model for new options with ToggleGuestSwitch.
        binding.switchGuest.setOnCheckedChangeListener { _, isChecked ->
            AppLogger.logAction{"CHECK: switchGuest - isChecked=$isChecked" }
            // Example: with a deviceDensity of 3.0 and an email field measured at 150 px, checking
            // animates to 225 px and unchecking animates to 0.
            val height = if (isChecked) containerHeight else 0
            binding.inputLayoutEmail.animateHeight(height)

            attachBottomSheet(bottomSheetRoot)
            // log analytics
            eventAnalytics.log(
                if (isChecked) AnalyticsEvent2.RESERVATION_RESERVE_FOR_GUEST_TAPPED else AnalyticsEvent2.RESERVATION_RESERVE_FOR_SELF_TAPPED,
                AnalyticsParam("class_id", classId)
            )
            if (!isChecked) {
                // clean field to be ready for next use
                binding.editTextEmail.setText("")
                binding.inputLayoutEmail.isErrorEnabled = false
                // When the switch is off, progressContainer depends on whether the class is free,
                // as set by showFreeClass and cleared on Init.
                binding.progressContainer.isVisible = sharedMemory.isFreeClass
            } else {
                binding.progressContainer.isVisible = false
            }

            // discard the saved payment data
            sharedMemory.paymentSavedState = null
            // reset states
            hideActionViews()
            AppLogger.logAction{"reserveModalStateMachine.submit(ReserveModalAction.ToggleGuestSwitch($isChecked))" }
            reserveModalStateMachine.submit(
                ReserveModalAction.ToggleGuestSwitch(
                    isChecked
                )
            )
        }
        // Assigning isChecked above does not open the section on its own, so a restored checked
        // switch gets the email height and sheet expansion here.
        if (sharedMemory.isGuestChecked) {
            binding.inputLayoutEmail.animateHeight(containerHeight)
            // this action promotes an expandable dialog with the new elements
            attachBottomSheet(bottomSheetRoot)
        }
        // When the modal is opened to add a guest the switch is hidden, though the separators are
        // always shown.
        binding.switchGuest.isVisible = !isAddingGuest
        binding.separatorPayment.isVisible = true
        binding.separatorGuest.isVisible = true
    }

    /**
     * Show the layout for Agreements as required
     */
    private fun populatePendingAgreements(){
        AppLogger.logEntry()
        // A null list leaves the adapter's current content as it is.
        val spots = sharedMemory.spots
        if(spots != null){
            // submit the list to the ComponentAdapter and populate the View
            pendingAdapter.submitList(spots)
        }
    }

    private fun populateAsyncAgreements(){
        AppLogger.logEntry()
        // As with the pending list, null leaves the adapter unchanged.
        val components = sharedMemory.components
        if(components != null){
            asyncAdapter.submitList(components)
        }
    }

    /**
     * Clears every value in the shared holder; the loadSavedState flag on ReserveState is not set
     * here.
     */
    private fun resetSharedState(){
        AppLogger.logEntry()
        sharedMemory.reset()
    }

    /**
     * Decides the next step: with saved payment data and a product, the view model checks
     * agreements and answers with a MayNeedToSign state; otherwise the stored primary action is
     * drawn directly, or an outdated payment options error is shown if none exists.
     */
    private fun updatePaymentState() {
        AppLogger.logEntry()
        if (sharedMemory.paymentSavedState != null && sharedMemory.selectedProductId != null) {
            AppLogger.logAction{"sharedMemory.paymentSavedState=${sharedMemory.paymentSavedState}, sharedMemory.selectedProductId=${sharedMemory.selectedProductId}" }
            // The feature flag selects the asynchronous check, which also passes the stored
            // subtitle, or the classic check by product and page.
            if(featureFlagManager.getAsyncPurchaseAgreementFlow()){
                AppLogger.logAction{"featureFlagManager.asyncPurchaseAgreementFlow = true" }
                reserveModalStateMachine.submit(
                    ReserveModalAction.CheckAsyncPendingAgreements(
                        sharedMemory.subtitle,
                        sharedMemory.selectedProductId!!,
                        1
                    )
                )
            } else {
                AppLogger.logAction{"featureFlagManager.asyncPurchaseAgreementFlow = false" }

                reserveModalStateMachine.submit(
                    ReserveModalAction.CheckPendingAgreements(
                        page = 1,
                        productId = sharedMemory.selectedProductId!!
                    )
                )
            }

        } else {
            // Example: after the payment row was tapped, selectedProductId is null, so a stored
            // primary action is drawn here and progress is hidden.
            AppLogger.logAction{"No valid payment options. primaryActionState=${sharedMemory.primaryActionState}"}
            val primaryActionState = sharedMemory.primaryActionState
            if (primaryActionState != null) {
                showPrimaryAction(primaryActionState)
            } else {
                // Show error message
                showErrorMessage(requireContext().getString(R.string.outdated_payment_options_error))
            }
            hideProgress()
        }

    }

    /**
     * Does nothing until the sheet container has been found in onViewCreated's started block.
     */
    private fun expandBottomSheet(){
        AppLogger.logEntry()
        bottomSheetRoot?.let { root ->
            BottomSheetBehavior.from(root).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The separator follows only the first caption; showCaptionButtonFor makes it visible again
     * afterwards in every case.
     */
    private fun showCaptions(   captionForButton: String?, caption1ForButton: String? = null) {
        AppLogger.logEntry()
        if(captionForButton != null){
            binding.defaultCaption.isVisible = true
            binding.defaultCaption.text = captionForButton
            binding.separator.isVisible = true
        } else{
            binding.defaultCaption.isVisible = false
            binding.separator.isVisible = false

        }
        if(caption1ForButton != null) {
            binding.secondaryCaption.isVisible = true
            binding.secondaryCaption.text = caption1ForButton
        } else {
            binding.secondaryCaption.isVisible = false
        }

    }

    companion object {

        /**
         * Stores the arguments read by the lazy properties above; the reservation callback is set
         * on the instance instead, because it cannot go into the bundle.
         */
        fun newInstance (
            classId: String,
            isAddingGuest: Boolean = false,
            reservationType: ReservationType? = null,
            spotInfo: SpotInfo = SpotInfo.NoSpotInfo,
            onReservationCreated: ((reservation: Reservation) -> Unit)? = null,
        ): ReserveModalFragment {
            AppLogger.logEntry()
            val createdInstance = ReserveModalFragment().apply {
                putArgs(
                    "classIdKey" to classId,
                    "isAddingGuestKey" to isAddingGuest,
                    "postInfoKey" to spotInfo,
                    "reserveTypeKey" to reservationType
                )
                submitListener = onReservationCreated
            }
            return createdInstance
        }

        /**
         * Parcelable so it can be stored in the fragment arguments and read back as postInfo; it
         * is passed unchanged to Init and PrimaryAction.
         */
        sealed class SpotInfo : Parcelable {

            init {
                AppLogger.logConstruction()
            }

            @Parcelize
            object NoSpotInfo : SpotInfo() {
                init {
                    AppLogger.logConstruction()
                }
            }

            @Parcelize
            data class WithSpot(val spot: Spot) : SpotInfo() {
                init {
                    AppLogger.logConstruction()
                }
            }
        }
    }

    /**
     * Invoked once a SuccessfulReservation state is rendered; null when not supplied or after the
     * system recreates the fragment.
     */
    var submitListener: ((reservation: Reservation) -> Unit)? = null
        get() = field
        set(value) { field = value }
}
