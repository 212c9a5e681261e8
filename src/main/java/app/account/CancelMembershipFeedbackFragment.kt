/*
 * Hosts the membership-cancellation feedback screen inside a single Compose view. After the view
 * is created, it collects the view model's UI flow while resumed and then sends Init. Each emitted
 * state replaces the Compose content with a progress bar, the reason list, or a snackbar followed
 * by popping back to the membership details. Confirming in the feedback screen sends a
 * CancelMembership action built from the chosen reason, the comment and the membership id taken
 * from the fragment arguments.
 */
package app.account

import app.ui.toolbar.ToolbarScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.putArgs
import app.feedback.composables.feedbackScreen
import app.logging.AppLogger
import app.ui.binding.ComposeBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.api.models.CancelMembershipReason
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.launch
import progress.LoadingProgressBar
import theme.AppTheme
import ui.base.ToolbarFragment
import javax.inject.Inject

/**
 * Key shared by newInstance, which writes the id into the arguments, and membershipId, which reads
 * it back.
 */
const val ARGS_MEMBERSHIP_ID = "ARGS_MEMBERSHIP_ID"

class CancelMembershipFeedbackFragment : ToolbarFragment(), ToolbarScreen {
    init {
        AppLogger.logEvent()
    }

    override fun showsBackButton(): Boolean = true

    override val titleRes: Int get() = R.string.cancel_member_feedback_toolbar_title

    @Inject
    lateinit var navigator: Navigator

    /**
     * Read once on first access; it is null when there are no arguments or the key is absent.
     */
    private val membershipId by lazy { arguments?.getString(ARGS_MEMBERSHIP_ID) }

    private var viewBinding: ComposeBinding? = null
    /**
     * Throws if used before onCreateView assigns viewBinding.
     */
    private val binding: ComposeBinding get() = viewBinding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logDebug()
        viewBinding = ComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Inject
    lateinit var cancelMembershipReasonStateMachine: CancelMembershipReasonsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()
        super.onViewCreated(view, savedInstanceState)
        // Collection is launched before Init is sent below, and runs only while the view is at
        // least RESUMED; it restarts on each resume.
        cancelMembershipReasonStateMachine.cancelMembershipReasonsUiFlow.apply {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    channel.collect {
                        // Every emitted value must be a MembershipCancelState, or the cast throws.
                        renderState(it as MembershipCancelState)
                    }
                }
            }
        }
        binding.header.toolbarWithBack.setNavigationOnClickListener { onToolbarNavigationClick(it) }

        // Init asks the view model to load the reasons; its states come back through the flow
        // collected above.
        cancelMembershipReasonStateMachine.handleAction(CancelMembershipAction.Init)
    }

    private fun renderState(membershipCancelState: MembershipCancelState) {
        AppLogger.logDebug()
        when (membershipCancelState) {
            is MembershipCancelState.ShowLoading -> {
                AppLogger.logAction { "CancelMembershipReasonState.ShowLoading" }
                showLoadingContent()
            }

            is MembershipCancelState.ShowCancellationReasons -> {
                AppLogger.logAction { "CancelMembershipReasonState.ShowCancellationReasons" }
                showCancellationReasons(membershipCancelState.cancellationReasons)
            }

            is MembershipCancelState.ShowError -> {
                AppLogger.logAction { "CancelMembershipReasonState.ShowError" }
                showSnackbar(getString(R.string.generic_error))
            }

            is MembershipCancelState.MembershipCancelSuccess -> {
                AppLogger.logAction { "CancelMembershipReasonState.MembershipCancelSuccess" }
                showSnackbar(getString(R.string.member_cancelation_success))
            }
        }
    }

    private fun onToolbarNavigationClick(view: View?) {
        AppLogger.logAction { "CLICK: toolbar - navigator.navigateBack" }
        // The back arrow pops the whole stack to the root, not one step back.
        navigator.popToRoot()
    }

    private fun showCancellationReasons(cancellationReasons: List<CancelMembershipReason>) {
        AppLogger.logDebug()
        binding.composeView.setContent {
            AppTheme {
                cancellationReasons.run {
                    // The callback receives a nullable reason index; its value is sent, or null
                    // when no reason is chosen, and a missing membership id is sent as an empty
                    // string.
                    feedbackScreen(this) { reasonIndex, comment ->
                        AppLogger.logDebug { "CLICK: Confirm Cancellation Button" }
                        cancelMembershipReasonStateMachine.handleAction(
                            CancelMembershipAction.CancelMembership(
                                membershipId = membershipId ?: "",
                                cancelMembershipReason = reasonIndex?.value,
                                comments = comment,
                            )
                        )
                    }
                }
            }
        }
    }

    private fun showLoadingContent() {
        AppLogger.logDebug()
        binding.composeView.setContent {
            LoadingProgressBar()
        }
    }

    private fun showSnackbar(message: String) {
        AppLogger.logDebug()
        // The error and success states both end here, so either outcome shows a long snackbar on
        // this view.
        binding.composeView.setContent {
            Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
        }
        // After the snackbar, navigation returns to the entry tagged
        // "MembershipDetailFragment_TAG".
        navigator.popTo("MembershipDetailFragment_TAG")
    }

    companion object {
        /**
         * Create a new instance of [CancelMembershipFeedbackFragment]
         * with its fragment arguments populated.
         * @param membershipId - key of the specific membership
         */
        fun newInstance(membershipId: String?): CancelMembershipFeedbackFragment {
            AppLogger.logDebug()
            // putArgs stores the id (possibly null) under ARGS_MEMBERSHIP_ID, and its result is
            // cast back to this fragment type.
            return CancelMembershipFeedbackFragment().putArgs(ARGS_MEMBERSHIP_ID to membershipId) as CancelMembershipFeedbackFragment
        }

    }
}
