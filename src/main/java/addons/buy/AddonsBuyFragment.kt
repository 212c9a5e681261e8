/*
 * Shows the add-ons step of a buy flow as a RecyclerView of components, with a toolbar icon that
 * reflects the cart. onStart submits View(Init) to the injected presenter. Results come back as
 * PageState values assigned to state, and onError assigns them the same way. Each assignment
 * renders the progress bar, adapter contents, a snackbar or the cart icon. Tapping the icon
 * submits CartTapped with the cart's emptiness. The binding exists only between onCreateView and
 * onDestroyView, and the page argument stored by newInstance is read lazily.
 */
package addons.buy

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.activityevents.ComponentsUpdated
import app.activityevents.EmptyStateDestination as EmptyState
import app.activityevents.ErrorHandler
import app.activityevents.LoadingStateDestination as Idle
import app.activityevents.ErrorStateDestination as Init
import app.activityevents.NotFoundDestination as Loading
import addons.buy.AddonsEvent as AddonsBuyPageAction
import app.activityevents.Message
import app.activityevents.showSnackbar
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger as XplorLogger
import app.ui.binding.ScheduleListBinding
import checkout.BuyFlowPage
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import app.analytics.FilterState
import javax.inject.Inject
import kotlin.properties.Delegates
import app.ui.toolbar.ToolbarScreen
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

class AddonsBuyFragment : ToolbarFragment(), ErrorHandler<PageState>, ToolbarScreen {
    init {
        XplorLogger.trace()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are destroyed.
     */
    private var _binding: ScheduleListBinding? = null
    /**
     * Throws NullPointerException when read while _binding is null, that is before onCreateView or
     * after onDestroyView.
     */
    private val binding: ScheduleListBinding
        get() = _binding!!

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: AddonsBuyPagePresenter

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var navigator: FilterState

    private val toolbarEnabled = true

    override val titleRes = R.string.add_ons

    /**
     * Read on first access only and then cached; fails as described in readStateArg if the
     * argument is missing or of another type.
     */
    private val stateLazy = lazy { readStateArg() }
    val addonsPageState: BuyFlowPage.AddOnsPage
        get() = stateLazy.value

    /**
     * Built on first access and kept for the fragment's whole life, so the same adapter, with its
     * components, is reattached whenever the view is re-created.
     */
    private val adapterLazy = lazy { createAdapter() }
    private val adapter: ComponentAdapter
        get() = adapterLazy.value

    /**
     * Every assignment launches a render that waits until the lifecycle is at least STARTED;
     * renders run in assignment order.
     */
    var state: PageState by Delegates.observable(PageState.ViewState(Idle)) { property, old, new ->
        XplorLogger.debug { "state=$new" }
        // launchWhenStarted suspends the block while the lifecycle is below STARTED, so a state
        // assigned before onStart or while stopped is drawn only once the fragment is started.
        lifecycleScope.launchWhenStarted {
            when (new) {
                is PageState.ViewState -> {
                    XplorLogger.info { "AddonsBuyPageState.View state=${new.viewState}" }
                    // Any destination type not matched below is only logged and leaves the UI
                    // unchanged.
                    when (val viewState = new.viewState) {
                        is Loading -> binding.progressBar.visibility = View.VISIBLE
                        is EmptyState -> binding.progressBar.visibility = View.GONE
                        is ComponentsUpdated -> adapter.setComponents(viewState.components)
                        is Message -> binding.layoutFragmentToolbar.showSnackbar(viewState.text)
                        else -> XplorLogger.warn { "unexpected viewState=$viewState" }
                    }
                }
                is PageState.CartState -> {
                    XplorLogger.info { "AddonsBuyPageState.CartState" }
                    renderCartState(new)
                }
            }
        }
    }

    override fun onStart() {
        XplorLogger.debug()
        super.onStart()

        XplorLogger.info { initLogMessage() }
        // Submitted on every start, so coming back from the background asks the presenter for the
        // page again.
        stateMachine.submit(AddonsBuyPageAction.View(Init))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        // Sets the toolbar background to white and makes the primary toolbar icon a close button;
        // a later CartState render replaces that icon and gives it a click listener.
        binding.run {
            layoutFragmentToolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            recyclerView.adapter = adapter
            header.primaryToolbarIcon.setImageResource(R.drawable.ic_closing_cross)
            header.primaryToolbarIcon.visibility = View.VISIBLE
            header.primaryToolbarIcon.contentDescription = resources.getString(R.string.ic_close_modal)
        }
    }

    override fun showsBackButton(): Boolean {
        return toolbarEnabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        XplorLogger.debug()
        _binding = ScheduleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        XplorLogger.debug()
        super.onDestroyView()
        // Clearing the adapter unregisters the RecyclerView from it; the adapter outlives the view
        // through adapterLazy, so this keeps it from holding the old view tree.
        binding.recyclerView.adapter = null
        _binding = null
    }

    private fun createAdapter(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    /**
     * On API 33 and later the typed getParcelable is used; earlier versions cast the untyped
     * result with as?, so a wrong type becomes null. Either way a null result throws at the !!
     * below.
     */
    private fun readStateArg(): BuyFlowPage.AddOnsPage {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(ARGUMENTS_KEY, BuyFlowPage.AddOnsPage::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(ARGUMENTS_KEY) as? BuyFlowPage.AddOnsPage
        }
        return parcelable!!
    }

    /**
     * Error results take the same render path as normal states.
     */
    override fun onError(value: PageState) {
        state = value
    }

    private fun initLogMessage() = "stateMachine.submit(AddonsBuyPageAction.View(Init))"

    /**
     * Runs on each CartState render and replaces the click listener, so a tap always reports the
     * isCartEmpty of the latest cart state.
     */
    private fun renderCartState(cartState: PageState.CartState) {
        XplorLogger.debug()
        binding.header.primaryToolbarIcon.setOnClickListener { onToolbarIconClick(cartState) }
        // For ic_cart, the border ring and fill circle layers are recoloured from the theme
        // settings. Any other icon is tinted as a whole with a colour filter.
        if (cartState.iconId == R.drawable.ic_cart) {
            // Removes a whole-icon filter left by an earlier non-cart render, which would
            // otherwise cover the layer colours.
            binding.header.primaryToolbarIcon.colorFilter = null
            binding.header.primaryToolbarIcon.setColorFilter(null)
            // The casts fail if ic_cart is not a layer list, if a layer id is missing, or if the
            // fill layer is not a GradientDrawable.
            val layeredIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_cart) as LayerDrawable
            val borderRing = layeredIcon.findDrawableByLayerId(R.id.icon_view_cart_border_ring) as Drawable
            val fillCircle = layeredIcon.findDrawableByLayerId(R.id.icon_view_cart_circle)
            val filled = fillCircle as GradientDrawable
            borderRing.setTint(themePersistence.getThemeId())
            filled.setColor(themePersistence.getLogoResId())
            binding.header.primaryToolbarIcon.setImageDrawable(layeredIcon)
        } else {
            binding.header.primaryToolbarIcon.setColorFilter(themePersistence.getThemeId())
            binding.header.primaryToolbarIcon.setImageResource(cartState.iconId)
        }
    }

    private fun onToolbarIconClick(cartState: PageState.CartState) {
        XplorLogger.info { clickLogMessage(cartState) }
        stateMachine.submit(AddonsBuyPageAction.CartTapped(cartState.isCartEmpty))
    }

    private fun clickLogMessage(cartState: PageState.CartState) =
        "CLICK: primaryToolbarIcon - stateMachine.submit(AddonsBuyPageAction.CartTapped(${cartState.isCartEmpty}))"

    companion object {
        private const val ARGUMENTS_KEY = "ADDONS_PAGE_STATE_KEY"

        /**
         * Stores the page under ARGUMENTS_KEY, which readStateArg reads back.
         */
        fun newInstance(addonsPageState: BuyFlowPage.AddOnsPage): AddonsBuyFragment {
            XplorLogger.debug { stateMessage(addonsPageState) }
            return AddonsBuyFragment().putArgs(ARGUMENTS_KEY to addonsPageState)
        }

        private fun stateMessage(addonsPageState: BuyFlowPage.AddOnsPage) =
            "addonsPageState=$addonsPageState"
    }
}
