/*
 * Shows a list of components in a recycler view with a progress bar, and sends the Retrieve action
 * to the injected stateMachine each time the fragment starts. Results come back through setState
 * as ReasonsUpdate values, which are applied only once the fragment is started. Depending on the
 * value, setState toggles the progress bar, shows a snackbar, or passes components to the adapter.
 * The binding exists only between onCreateView and onDestroyView, and the toolbar's back button
 * calls the navigator.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.activityevents.showLimitedLines
import app.feedback.holders.ComponentAdapter
import app.analytics.FilterState
import app.logging.AppLogger
import app.ui.binding.ProgressRecyclerBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory

class AccountPaymentMethodsFragment : ToolbarFragment(), ToolbarScreen, ReasonsUpdateListenerRegistry {

    init {
        AppLogger.logInit()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to a
     * destroyed view.
     */
    private var _binding: ProgressRecyclerBinding? = null

    // Injected dependencies
    
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: app.account.PaymentMethodsViewModel

    @Inject
    lateinit var viewModelFactory: FilterState

    // View and view-related overrides

    override fun showsBackButton(): Boolean = true

    override val titleRes: Int = 2131886788

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logCall()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ProgressRecyclerBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        AppLogger.logCall()
        super.onDestroyView()

        // Cleared after super.onDestroyView, so the view is released once the view lifecycle has
        // ended.
        _binding = null
    }

    private fun onNavigationClick(view: View) {
        AppLogger.verbose { navigateBackLogMessage() }
        navigator.navigateBack()
    }

    private fun navigateBackLogMessage(): String {
        return "CLICK: toolbar - navigator.navigateBack"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        AppLogger.logCall()
        super.onViewCreated(view, savedInstanceState)
        // The first read of viewModel creates the adapter, so componentFactory must be injected by
        // this point.
        binding.recyclerView.adapter = viewModel
        // The inflated layout must contain a Toolbar with this id.
        view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
            onNavigationClick(it)
        }
    }

    override fun onStart() {
        AppLogger.logCall()
        super.onStart()
        AppLogger.verbose { retrieveLogMessage() }
        // This runs on every onStart, so coming back to the screen retrieves the data again.
        stateMachine.handleAction(AccountPaymentMethodsAction.Retrieve)
    }

    private fun retrieveLogMessage(): String {
        return "stateMachine.submit(AccountPaymentMethodsAction.Retrieve)"
    }

    /**
     * Held by the fragment rather than the view, so the same adapter is reattached when the view
     * is recreated.
     */
    private val viewModel: ComponentAdapter by lazy {
        createViewModel()
    }

    private fun createViewModel(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    private fun showLoading() {
        AppLogger.logCall()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        AppLogger.logCall()
        binding.progressBar.visibility = View.GONE
    }

    private fun showMessage(message: String) {
        AppLogger.logCall { messageLogText(message) }
        // Anchored to contentRoot from the current binding, so this must only run while the view
        // exists.
        val snackbar = Snackbar.make(binding.contentRoot, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    private fun messageLogText(message: String): String {
        return "message=$message"
    }

    // State-related contract

    override fun setState(newValue: ReasonsUpdate) {
        val currentState = newValue

        AppLogger.verbose { "currentState=$currentState" }

        // Apply the new state once the fragment is at least started
        lifecycleScope.launchWhenStarted {
            // The block waits until the lifecycle is at least STARTED, so an update that arrives
            // while the fragment is stopped is applied when it starts again.
            when (currentState) {
                is ReasonsUpdate.Dismissed -> {
                    AppLogger.verbose { "AccountPaymentMethodsState.Init" }
                }

                is ReasonsUpdate.Reset -> {
                    AppLogger.verbose { "AccountPaymentMethodsState.Loading" }
                    // Only Reset shows the progress bar, Initial and Loading hide it, and
                    // Dismissed only logs.
                    showLoading()
                }

                is ReasonsUpdate.Initial -> {
                    AppLogger.verbose { "AccountPaymentMethodsState.Success" }
                    hideLoading()
                }

                is ReasonsUpdate.Loading -> {
                    AppLogger.verbose { "AccountPaymentMethodsState.Error" }
                    hideLoading()
                }

                is ReasonsUpdate.Message -> {
                    AppLogger.verbose { "AccountPaymentMethodsState.Message" }
                    showMessage(currentState.message)
                }

                is ReasonsUpdate.UpdateComponents -> {
                    AppLogger.verbose {"AccountPaymentMethodsState.UpdateComponents"}
                    // UpdateComponents passes the whole component list, while UpdateComponent
                    // passes a single component.
                    viewModel.setComponents(currentState.components)
                }

                is ReasonsUpdate.UpdateComponent -> {
                    AppLogger.verbose {"AccountPaymentMethodsState.UpdateComponent"}
                    viewModel.updateComponent(currentState.component)
                }
            }
        }
    }
}
