/*
 * Shows one membership as a list of components. The membership id and a time zone are passed as
 * fragment arguments, and onViewCreated sends Init with the time zone to the injected view model.
 * Results then arrive through setState: Empty triggers LoadMembership for the stored id, Success
 * fills the adapter and Message shows a snackbar. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.showLimitedLines
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.ScreenBinding
import app.ui.toolbar.ToolbarScreen
import com.caldano.gritty.R
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

/**
 * Shows the details of the selected membership.
 */
class MembershipDetailFragment
    : ToolbarFragment(), ToolbarScreen,
    ReasonsListenerRegistry {
    init {
        AppLogger.trace()
    }

    // Always true, so showsBackButton reports a back button for this screen.
    private val toolbarVisible = true

    private var binding: ScreenBinding? = null

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: MembershipDetailViewModel

    private fun selectedMembershipId() = arguments?.getString(SELECTED_MEMBERSHIP_KEY)
    // Reads the argument on first use and caches the result, including null when the id argument
    // is absent.
    private val selectedMembershipIdLazy = lazy { selectedMembershipId() }

    // A missing time zone argument becomes an empty string rather than null, so Init always
    // receives a non-null value.
    private fun timeZone() = arguments?.getString(CLASSROOM_TIMEZONE_KEY).orEmpty()
    private val timeZoneLazy = lazy { timeZone() }

    private val adapterLazy = lazy { createAdapter() }

    companion object {
        private const val HIDDEN_VISIBILITY: Int = 8

        // Argument key for the id of the membership to be loaded
        private const val SELECTED_MEMBERSHIP_KEY = "SELECTED_MEMBERSHIP_KEY"

        // Argument key for the time zone as a string
        private const val CLASSROOM_TIMEZONE_KEY = "CLASSROOM_TIMEZONE"
        /**
         * Stores both values as arguments under the keys above; the cast assumes putArgs returns
         * the same fragment. A null id is kept here and replaced by "0" only when loading.
         */
        fun newInstance(selectedMembershipId: String?, timeZone: String): MembershipDetailFragment {
            AppLogger.debug()
            return MembershipDetailFragment().putArgs(
                SELECTED_MEMBERSHIP_KEY to selectedMembershipId,
                CLASSROOM_TIMEZONE_KEY to timeZone
            ) as MembershipDetailFragment
        }
    }

    // Throws NullPointerException if called before onCreateView or after onDestroyView, because
    // binding is set only in between.
    private fun requireBinding(): ScreenBinding {
        return binding!!
    }

    private fun createAdapter(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    // Text for the log line only; the action that is actually sent is built in onViewCreated.
    private fun initActionMessage() = "submitAction(MembershipDetailAction.Init(timeZone=${timeZoneLazy.value})"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        requireBinding().header.toolbarTitle.text = resources.getString(R.string.membership_detail_title)
        requireBinding().list.adapter = adapterLazy.value
        AppLogger.info { initActionMessage() }
        // Sent after the adapter is attached, so components from a later Success go into the list
        // shown here.
        stateMachine.onAction(MembershipAction.Init(timeZoneLazy.value))
    }

    override fun showsBackButton(): Boolean {
        return toolbarVisible
    }

    // Each result is handled in its own coroutine from launchWhenStarted, so one that arrives
    // while the fragment is stopped waits until it is started again.
    override fun setState(newValue: ReasonsLoadResult) {
        AppLogger.info { "state=$newValue" }
        lifecycleScope.launchWhenStarted {
            when (newValue) {
                is ReasonsLoadResult.Empty -> {
                    AppLogger.info { "MembershipDetailState.Init, selectedMembershipId=${selectedMembershipIdLazy.value}, timeZone=${timeZoneLazy.value}" }
                    // Without an id argument the load request uses "0"; for example
                    // newInstance(null, tz) leads to LoadMembership("0").
                    val selectedMembershipId = selectedMembershipIdLazy.value ?: "0"
                    AppLogger.info { "stateMachine.submitAction(MembershipDetailAction.LOAD_MEMBERSHIP($selectedMembershipId)" }
                    stateMachine.onAction(MembershipAction.LoadMembership(selectedMembershipId))
                }
                ReasonsLoadResult.Loading -> {
                    AppLogger.info { "MembershipDetailState.Loading" }
                    showProgress()
                }
                is ReasonsLoadResult.Success -> {
                    AppLogger.info { "MembershipDetailState.Success" }
                    hideProgress()
                    adapterLazy.value.setComponents(newValue.components)
                }
                is ReasonsLoadResult.Idle -> {
                    // Idle is logged as an error state and only hides the progress view, leaving
                    // any components already shown in place.
                    AppLogger.info { "MembershipDetailState.Error" }
                    hideProgress()
                }
                is ReasonsLoadResult.Message -> {
                    AppLogger.info { "MembershipDetailState.Message" }
                    showSnackbar(newValue.message)
                }
            }
        }
    }

    private fun hideProgress() {
        AppLogger.debug()
        requireBinding().progress.visibility = HIDDEN_VISIBILITY

    }

    private fun showProgress() {
        AppLogger.debug()
        requireBinding().progress.visibility = View.VISIBLE

    }

    private fun formatMessage(message: String) = "message=$message"

    private fun showSnackbar(message: String) {
        AppLogger.debug { formatMessage(message) }
        Snackbar.make(requireBinding().snackbarAnchor, message, Snackbar.LENGTH_LONG).showLimitedLines()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger.debug()
        binding = ScreenBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Releases the view hierarchy; requireBinding fails from here until the next onCreateView.
        binding = null
    }
}
