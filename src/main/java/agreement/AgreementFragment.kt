/*
 * Shows pending agreements one at a time in a WebView and lets the user open the signing screen
 * for the current one. Progress is kept in a shared AgreementState object. That object is taken
 * from agreementSharedMemory in onCreateView, so it must be set there before onViewCreated reads
 * it. onViewCreated either asks the injected state machine for page 1 or, when signatures were
 * already fetched, shows the current one again. The state machine reports back by assigning state.
 * Each change waits until the fragment is started, then toggles the progress bar, shows a snackbar
 * message, or appends the fetched signatures and requests the next page.
 */
package agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.activityevents.showLimitedLines
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelTextColor
import app.activityevents.setThrottledClickListener
import app.logging.AppLogger
import app.schedule.FilterDialogFragment2
import app.signature.AgreementRequest
import app.signature.SignatureState
import app.signature.SignatureStateListener
import app.ui.binding.WebViewBinding

import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.Agreement
import com.caldano.gritty.repository.models.PendingAgreementSignature
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.navigation.Navigator

import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics

import javax.inject.Inject

import kotlin.properties.Delegates

import ui.base.BaseToolbarFragment

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import agreement.AgreementFragment2 as SignAgreementFragment

/**
 * AgreementFragment is responsible for displaying the agreement.
 */
class AgreementFragment : BaseToolbarFragment(), HasAndroidInjector, SignatureStateListener {
    init {
        AppLogger.info()
    }

    private val isAnimationEnabled = true

    /**
     * Every assignment fires this callback, including assignments made by the state machine; the
     * initial Loading value does not. The work runs inside launchWhenStarted, so it waits until
     * the fragment is at least started before touching views.
     */
    override var state: SignatureState by Delegates.observable(SignatureState.Loading) { _, _, newState ->
        AppLogger.verbose { "currentState=$newState" }
        lifecycleScope.launchWhenStarted {
            if (newState == SignatureState.Loading) {
                AppLogger.verbose { "AgreementState.Init" }
            } else if (newState == SignatureState.Cancelled) {
                AppLogger.verbose { "AgreementState.Loading" }
                showLoadingIndicator()
            } else if (newState == SignatureState.Idle) {
                AppLogger.verbose { "AgreementState.Error" }
                hideLoadingIndicator()
            }
            else if (newState is SignatureState.Success) {
                AppLogger.verbose { "AgreementState.Success" }
                hideLoadingIndicator()
                bindData(newState.agreementList)

                // After each successful page, the next page is requested by pre-incrementing
                // pageCount, even when the page held no agreements. The state machine drops the
                // request once the page exceeds totalPages. For example, with totalPages=3, pages
                // 1, 2 and 3 load, and the request for page 4 returns without fetching.
                stateMachine.submit(AgreementRequest.LoadAgreement(
                    customerId = pendingAgreementInfo.customerId,
                    productId =  pendingAgreementInfo.productId,
                    cartId =  pendingAgreementInfo.cartId,
                    page = ++pendingAgreementInfo.pageCount
                ))
            } else if (newState is SignatureState.Message) {
                AppLogger.verbose { "AgreementState.Message" }
                hideLoadingIndicator()
                showMessage(newState.message)
            }
            else {
                AppLogger.warn { "Invalid state: $newState" }
            }
        }
    }

    private var _binding: WebViewBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; outside that window the !!
     * throws.
     */
    private val binding : WebViewBinding get() = _binding!!

    @Inject
    lateinit var stateMachine: AgreementStateMachine

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var agreementSharedMemory : AgreementSharedMemory

    /**
     * This is assigned in onCreateView from agreementSharedMemory.state; reading it before then
     * throws because the lateinit is uninitialized.
     */
    lateinit var pendingAgreementInfo: AgreementSharedMemory.AgreementState

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug { describeAgreementIndexForView() }

        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        with(binding.buttonSignAgreement) {
            // The button starts at half opacity. The onPageFinished handler in showAgreement
            // raises it to full opacity and enables it once the agreement page has loaded.
            alpha = .5f
            this.setThrottledClickListener{
                onSignClicked()
            }
        }

        // bindData sets isSigned after the first non-empty result, so false means nothing has been
        // fetched yet for this shared state.
        if (!pendingAgreementInfo.isSigned) {
            AppLogger.verbose { loadAgreementMessage() }
            // Paging restarts at page 1. isInitialLoad makes the state machine skip its totalPages
            // check for this request.
            pendingAgreementInfo.pageCount = 1

            stateMachine.submit(
                AgreementRequest.LoadAgreement(
                    customerId = pendingAgreementInfo.customerId,
                    cartId = pendingAgreementInfo.cartId,
                    productId = pendingAgreementInfo.productId,
                    page = pendingAgreementInfo.pageCount,
                    isInitialLoad = true
                )
            )
        } else {
            AppLogger.verbose { alreadyLoadedMessage() }
            // show the current agreement
            if(pendingAgreementInfo.currentAgreementIndex < pendingAgreementInfo.agreementCount) {
                pendingAgreementInfo.signatures[pendingAgreementInfo.currentAgreementIndex].let { signature ->
                    AppLogger.verbose { showAgreementMessage() }
                    showAgreement(signature)
                }
            }
        }
    }

    override fun showsBackButton(): Boolean {
        // This returns isAnimationEnabled, which is always true.
        return isAnimationEnabled
    }

    fun onAgreementHelpTapped() {
        AppLogger.debug()

        eventAnalytics.logEvent(AnalyticsEvent.AGREEMENT_HELP_TAPPED)
        // Shows a FilterDialogFragment2 built from the help layout on parentFragmentManager, with
        // no tag.
        FilterDialogFragment2(R.layout.dialog_agreement_help).show(parentFragmentManager, null)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Child fragments of this fragment are injected from childFragmentInjector.
        return childFragmentInjector
    }

    @Inject
    lateinit  var childFragmentInjector: DispatchingAndroidInjector<Any>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()
        // This must happen before any describe helper or onViewCreated reads pendingAgreementInfo.
        pendingAgreementInfo = agreementSharedMemory.state

        AppLogger.verbose { describeCustomerIds()}
        AppLogger.verbose { describeAgreementIndex()}

        _binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is no longer referenced; any later
        // binding access throws.
        _binding = null
    }

    private fun describeCustomerIds(): String =
        "customerId=${pendingAgreementInfo.customerId}, " +
                "cartId=${pendingAgreementInfo.cartId}, " +
                "productId=${pendingAgreementInfo.productId}"

    private fun describeAgreementIndex(): String =
        "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun describeAgreementIndexForView(): String =
        "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun onSignClicked() {
        AppLogger.verbose { signClickMessage() }
        // Opens AgreementFragment2, imported as SignAgreementFragment, with no arguments passed to
        // it.
        navigator.openFragment(SignAgreementFragment())
    }

    private fun signClickMessage(): String =
        "CLICK: buttonSignAgreement Sign Agreement Button, " +
                "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}"

    private fun loadAgreementMessage(): String =
        "stateMachine.submit(AgreementState.LoadAgreement)"

    private fun alreadyLoadedMessage(): String =
        "already loaded pendingAgreementInfo agreements. " +
                "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun showAgreementMessage(): String =
        "onViewCreated showAgreement " +
                "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun setupToolbar() {
        AppLogger.debug()

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.header.toolbar)

        val progressText  = requireContext().resources.getString(R.string.agreement_progress_text)
        // With currentAgreementIndex 0 and agreementCount 3, the title gets " (1
        // <agreement_progress_text> 3)", with the index shown one-based. The suffix stays empty
        // while agreementCount is 0.
        val progressPart = if (pendingAgreementInfo.agreementCount > 0) {
            " (${pendingAgreementInfo.currentAgreementIndex + 1} $progressText ${pendingAgreementInfo.agreementCount})"
        } else ""

        binding.header.toolbarTitle.text = "${getString(R.string.agreement_toolbar_title)}$progressPart"
        binding.header.primaryToolbarIcon.setImageResource(R.drawable.i_info)

        with(binding.header.toolbarTitle) {
            applyTextAppearance(R.style.MMT_Body_Secondary)
            // The title colour follows the persisted themeId.
            setLabelTextColor(ColorRef.Theme(themePersistence.themeId))
        }

        with(binding.header.primaryToolbarIcon) {
            visibility = View.VISIBLE
            setOnClickListener { view ->
                onToolbarIconClicked(view)
            }
        }

        // The navigation icon goes through resetAndNavigateBack, so the shared state may be
        // cleared before leaving.
        binding.header.toolbar.setNavigationOnClickListener { view -> onBackClicked(view) }
    }

    private fun onBackClicked(view: View) {
        AppLogger.verbose { navigateBackMessage() }
        resetAndNavigateBack()
    }

    private fun navigateBackMessage(): String =
        "CLICK: toolbar - navigator.navigateBack -- currentAgreementIndex=" +
                pendingAgreementInfo.currentAgreementIndex

    private fun onToolbarIconClicked(view: View) {
        AppLogger.verbose { toolbarIconMessage() }
        onAgreementHelpTapped()
    }

    private fun toolbarIconMessage(): String =
        "CLICK: primaryToolbarIcon"

    private fun showAgreement(signature: PendingAgreementSignature) {
        AppLogger.debug { bindDataLogMessage(signature) }

        setupToolbar()

        // Each call installs a fresh client that captures this signature, so link redirects always
        // return to this signature's URL.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                AppLogger.debug()
                binding.buttonSignAgreement.alpha = 1f
                binding.buttonSignAgreement.isEnabled = true
            }

            // Keeps the web view on the agreement page instead of following links.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                AppLogger.debug()
                // Returning true after reloading the agreement URL tells the WebView not to load
                // the requested URL itself.
                view?.loadUrl(signature.purchaseAgreementUrl)
                return true
            }
        }

        AppLogger.verbose { loadWebPageMessage(signature) }
        binding.webView.loadUrl(signature.purchaseAgreementUrl)
    }

    private fun bindDataLogMessage(signature: PendingAgreementSignature): String =
        "pendingAgreementSignature=$signature, " +
                "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun loadWebPageMessage(signature: PendingAgreementSignature): String =
        "load web page: ${signature.purchaseAgreementUrl}"

    private fun showLoadingIndicator() {
        AppLogger.debug()
        binding.progressBar.visibility = View.VISIBLE
        // bringToFront draws the bar above its sibling views.
        binding.progressBar.bringToFront()
    }

    private fun showMessage(message: String) {
        AppLogger.debug { messageText(message)}
        val snackbar : Snackbar =
            Snackbar.make(binding.contentRoot, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    private fun messageText(message: String): String =
        "message=${message}"

    private fun hideLoadingIndicator() {
        AppLogger.debug()
        binding.progressBar.visibility = View.GONE
    }

    private fun resetAndNavigateBack() {
        AppLogger.debug()
        // The shared state is reset only when the user is past the first agreement. At index 0 it
        // is kept, so onViewCreated can show signature 0 again without fetching.
        if (pendingAgreementInfo.currentAgreementIndex > 0) {
            AppLogger.verbose { resetMessage() }
            pendingAgreementInfo.reset()
        }
        // Back handling is delegated to the activity's back dispatcher.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun resetMessage(): String =
        "reset the pendingAgreementInfo memory"

    private fun bindData(agreementsList: List<Agreement>) {
        AppLogger.debug { bindDataStartMessage(agreementsList) }

        if (agreementsList.isNotEmpty()) {
            // Flattens the pendingSignatures of every agreement in order; for example, agreements
            // holding 2 and 1 pending signatures give 3 entries.
            val newSignatures = mutableListOf<PendingAgreementSignature>().apply {
                agreementsList.forEach { addAll(it.pendingSignatures) }
            }

            with(pendingAgreementInfo) {
                // Signatures accumulate across pages, so agreementCount is a running total: page 1
                // with 3 signatures and then page 2 with 2 gives 5. tag takes the customerName of
                // the last agreement on this page.
                signatures.addAll(newSignatures)
                tag = agreementsList.last().customerName
                agreementCount = signatures.size
                isSigned = true
            }

            // The current signature is shown again after each page. This reruns setupToolbar, so
            // the count in the title updates.
            if(pendingAgreementInfo.currentAgreementIndex < pendingAgreementInfo.agreementCount) {
                AppLogger.verbose { bindDataShowMessage() }
                showAgreement(pendingAgreementInfo.signatures[pendingAgreementInfo.currentAgreementIndex])
            }
        } else {
            // An empty page leaves the shared state and its flags untouched.
            AppLogger.warn { emptyListMessage() }
        }
    }

    private fun bindDataStartMessage(agreementsList: List<Agreement>): String =
        "bindData(agreementsList=$agreementsList) -> sizeOfList=${agreementsList.size}"

    private fun bindDataShowMessage(): String =
        "bindData showAgreement " +
                "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, " +
                "agreementCount=${pendingAgreementInfo.agreementCount}"

    private fun emptyListMessage(): String =
        "currentState.agreementList is empty!"
}
