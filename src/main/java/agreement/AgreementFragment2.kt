/*
 * Shows one agreement of a multi-agreement signing sequence in a bottom sheet, collects a drawn
 * signature and hands it to the injected AgreementSigner. Progress lives in the injected
 * AgreementSharedMemory state, which is read in onCreateView and then changed while signing and
 * advancing. The signer reports back by assigning this fragment's observable state. Each change
 * toggles the progress overlay, shows an error snackbar or, on success, deletes the saved
 * signature file and either opens the next agreement or resets the progress and goes back.
 */
package agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsStore as PersistenceStore
import com.caldano.gritty.repository.models.AgreementSignatureBody
import com.caldano.gritty.ui.navigation.Navigator
import app.activityevents.ExpandedBottomSheetFragment
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import app.analytics.EventAnalytics
import app.logging.AppLogger.logDebug
import app.logging.AppLogger.logError
import app.logging.AppLogger.logInfo
import app.logging.AppLogger.logVerbose
import app.signature.AgreementRequest
import app.signature.SignatureFiles
import app.signature.SignatureState
import app.signature.SignatureStateListener
import app.ui.binding.AgreementBinding
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.properties.Delegates

class AgreementFragment2 : ExpandedBottomSheetFragment(), HasAndroidInjector, SignatureStateListener {
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var stateMachine: AgreementSigner
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var eventAnalytics: EventAnalytics
    @Inject
    lateinit var persistenceStore: PersistenceStore
    @Inject
    lateinit var agreementSharedMemory: AgreementSharedMemory

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException if used outside that window.
     */
    private var _binding: AgreementBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pendingAgreementInfo: AgreementSharedMemory.AgreementState

    init {
        logVerbose()
    }

    /**
     * Delegates.observable runs this block after every assignment, even one that repeats the
     * current value, but not for the initial Loading value. The work is queued on lifecycleScope,
     * so the view updates wait until the fragment is at least started.
     */
    override var state: SignatureState by Delegates.observable(SignatureState.Loading) { _, oldState, currentState ->
        logDebug { "currentState=$currentState" }
        // React to the new state on the fragment's lifecycle scope
        lifecycleScope.launchWhenStarted {
            when (currentState) {
                SignatureState.Loading -> {
                    logDebug { "AgreementState.Init" }
                }
                // AgreementSigner assigns Cancelled when the repository flow emits
                // ApiState.Loading, so this is where the progress overlay appears.
                SignatureState.Cancelled -> {
                    logDebug { "AgreementState.Loading" }
                    showSignatureOverlay()
                }
                SignatureState.Idle -> {
                    logDebug { "AgreementState.Error" }
                    hideSignatureOverlay()
                }
                // Assigned by AgreementSigner on ApiState.Success; the saved signature file is
                // deleted before moving to the next agreement or finishing.
                SignatureState.Pending -> {
                    logDebug { "AgreementState.SigningSuccess" }
                    hideSignatureOverlay()
                    SignatureFiles.deleteSignature(requireContext())
                    advanceOrFinish()
                }
                is SignatureState.Message -> {
                    logDebug { "AgreementState.Message" }
                    hideSignatureOverlay()
                    showMessage(currentState.message)
                }
                else -> {
                    logError { "UNEXPECTED currentState=$currentState" }
                }
            }
        }
    }

    /**
     * Dagger uses this injector for fragments hosted inside this one.
     */
    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logInfo()
        // Taken before inflation so onViewCreated and the click handlers can read the ids and the
        // current index.
        pendingAgreementInfo = agreementSharedMemory.state
        logDebug { "customerId=${pendingAgreementInfo.customerId}, cartId=${pendingAgreementInfo.cartId}, productId=${pendingAgreementInfo.productId}" }
        logDebug { "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, agreementCount=${pendingAgreementInfo.agreementCount}" }

        _binding = AgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logInfo { "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, agreementCount=${pendingAgreementInfo.agreementCount}" }
        super.onViewCreated(view, savedInstanceState)

        // Closing with X leaves the shared index and ids unchanged.
        binding.agreementXButton.setOnClickListener {
            logDebug { "CLICK: agreementXButton on the X" }
            dismiss()
        }

        // Clearing dims and disables the sign button again until the signature view reports a new
        // signature.
        binding.agreementClear.setOnClickListener {
            logInfo { "CLICK: agreementClear clear signature, currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, agreementCount=${pendingAgreementInfo.agreementCount}" }
            binding.signatureView.clear()
            binding.buttonAgreementSignAndFinish.alpha = 0.5f
            binding.buttonAgreementSignAndFinish.isEnabled = false
        }

        // The signature view invokes this once a signature exists, which is the only place the
        // button is enabled.
        binding.signatureView.signatureCreatedCallback = {
            logDebug { "signature created!" }
            binding.buttonAgreementSignAndFinish.alpha = 1.0f
            binding.buttonAgreementSignAndFinish.isEnabled = true
        }

        // Only the last agreement gets the "complete purchase" label. For example, with
        // agreementCount 3 the label changes when currentAgreementIndex is 2, because 2 + 1 == 3,
        // and only if productId is not "0".
        if (pendingAgreementInfo.productId != "0" && (pendingAgreementInfo.currentAgreementIndex + 1 == pendingAgreementInfo.agreementCount)) {
            logDebug { "change button text on last signature for productId=${pendingAgreementInfo.productId}" }
            binding.buttonAgreementSignAndFinish.text = resources.getString(R.string.agreement_button_sign_and_complete_purchase)
        }

        // The button starts dimmed; the signature callback above raises alpha to 1.0.
        binding.buttonAgreementSignAndFinish.alpha = 0.5f
        binding.buttonAgreementSignAndFinish.isVisible = true
        // Throttling limits how quickly repeated taps can start new signing requests.
        binding.buttonAgreementSignAndFinish.setThrottledClickListener {
            logDebug { "CLICK: buttonAgreementSignAndFinish, currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, agreementCount=${pendingAgreementInfo.agreementCount}" }

            // Requires currentAgreementIndex to be within signatures, otherwise this throws
            // IndexOutOfBoundsException.
            val pendingAgreementSignature = pendingAgreementInfo.signatures[pendingAgreementInfo.currentAgreementIndex]
            // The ids are written into the shared state first so the request body and the
            // SignAgreement action read the same values.
            pendingAgreementInfo.agreementId = pendingAgreementSignature.purchaseAgreementId
            pendingAgreementInfo.signingId = pendingAgreementSignature.purchaseAgreementRequirementId
            pendingAgreementInfo.signerId = pendingAgreementSignature.cartLineId

            val agreementSignatureBody = AgreementSignatureBody(
                cartLineId = pendingAgreementInfo.signerId,
                productId = pendingAgreementInfo.productId,
                purchaseAgreementRequirementId = pendingAgreementInfo.signingId,
                SignatureFiles.saveSignature(
                    bitmap = binding.signatureView.getSignature(),
                    context = requireContext(),
                ),
                timestamp = SignatureFiles.currentTimestamp(),
                userId = pendingAgreementInfo.customerId,
            )

            // Returns immediately; the outcome arrives later through the state property.
            stateMachine.onAction(
                AgreementRequest.SignAgreement(
                    agreementId = pendingAgreementInfo.agreementId,
                    signingBody = agreementSignatureBody,
                )
            )
        }

        // The shared state's tag is shown as the agreement text.
        binding.agreementText.text = pendingAgreementInfo.tag
    }

    private fun hideSignatureOverlay() {
        logInfo()
        binding.progressOverlay.isVisible = false
    }

    private fun showSignatureOverlay() {
        logInfo()
        binding.progressOverlay.isVisible = true
        binding.progressOverlay.bringToFront()
    }

    private fun showMessage(message: String) {
        logInfo { "message=$message" }
        Snackbar.make(binding.agreementLayout, message, Snackbar.LENGTH_LONG).also { it.showLimitedLines() }
    }

    private fun advanceOrFinish() {
        logInfo()
        // Example: with agreementCount 2 and index 0, 0 + 1 < 2, so the index becomes 1 and the
        // next sheet opens. With index 1, 1 + 1 is not less than 2, so the else branch runs.
        if (pendingAgreementInfo.currentAgreementIndex + 1 < pendingAgreementInfo.agreementCount) {
            pendingAgreementInfo.currentAgreementIndex++
            logDebug { "load next agreement with index ${pendingAgreementInfo.currentAgreementIndex}" }
            // The increment above happens before navigation, so the new sheet reads the next index
            // from the shared state.
            navigator.navigateTo(AgreementFragment().apply { arguments = Bundle() })
            dismiss()
        } else {
            logDebug { "finally, load the cart to Complete Purchase -- navigate to BuyFlowActivity" }
            logDebug { "reset pendingAgreementInfo and execute requireActivity().onBackPressed()" }
            // Resetting before the back press clears the progress so a later signing sequence
            // starts fresh.
            pendingAgreementInfo.reset()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Dropping the binding here means any queued state handler that touches views after this point
     * would hit the null binding.
     */
    override fun onDestroyView() {
        logInfo()
        super.onDestroyView()
        // Remove bindings
        _binding = null
    }
}
