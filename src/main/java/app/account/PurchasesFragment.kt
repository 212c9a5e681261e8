/*
 * Screen that renders AccountPurchasesState results as a component list under a title taken from a
 * string resource. onViewCreated attaches the component adapter and sends AccountEventNone to the
 * injected presenter. States then arrive through setState, which toggles the progress view,
 * replaces the list contents or shows a snackbar. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.feedback.holders.ComponentAdapter
import com.caldano.gritty.R
import app.analytics.FilterState
import app.logging.AppLogger
import app.ui.binding.ScreenBinding
import app.ui.toolbar.ToolbarScreen
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

class PurchasesFragment
    : ToolbarFragment(), ToolbarScreen,
    PurchasesListenerRegistry {
    init {
        AppLogger.trace()
    }

    // String resource id that titleRes returns for the toolbar title.
    private val layoutRes = R.string.screen_title_purchase_history
    private val toolbarVisible = true

    private var binding: ScreenBinding? = null

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: AccountPurchasesPresenter

    @Inject
    lateinit var unusedStateMachine: FilterState

    private companion object {
        const val HIDDEN_VISIBILITY: Int = 8
    }

    // Text for the log line only; the action actually sent is AccountEventNone.
    private fun primaryColorLabel() = "stateMachine.submit(AccountPurchasesAction.Init)"
    private val adapterLazy = lazy { createAdapter() }

    private fun createAdapter(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    private fun requireBinding(): ScreenBinding {
        return binding!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        requireBinding().list.adapter = adapterLazy.value
        AppLogger.info { primaryColorLabel() }
        // Starting action for the presenter, sent once the list already has its adapter.
        stateMachine.handleAction(AccountEvent.AccountEventNone)
    }

    override fun showsBackButton(): Boolean {
        return toolbarVisible
    }

    override val titleRes: Int get() {
        return layoutRes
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
        binding = null
    }

    // Rendering is suspended by launchWhenStarted until the fragment is at least started. Unlike
    // the membership screen, Idle here only hides progress, and ComponentsUpdated leaves the
    // progress view as it is.
    override fun setState(newValue: AccountPurchasesState) {
        AppLogger.info { "state=$newValue" }
        lifecycleScope.launchWhenStarted {
            when (newValue) {
                AccountPurchasesState.Idle -> {
                    requireBinding().progress.visibility = HIDDEN_VISIBILITY
                }
                AccountPurchasesState.Loading -> {
                    requireBinding().progress.visibility = View.VISIBLE
                }
                is AccountPurchasesState.ComponentsUpdated -> {
                    // Replaces the whole list with the new components; the progress view keeps its
                    // current visibility.
                    adapterLazy.value.setComponents(newValue.components)
                }
                is AccountPurchasesState.Message -> {
                    showSnackbar(newValue.message)
                }
            }
        }
    }

    private fun formatMessage(message: String) = "message=$message"

    private fun showSnackbar(message: String) {
        AppLogger.debug { formatMessage(message) }
        // A long-duration snackbar anchored to snackbarAnchor, shown with plain show() rather than
        // a line-limited variant.
        Snackbar.make(requireBinding().snackbarAnchor, message, Snackbar.LENGTH_LONG).show()
    }
}
