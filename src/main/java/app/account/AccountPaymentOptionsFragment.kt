/*
 * A screen that shows a list of components, with a progress bar and snackbar messages, and that is
 * driven by an injected presenter. In onCreate it sends InitStep.INIT to the presenter. The
 * presenter answers through setState, which waits until the fragment is started and then hides or
 * shows the progress bar, shows a snackbar, or replaces the adapter's components. The binding
 * exists only from onCreateView until onDestroyView, and every view helper reaches it through
 * getBinding.
 */
package app.account

import app.feedback.holders.ComponentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ui.base.ToolbarFragment
import app.ui.binding.ScheduleListBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import app.analytics.FilterState
import javax.inject.Inject
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory

class AccountPaymentOptionsFragment : ToolbarFragment(), ToolbarScreen, AccountPaymentOptionsListenerRegistry {

    init {
        AppLogger.debug()
    }

    private var binding: ScheduleListBinding? = null
    override val titleRes = R.string.my_credits
    override fun showsBackButton() = true

    @Inject
    lateinit var stateMachine: MembershipsCreditsPresenter

    @Inject
    lateinit var helper: FilterState

    @Inject
    lateinit var componentFactory: ComponentFactory

    /**
     * The !! throws a NullPointerException if this is called before onCreateView or after
     * onDestroyView has cleared the binding.
     */
    private fun getBinding(): ScheduleListBinding = binding!!

    /**
     * The adapter is built on first use, so componentFactory is read only then. Because it belongs
     * to the fragment and not to the view, the same adapter is attached again whenever the view is
     * recreated.
     */
    private val componentsAdapter: ComponentAdapter by lazy { createComponentsAdapter(this) }

    private fun hideLoading() {
        AppLogger.info()
        getBinding().classScheduleProgress.visibility = View.GONE
    }

    private fun showLoading() {
        AppLogger.info()
        getBinding().classScheduleProgress.visibility = View.VISIBLE
    }

    private fun showMessage(message: String) {
        AppLogger.info { formatMessageLog(message) }
        // The snackbar is anchored to the schedule container, so it needs a live binding like the
        // other view helpers.
        Snackbar.make(getBinding().classScheduleContainer, message, Snackbar.LENGTH_LONG).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onViewCreated(view, savedInstanceState)

        getBinding().recyclerView.adapter = componentsAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)
        AppLogger.v { initActionLogText() }
        // This is sent before any view exists, so any state that arrives back at once is held by
        // setState until the fragment is started.
        stateMachine.onAction(InitStep.INIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.info()
        binding = ScheduleListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        AppLogger.info()
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being retained. Any later
        // getBinding call fails until onCreateView runs again.
        binding = null
    }

    companion object {
        private fun createComponentsAdapter(fragment: AccountPaymentOptionsFragment): ComponentAdapter {
            return ComponentAdapter(fragment.componentFactory)
        }

        private fun formatMessageLog(message: String): String {
            return "message=$message"
        }

        private fun initActionLogText(): String {
            return "stateMachine.submit(AccountPaymentOptionsAction.INIT)"
        }
    }

    /**
     * Runs on every state the presenter sets, including the same object again.
     */
    override fun setState(newValue: AccountPaymentOptionsState) {
            // Each call launches its own coroutine, which suspends until the lifecycle reaches
            // STARTED. So a state set during onCreate is applied only once the binding is
            // available.
            AppLogger.v { "state=$newValue" }
            // Handles the new state inside the fragment's lifecycle coroutine scope
            lifecycleScope.launchWhenStarted {

                // SuccessState and ErrorState both only hide the progress bar, and MessageState
                // leaves it as it is. InitialState has no branch and falls to else, where it is
                // logged as unexpected.
                when (newValue) {
                    AccountPaymentOptionsState.SuccessState -> {
                        AppLogger.v { "AccountPaymentOptionsState.Success" }
                        hideLoading()
                    }

                    AccountPaymentOptionsState.ErrorState -> {
                        AppLogger.v { "AccountPaymentOptionsState.Error" }
                        hideLoading()
                    }

                    is AccountPaymentOptionsState.MessageState -> {
                        AppLogger.v { "AccountPaymentOptionsState.Message" }
                        showMessage(newValue.text)
                    }

                    AccountPaymentOptionsState.LoadingState -> {
                        AppLogger.v { "AccountPaymentOptionsState.Loading" }
                        showLoading()
                    }

                    is AccountPaymentOptionsState.ComponentsUpdate -> {
                        AppLogger.v { "AccountPaymentOptionsState.ComponentsUpdate" }
                        // The whole list carried by the update is passed to the adapter. An empty
                        // list is passed on as it is.
                        componentsAdapter.setComponents(newValue.components)
                    }

                    else -> {
                        AppLogger.warn { "unexpected state=$newValue" }
                    }
                }
            }
    }
}
