/*
 * Shows a reservation's purchased add-on orders as a list of UI components and lets the user
 * cancel an order. handleAction starts a refresh pipeline when it gets an InitialState view
 * action: each event from refreshEventRelay triggers fetchOrders, and the resulting ApiState
 * becomes states pushed through stateCallback, with createComponents building the rows. The init
 * block collects two streams: add-ons flow success messages, and row selections. A selection whose
 * id carries the cancel prefix opens a confirmation alert; on confirm it cancels the order and
 * posts REFRESHING back into the relay. Every collector is launched in the injected
 * coroutineScope, and refetching after a cancel depends on the refresh pipeline having been
 * started first.
 */
package addons.buy

import android.content.res.Resources
import app.account.OrderSummaryBuilder
import app.activityevents.ActionViewModel
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.AlertDialogHost
import app.activityevents.ComponentsUpdated
import app.activityevents.EmptyStateDestination
import app.activityevents.StateView
import app.activityevents.ErrorStateDestination as InitialState
import app.activityevents.InitializingViewModel
import app.activityevents.LoadState
import app.activityevents.NotFoundDestination as Loading
import app.activityevents.Message
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.activityevents.events
import app.activityevents.session
import dordera.RowLabelEventRelay.Companion.RowLabelSelected
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.formatCurrency
import app.analytics.formatMediumDate
import app.logging.AppLogger
import app.membership.displayAttributesSuffix
import app.membership.totalOrderQuantity
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import checkout.BuyFlowPage
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.models.Order
import app.feedback.holders.Component as BaseComponent
import com.caldano.gritty.ui.components.ButtonComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.DualTextComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import ui.viewholders.ButtonStyle

/**
 * Turns AddonsBuyPageState actions into PurchasedAddonsState updates on stateCallback; locationId
 * and reservationId are fixed per instance and used for every fetch and navigation.
 */
class PurchasedAddonsPresenter(
    override val stateCallback: StateView<PurchasedAddonsState>,
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics,
    private val resources: Resources,
    private val purchasesUtil: OrderSummaryBuilder,
    rowLabelEventReceiver: PaymentSession<Any?>,
    private val alertManager: AlertDialogHost,
    private val refreshEventRelay: InitializingViewModel,
    private val navigator: Navigator,
    private val locationId: String,
    private val reservationId: String,
    private val tenantRepository: AppConfigRepository,
    activityEventReceiver: PaymentSession<TextContent>
): ActionViewModel<PurchasedAddonsState, AddonsBuyPageState>() {

    /**
     * Holds the collector started by the latest InitialState action so that a repeated
     * InitialState can cancel it before starting a new one.
     */
    private var refreshJob: Job? = null

    /**
     * Both collectors started here run for the life of coroutineScope and are never cancelled by
     * this class.
     */
    init {
        AppLogger.logInit()

        // Only AddonsFlowSucceeded events get through; each one is shown to the user as a Message
        // carrying the event's text.
        activityEventReceiver.session
            .filter {
                AppLogger.logDebugLazy { "filter: ActivityEvent=$it" }
                it is AddonsFlowSucceeded
            }
            .onEach {
                AppLogger.logDebugLazy { "onEach: stateCallback.state = PurchasedAddonsState.View(Message(${it.text}))" }
                stateCallback.state =
                    PurchasedAddonsState.ViewUpdated(viewAction = Message(text = it.text))
            }
            .launchIn(coroutineScope)

        // Row selections drive cancellation; any selected id without the cancel prefix is ignored.
        rowLabelEventReceiver.session
            .filterIsInstance<RowLabelSelected>()
            .onEach {
                AppLogger.logDebugLazy { "onEach: RwoLabelEventRelay.RowLabelSelected=$it" }

                // The prefix match depends on the cancel button ids built in createComponents,
                // which spell out the same text literally; changing one without the other stops
                // cancel taps from opening the alert.
                if (it.id.startsWith(CANCEL_ORDER_ID_PREFIX)) {
                    AppLogger.logDebugLazy { "id.startsWith(CANCEL_ORDER_ID_PREFIX) - show Alert" }

                    val title = resources.getString(R.string.addons_cancel_order_dialog_title)
                    val message = resources.getString(R.string.addons_cancel_order_dialog_body)
                    val negativeActionButtonText =
                        resources.getString(R.string.dialog_cancel)
                    val positiveActionButtonText =
                        resources.getString(R.string.addons_cancel_order_dialog_confirm_action)
                    // Only the positive button gets a callback, so choosing the negative button
                    // just closes the dialog and starts no request.
                    alertManager
                        .showAlert(
                            title,
                            message,
                            positiveActionButtonText = positiveActionButtonText,
                            onPositiveButtonClicked = {
                                val orderId = it.id.drop(CANCEL_ORDER_ID_PREFIX.length)
                                eventAnalytics.track(
                                    AnalyticsEvent.ADDONS_CANCEL_ORDER_TAPPED,
                                    AnalyticsParam("order_id", orderId)
                                )
                                accountRepository
                                    .cancelOrder(orderId)
                                    .onEach { cancelCompletion ->
                                        AppLogger.logDebugLazy { "onEach: cancelCompletion=$cancelCompletion" }

                                        // The cancel request reports progress as ApiState values:
                                        // Loading shows the Loading destination, Success asks for
                                        // a refetch, and Error shows the mapped error text.
                                        when (cancelCompletion) {
                                            is ApiState.Loading -> {
                                                AppLogger.logDebugLazy { "ApiState.Loading" }
                                                stateCallback.state =
                                                    PurchasedAddonsState.ViewUpdated(viewAction = Loading)
                                            }
                                            is ApiState.Success -> {
                                                AppLogger.logDebugLazy { "ApiState.Success - postEvent RefeeshEvent.REFRESHING" }
                                                stateCallback.state =
                                                    PurchasedAddonsState.ViewUpdated(viewAction = EmptyStateDestination)
                                                // Posting REFRESHING feeds the relay that
                                                // handleAction's flatMapLatest listens to, so the
                                                // list reloads without the cancelled order.
                                                refreshEventRelay.post(LoadState.REFRESHING)
                                            }
                                            is ApiState.Error -> {
                                                AppLogger.logDebugLazy { "ApiState.Error" }
                                                // EmptyStateDestination is set before the error
                                                // Message, so the view receives both states in that
                                                // order.
                                                stateCallback.state =
                                                    PurchasedAddonsState.ViewUpdated(viewAction = EmptyStateDestination)
                                                stateCallback.state =
                                                    PurchasedAddonsState.ViewUpdated(
                                                        viewAction = Message(
                                                            text = ErrorMapper.map(cancelCompletion.throwable)
                                                        )
                                                    )
                                            }
                                        }
                                    }
                                    .flowOn(dispatcher.mainDispatcher)
                                    .launchIn(coroutineScope)
                            },
                            negativeButtonText = negativeActionButtonText
                        )
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }


    /**
     * Only two action shapes are handled: a View action, which can start the order-loading
     * pipeline, and Init, which opens the buy flow.
     */
    override fun handleAction(action: AddonsBuyPageState) {
        AppLogger.logEnter()

        when (action) {
            is AddonsBuyPageState.View -> {
                AppLogger.logDebugLazy { "PurchasedAddonsAction.View reservationId=$reservationId" }
                // Only InitialState starts loading; any other viewAction is just logged as an
                // error and changes no state.
                when (action.viewAction) {
                    is InitialState -> {
                        AppLogger.logDebugLazy { "Init" }
                        // Cancelling the previous job first keeps repeated InitialState actions
                        // from stacking several collectors on the same relay.
                        refreshJob?.cancel()
                        refreshJob = refreshEventRelay.events
                            .flatMapLatest {
                                AppLogger.logDebugLazy { "flatMapLatest: RefreshEvent=$it" }
                                // A single fetch of up to 100 orders is made; no further pages are
                                // requested.
                                accountRepository.fetchOrders(
                                    reservationId = reservationId,
                                    pageSize = 100
                                )
                            }
                            .onEach { apiState ->
                                AppLogger.logDebugLazy { "onEach: apiState=$apiState" }

                                when (apiState) {
                                    is ApiState.Loading -> {
                                        AppLogger.logDebugLazy { "ApiState.Loading" }
                                        stateCallback.state =
                                            PurchasedAddonsState.ViewUpdated(viewAction = Loading)
                                    }
                                    is ApiState.Success -> {
                                        AppLogger.logDebugLazy { "ApiState.Success" }
                                        // The orders list is the second element of the success
                                        // model.
                                        val orders = apiState.model.second
                                        // With no orders left, for example after the last one is
                                        // cancelled, the screen pops to root and neither
                                        // components nor count are updated.
                                        if (orders.isEmpty()) {
                                            AppLogger.logDebugLazy { "navigator.navigateBack" }
                                            navigator.popToRoot()
                                        } else {
                                            // This suspends inside onEach until the tenant config
                                            // emits a non-Loading state; an error state with a
                                            // null model leaves the offset null, so the plain
                                            // header is used. If the config flow completes with
                                            // only Loading values, first throws.
                                            val deferredOrdersTimeOffset = tenantRepository.fetchTenantConfig()
                                                .first { it !is ApiState.Loading }
                                                .model?.deferredOrdersTimeOffset

                                            // The view gets three states in order:
                                            // EmptyStateDestination, then the built components,
                                            // then the total add-on count.
                                            stateCallback
                                                .state =
                                                PurchasedAddonsState.ViewUpdated(viewAction = EmptyStateDestination)
                                            stateCallback
                                                .state =
                                                PurchasedAddonsState.ViewUpdated(
                                                    viewAction = ComponentsUpdated(
                                                        components = createComponents(
                                                            orders = orders,
                                                            isHistory = action.isHistory,
                                                            deferredOrdersTimeOffset = deferredOrdersTimeOffset
                                                        )
                                                    )
                                                )
                                            // The count is the summed order quantity from
                                            // totalOrderQuantity, not the number of orders.
                                            stateCallback.state =
                                                PurchasedAddonsState.AddonsCountUpdated(
                                                    addonsCount = orders.totalOrderQuantity()
                                                )
                                        }
                                    }
                                    is ApiState.Error -> {
                                        AppLogger.logDebugLazy { "ApiState.Error" }
                                        stateCallback.state =
                                            PurchasedAddonsState.ViewUpdated(viewAction = EmptyStateDestination)
                                        stateCallback
                                            .state =
                                            PurchasedAddonsState.ViewUpdated(
                                                viewAction = Message(
                                                    text = ErrorMapper.map(apiState.throwable)
                                                )
                                            )
                                    }
                                }
                            }
                            .flowOn(dispatcher.mainDispatcher)
                            .launchIn(coroutineScope)
                    }
                    else -> {
                        AppLogger.logErrorLazy {
                            "unexpected action.viewAction=${action.viewAction}"
                        }
                    }
                }
            }
            // Init starts the buy flow on the add-ons page for this reservation and location.
            AddonsBuyPageState.Init -> {
                AppLogger.logDebugLazy {
                    "PurchasedAddonsAction.BuyAnother - navigator" +
                            ".startBuyFlowAt(BuyFlowPage.AddOnsPage($reservationId, $locationId)"
                }
                navigator.handleResult(
                    BuyFlowPage.AddOnsPage(
                        reservationId = reservationId,
                        locationId = locationId
                    )
                )
            }
        }
    }

    /**
     * Builds the list top to bottom: an optional header, then for each order a title, one block
     * per order line, an optional cancel button, and a divider. isHistory drops both the header
     * and the cancel buttons.
     */
    private fun createComponents(
        orders: List<Order>,
        deferredOrdersTimeOffset: Int?,
        isHistory: Boolean
    ): List<BaseComponent> {
        AppLogger.logEnter()

        return mutableListOf<BaseComponent>().apply {
            // With an offset of 30, the header is buy_another_deferred_order_text formatted with
            // 30; a null offset gives purchased_addons_header_text.
            if (!isHistory) {
                add(
                    TextComponent(
                        id = "Purchased Add-Ons Header",
                        content = deferredOrdersTimeOffset
                            ?.let {
                                resources.getString(
                                    R.string.buy_another_deferred_order_text,
                                    it
                                ) ?: resources.getString(R.string.purchased_addons_header_text)
                            } ?: resources.getString(R.string.purchased_addons_header_text),
                        verticalPadding = 16
                    )
                )
            }
            orders.forEach { order ->
                AppLogger.logDebugLazy { "order=$order" }

                // The title joins three uppercased parts in the default locale: status text, a
                // space, the add-ons label, " - " and the medium-format placed date.
                val orderTitle = purchasesUtil.getStatusText(order).uppercase(Locale.getDefault()) +
                        " " +
                        resources.getString(R.string.add_ons).uppercase(Locale.getDefault()) +
                        " - " +
                        order.placedDatetime.formatMediumDate().uppercase(Locale.getDefault())
                add(
                    TextComponent(
                        id = "Add-Ons Order Header: ${order.id}",
                        text = orderTitle,
                        topMargin = 12,
                        textColor = ColorRef.ResourceColor(android.R.color.white),
                        style = R.style.TextAppearance_Gritty_Large
                    )
                )

                // Each order line adds three components: the name and price row, the quantity row,
                // and a spacer.
                order.orderLines.forEach { orderLine ->
                    add(
                        DualTextComponent(
                            id = "Order Line Title: ${orderLine.id}",
                            leadingLabel = orderLine.productName,
                            trailingLabel = orderLine.total.toDoubleOrNull()?.formatCurrency(
                                order.currency
                            ) ?: "",
                            leadingTextColorId = ColorRef.ResourceColor(android.R.color.white), trailingTextColorId = ColorRef.ResourceColor(android.R.color.white),
                            leadingTextStyle = R.style.TextAppearance_Gritty_Bold,
                            trailingTextStyle = R.style.TextAppearance_Gritty_Medium,
                            isClickable = false
                        )
                    )
                    // The quantity row reads as the quantity label, ": ", the quantity and the
                    // line's attribute suffix, so a quantity of 2 gives "<label>: 2" followed by
                    // any suffix.
                    add(
                        TextComponent(
                            id = "Order QTY & Line Variants: ${orderLine.id}",
                            content = GrittyApplication.instance.resources.getString(R.string.classes_item_qty_text) +
                                    ": ${orderLine.quantity}${orderLine.displayAttributesSuffix()}",
                            textColorId = ColorRef.ResourceColor(android.R.color.white)
                        )
                    )
                    add(
                        SpacerComponent(
                            id = "Order Line Bottom Padding: ${orderLine.id}",
                            dpHeight = 20,
                            colorResId = ColorRef.ResourceColor(android.R.color.white)
                        )
                    )
                }

                // Cancel buttons are added only for current orders, and each id has the form the
                // init collector's prefix check expects.
                if (!isHistory) {
                    add(
                        ButtonComponent(
                            id = "Cancel Order: ${order.id}",
                            label = resources.getString(R.string.cancel_order_button_text),
                            buttonStyle = ButtonStyle.GRAY,
                            rightPadding = 100,
                        )
                    )
                    add(
                        SpacerComponent(
                            id = "Cancel Button Bottom Padding: ${order.id}",
                            dpHeight = 20,
                            colorResId = ColorRef.ResourceColor(android.R.color.white)
                        )
                    )
                }
                // A divider follows every order, the last one included.
                add(
                    DividerComponent(
                        id = "Order Divider: ${order.id}",
                        startPaddingDp = 16,
                        endPaddingDp = 16
                    )
                )
            }
        }.also {
            AppLogger.logDebugLazy { "components=$it" }
        }
    }

    companion object {
        // Cancel button row ids carry the order id after this prefix.
        private const val CANCEL_ORDER_ID_PREFIX = "Cancel Order: "
    }
}
