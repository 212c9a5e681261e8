/*
 * Shows a reservation's purchased add-ons as a list, with a count in the subtitle and a buy-more
 * button. newInstance stores the arguments, and lazy properties read them back. onStart submits an
 * init view event to the injected presenter. Each later reassignment of state is rendered by the
 * observer once the fragment is at least started. The view binding exists only between
 * onCreateView and onDestroyView, and onViewCreated wires the adapter and the button.
 */
package addons.buy

import addons.buy.PurchasedAddonsState.AddonsCountUpdated
import addons.buy.PurchasedAddonsState.ViewUpdated
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.ComponentsUpdated
import app.activityevents.EmptyStateDestination
import app.activityevents.StateView
import app.activityevents.ErrorStateDestination as InitDestination
import app.activityevents.LoadingStateDestination
import app.activityevents.Message
import app.activityevents.NotFoundDestination
import app.activityevents.showSnackbar
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.analytics.FilterState
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import ui.base.ToolbarFragment
import app.ui.binding.ReservationListBinding
import com.caldano.gritty.R
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.viewholders.ComponentFactory

class PurchasedAddonsFragment : ToolbarFragment(), StateView<PurchasedAddonsState>, ToolbarScreen {

    init {
        AppLogger.created()
    }

    /**
     * Throws if the argument is missing, so the fragment must be built through newInstance or
     * given the same key.
     */
    val reservationId: String by lazy {
        requireArguments().getString(RESERVATION_ID_KEY)!!
    }

    val locationId: String by lazy {
        requireArguments().getString(LOCATION_ID_KEY)!!
    }

    /**
     * Defaults to false when the argument is absent.
     */
    val isHistory: Boolean by lazy {
        requireArguments().getBoolean(IS_HISTORY_ID_KEY)
    }

    /**
     * Lazy, so componentFactory is read only on first use, and it must have been injected by then.
     */
    val addonsAdapter: ComponentAdapter by lazy { ComponentAdapter(componentFactory) }

    // region: View Initialization
    override val titleRes = R.string.navigation_addons
    override fun showsBackButton() = true
    // endregion

    // region: View Logic
    override var state: PurchasedAddonsState by Delegates.observable(ViewUpdated(LoadingStateDestination)) { _, oldState, state ->
        AppLogger.enter { "state=$state" }
        // Runs only when the state is reassigned, not for the initial Loading value. The UI work
        // waits until the lifecycle is at least STARTED.
        lifecycleScope.launchWhenStarted {
            when (state) {
                is ViewUpdated -> {
                    AppLogger.info { "PurchasedAddonsState.View state=${state.viewState}" }
                    // Only these four view states change the UI; any other view state is logged as
                    // a warning and otherwise ignored.
                    when (val viewState = state.viewState) {
                        is EmptyStateDestination -> {
                            binding.progressBar.visibility = View.GONE
                        }
                        is NotFoundDestination -> {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                        is ComponentsUpdated -> {
                            addonsAdapter.submitList(viewState.components)
                        }
                        is Message -> binding.layoutFragmentWithButton.showSnackbar(viewState.text)
                        else -> AppLogger.warn { "unexpected viewState=$viewState" }
                    }
                }
                is AddonsCountUpdated -> {
                    AppLogger.info { "PurchasedAddonsState.AddonsCountUpdated" }
                    // Formats the count into R.string.addons_screen_title; for example, a count of
                    // 3 is passed as the single format argument.
                    binding.header.tvSubtitle.text =
                        getString(
                            R.string.addons_screen_title,
                            state.count
                        )
                }
            }
        }
    }
    // endregion

    // region: Dependencies
    @Inject
    lateinit var stateMachine: PurchasedAddonsPresenter

    @Inject
    lateinit var appConfig: FilterState

    @Inject
    lateinit var componentFactory: ComponentFactory
    // endregion

    // region: Binding
    private var _binding: ReservationListBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    // endregion

    // region: Lifecycle
    override fun onStart() {
        AppLogger.enter()

        super.onStart()

        AppLogger.info { "stateMachine.submit(PurchasedAddonsAction.View(Init))" }
        // Runs on every start, so each return to the foreground asks for the data again;
        // InitDestination is ErrorStateDestination imported under another name.
        stateMachine.submit(AddonsBuyPageState.View(InitDestination, isHistory))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.enter()

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ReservationListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.enter()

        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = addonsAdapter

        // In history mode the button is hidden, so its listener below is set but cannot be tapped.
        if (isHistory) binding.button.visibility = View.GONE

        binding.button.text = getString(R.string.button_buy_more)
        // Each tap submits the presenter's AddonsBuyPageState.Init event.
        binding.button.setOnClickListener {
            AppLogger.info { "CLICK: fragmentButton - stateMachine.submit(PurchasedAddonsAction.BuyAnother)" }
            stateMachine.submit(AddonsBuyPageState.Init)
        }
    }

    override fun onDestroyView() {
        AppLogger.enter()

        super.onDestroyView()
        // Cleared after super so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }
    // endregion

    companion object {

        /**
         * These keys are shared by newInstance and the lazy getters, so renaming one means
         * fragments built with the old key can no longer be read.
         */
        private const val RESERVATION_ID_KEY = "RESERVATION_ID_KEY+PurchasedAddonsFragment"
        private const val LOCATION_ID_KEY = "LOCATION_ID_KEY_KEY+PurchasedAddonsFragment"
        private const val IS_HISTORY_ID_KEY = "IS_HISTORY_ID_KEY+PurchasedAddonsFragment"

        fun newInstance(reservationId: String, locationId: String, isHistory: Boolean = false): PurchasedAddonsFragment {
            AppLogger.enter { "reservationId=$reservationId, locationId=$locationId" }
            // When a caller omits isHistory it is false, so the buy button stays visible.
            return PurchasedAddonsFragment().putArgs(
                RESERVATION_ID_KEY to reservationId,
                LOCATION_ID_KEY to locationId,
                IS_HISTORY_ID_KEY to isHistory
            )
        }
    }
}
