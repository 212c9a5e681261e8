/*
 * Shows a scrollable list of product components for a location, with a cart icon and a tappable
 * location label in the header. Lifecycle and user input become BuyPageState actions sent to the
 * injected BuyViewModel. Results come back as ScreenEvent objects through injectMembers, which
 * assigns the observable state property. Each assignment is dispatched by event type to a view
 * update, a location picker, or a follow-up action. The view binding exists only between
 * onCreateView and onDestroyView, and every view helper reaches it through requireBinding, which
 * throws outside that window.
 */
package checkout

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
import app.activityevents.SnackbarPresenter
import checkout.ScreenEvent as BuyState
import checkout.ScreenEventInjector as BuyStateObserver
import app.activityevents.showLimitedLines
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.locationselect.ComponentListDialogFragment
import app.feedback.holders.Component
import app.logging.AppLogger
import app.theme.ColorVariant
import app.ui.toolbar.ToolbarScreen
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.ui.binding.SwipeRecyclerBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.Location
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

class BuyFragment : ToolbarFragment(), ToolbarScreen, BuyStateObserver {


    private var binding: SwipeRecyclerBinding? = null
    /**
     * Throws IllegalStateException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = checkNotNull(binding)

    @Inject
    lateinit var buyStateMachine: BuyViewModel

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var snackBarProxy: SnackbarPresenter

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    override val titleRes: Int
        get() = R.string.class_schedule
    override val colorAttribute: ColorVariant
        get() = ColorVariant.SECONDARY

    @Inject
    lateinit var navigationHelper: FilterState

    /**
     * Bundle.getBoolean returns false when the key is absent, so this and the other boolean
     * arguments default to false.
     */
    val showsBackButton by lazy { requireArguments().getBoolean("showBackButtonKey") }

    override fun showsBackButton() = showsBackButton
    private val isSingleStepBooking by lazy { requireArguments().getBoolean("singleStepBookingBuying") }
    /**
     * The assertion throws if the argument is absent, which happens for an instance not built
     * through create; guestEmail and spotId follow the same rule.
     */
    private val classId by lazy { requireArguments().getString("classId")!! }
    private val reservationType by lazy {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used; older versions read an untyped Parcelable
        // and safe-cast it, so a wrong type yields null and then fails the assertion below.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("reservationType", ReservationType::class.java)
        } else {
            bundle.getParcelable<Parcelable>("reservationType") as? ReservationType
        }
        parcelable!!
    }
    private val isForSelf by lazy { requireArguments().getBoolean("isForSelf") }
    private val guestEmail by lazy { requireArguments().getString("guestEmail")!! }
    private val spotId by lazy { requireArguments().getString("spotId")!! }
    private val classTags by lazy {
        val bundle = requireArguments()
        val tags = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelableArrayList("classTags", ClassTags::class.java)
        } else {
            bundle.getParcelableArrayList<ClassTags>("classTags")
        }
        // A missing classTags argument becomes an empty list rather than null.
        tags ?: ArrayList()
    }

    @Inject
    lateinit var themePersistence: ThemeSettings

    /**
     * Stays nullable: a null value sends onCreate down the Idle path instead of loading a page.
     */
    private val buyLocationId by lazy { requireArguments().getString("buyFragmentLocationIdKey") }

    private val productAdapter by lazy {
        ComponentAdapter(componentFactory)
    }

    /**
     * The observable callback runs on every assignment, even when the same event is assigned
     * twice, and each run starts its own coroutine. launchWhenStarted keeps the block suspended
     * while the lifecycle is below STARTED, so events produced during onCreate are only rendered
     * once the fragment has started.
     */
    private var state: BuyState by Delegates.observable(BuyState.Init) { _, _, newState ->
        AppLogger.debug { "currentState=$newState" }
        lifecycleScope.launchWhenStarted {

            when (newState) {
                is BuyState.Init -> {
                    AppLogger.debug { "BuyState.Init" }
                }
                is BuyState.Loading -> {
                    AppLogger.debug { "BuyState.Loading" }
                    showContent()
                }
                is BuyState.Error -> {
                    AppLogger.debug { "BuyState.Error" }
                    hideLoading()
                }
                is BuyState.Success -> {
                    AppLogger.debug { "BuyState.Success" }
                    hideLoading()
                }
                is BuyState.Message -> {
                    AppLogger.debug { "BuyState.Message" }
                    showSnackbar(newState.message)
                }
                is BuyState.UpdateProducts -> {
                    AppLogger.debug { "BuyState.UpdateProducts" }
                    showProducts(newState.productComponents)
                }
                is BuyState.RequireHomeLocation -> {
                    AppLogger.debug { "BuyState.RequireHomeLocation" }
                    // true marks the picker as required; the chosen location is sent as a
                    // home-location update, unlike the header tap, which sends an ordinary
                    // location update.
                    showLocationPicker(true) { locationSummary ->
                        buyStateMachine.onAction(
                            BuyPageState.UpdateHomeLocation(locationSummary)
                        )
                    }
                }
                is BuyState.ActivityEventReceived -> {
                    AppLogger.debug { "BuyState.ActivityEventReceived" }
                    snackBarProxy.showSnackbar(newState.activityEvent.message, requireBinding().contentRoot)
                }
                is BuyState.LoadBuyPage -> {
                    AppLogger.debug { "BuyState.LoadBuyPage " }
                    // Rebuilds the page request from the event's location id and name, with
                    // Visibility.VISIBLE. The onCreate request uses an empty name and
                    // Visibility.HIDDEN instead.
                    buyStateMachine.onAction(
                        BuyPageState.InitBuyPage(
                            newState.locationId,
                            newState.locationName,
                            Visibility.VISIBLE,
                            isSingleStepBooking,
                            classId,
                            reservationType,
                            isForSelf,
                            guestEmail,
                            spotId,
                            classTags
                        )
                    )
                }
                is BuyState.LocationUpdated -> {
                    AppLogger.debug { "BuyState.LocationUpdated" }
                    setHeaderText(newState.name)
                }
                is BuyState.LocationDisplayedState -> {
                    AppLogger.debug { "BuyState.LocationDisplayedState" }
                    setBackButtonVisible(newState.shouldShow)
                }
                is BuyState.CartState -> {
                    AppLogger.debug { "BuyState.CartState" }
                    renderCart(newState)
                }
            }
        }
    }

    init {
        AppLogger.enter()
    }

    override fun onStart() {
        AppLogger.trace()
        super.onStart()
        // Sends the same Empty action as swipe-to-refresh, so the model receives it each time the
        // fragment returns to the started state.
        buyStateMachine.onAction(BuyPageState.Empty)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        // The swipe, recycler and header listeners are set here rather than in onCreateView, so
        // they attach to the freshly inflated binding after every view recreation.
        requireBinding().run {
            swipeRefresh.setOnRefreshListener { onRefreshRequested() }
            recycler.adapter = productAdapter
            errorText.setOnClickListener {
                onLocationClick()
            }
            // Default tint and image for the cart icon until the first CartState event replaces
            // them in renderCart.
            header.cartIcon.setColorFilter(themePersistence.paddingSize)
            header.cartIcon.setImageResource(R.drawable.ic_cart)
            header.cartIcon.visibility = View.VISIBLE
            header.cartIcon.contentDescription = requireContext().getString(R.string.cd_view_cart)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onCreate(savedInstanceState)
        // With a location id the page request is sent at once, before any view exists; its
        // resulting events wait for STARTED as described on state.
        buyLocationId?.let {
            buyStateMachine.onAction(
                BuyPageState.InitBuyPage(
                    it,
                    "",
                    Visibility.HIDDEN,
                    isSingleStepBooking,
                    classId,
                    reservationType,
                    isForSelf,
                    guestEmail,
                    spotId,
                    classTags
                )
            )
        } ?: run {
            buyStateMachine.onAction(BuyPageState.Idle)
        }
    }

    private fun cartClickLog() = "CLICK: primaryToolbarIcon"

    /**
     * Rebinds the click listener on every CartState, so a tap always runs the latest event's
     * clickAction.
     */
    private fun renderCart(screenEvent: BuyState.CartState) {
        AppLogger.trace()
        requireBinding().header.cartIcon.setOnClickListener {
            AppLogger.debug { cartClickLog() }
            screenEvent.clickAction.invoke()
        }
        if (screenEvent.cartIcon == R.drawable.cart_with_dot) {
            // The tint set in onViewCreated would colour the whole layered image, so it is removed
            // before the dot and the circle get their own colours.
            requireBinding().header.cartIcon.clearColorFilter()
            // The cast throws ClassCastException unless the cart_with_dot resource is a layer list
            // containing both layer ids used below.
            val d = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.cart_with_dot
            ) as LayerDrawable
            val dot = d.findDrawableByLayerId(R.id.ic_notification_dot) as Drawable
            val circle: GradientDrawable =
                d.findDrawableByLayerId(R.id.background_circle) as GradientDrawable
            dot.setTint(themePersistence.paddingSize)
            circle.setColor(themePersistence.textSize)
            requireBinding().header.cartIcon.setImageDrawable(d)
        } else {
            requireBinding().header.cartIcon.setColorFilter(themePersistence.paddingSize)
            requireBinding().header.cartIcon.setImageResource(screenEvent.cartIcon)
        }
    }

    private fun onRefreshRequested() {
        buyStateMachine.onAction(BuyPageState.Empty)
    }

    private fun locationClickLog() = "CLICK: textSelectedLocationName"

    private fun onLocationClick() {
        AppLogger.debug { locationClickLog() }
        eventAnalytics.logEvent(AnalyticsEvent2.BUY_LOCATION_FILTER_TAPPED)
        showLocationPicker(false) {
            onLocationSelected(it)
        }
    }

    private fun onLocationSelected(location: Location) {
        buyStateMachine.onAction(BuyPageState.UpdateLocation(location))
    }

    private fun setHeaderText(name: String) {
        AppLogger.trace()
        requireBinding().errorText.text = name
    }

    private fun snackbarLog(message: String) = "message=$message"

    private fun showSnackbar(message: String) {
        // The lambda is passed as the trace message, so the message string is built only when it
        // is requested.
        AppLogger.trace() {
            snackbarLog(message)
        }
        Snackbar.make(requireBinding().contentRoot, message, Snackbar.LENGTH_LONG).showLimitedLines()
    }

    /**
     * Opens the picker on the parent fragment manager under the tag "BuyLocationSelect"; the
     * callback receives the chosen Location.
     */
    private fun showLocationPicker(requireLocation: Boolean, onLocationSelect: (Location) -> Unit) {
        AppLogger.trace()
        ComponentListDialogFragment(requireLocation).run {
            setOnLocationSelected(onLocationSelect)
            show(
                this@BuyFragment.parentFragmentManager,
                "BuyLocationSelect"
            )
        }
    }

    private fun setBackButtonVisible(enabled: Boolean) {
        AppLogger.trace()
        requireBinding().errorText.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun showContent() {
        AppLogger.trace()
        requireBinding().progressBar.visibility = View.VISIBLE
        requireBinding().swipeRefresh.isRefreshing = false
    }

    private fun showProducts(sections: List<Any>) {
        AppLogger.trace()
        // Elements that are not Component instances are dropped silently; for example, a list of
        // three elements with one non-Component gives the adapter two items.
        productAdapter.setItems(sections.filterIsInstance<Component>())
    }

    private fun hideLoading() {
        AppLogger.trace()
        requireBinding().progressBar.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.trace()
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = SwipeRecyclerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        // Clearing the reference lets the old view hierarchy be collected, and later
        // requireBinding calls fail fast instead of touching detached views.
        binding = null
    }

    /**
     * Every screen event from the model enters the fragment here; the assignment triggers the
     * observable handler on state.
     */
    override fun injectMembers(screenEvent: BuyState) {
        this.state = screenEvent
    }

    companion object {

        /**
         * Only showBackButton is required. The defaults give a standard reservation for oneself
         * with empty strings, and leaving locationId null makes onCreate send Idle instead of
         * InitBuyPage.
         */
        fun create(
            locationId: String? = null,
            showBackButton: Boolean,
            singleStepBooking: Boolean = false,
            classId: String = "",
            reservationType: ReservationType = ReservationType.STANDARD,
            isForSelf: Boolean = true,
            guestEmail: String = "",
            spotId: String = "",
            classTags : List<ClassTags> = ArrayList(),
        ): BuyFragment {
            AppLogger.trace()
            // The keys written here must match the keys read by the lazy argument properties
            // above, or those reads fall back to defaults or fail their assertions.
            return BuyFragment().putArgs(
                "buyFragmentLocationIdKey" to locationId,
                "showBackButtonKey" to showBackButton,
                "singleStepBookingBuying" to singleStepBooking,
                "classId" to classId,
                "reservationType" to reservationType,
                "isForSelf" to isForSelf,
                "guestEmail" to guestEmail,
                "spotId" to spotId,
                "classTags" to classTags
            )
        }
    }
}
