/*
 * Builds and drives the account purchases section. The init block listens for row selections from
 * the payment session. When one of the two header ids matches, it tracks an analytics event and
 * opens AllPurchasesFragment filtered by DEFERRED or COMPLETED. handleAction starts a load that
 * combines two order fetches and turns their merged ApiState into Loading, Idle, ComponentsUpdated
 * or Message states on the PurchasesListenerRegistry. createComponents gives the header rows the
 * same id strings that the init block matches, so both places must change together.
 */
package app.account

import app.feedback.holders.Component
import android.content.res.Resources
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import app.api.combineStates
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.OrderStatus
import com.caldano.gritty.ui.components.labels.DualTextComponent
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dordera.RowLabelEventRelay

/**
 * Class which will handle the logic for the account purchases module.
 */
class AccountPurchasesPresenter(
    private val coroutineScope: CoroutineScope,
    private val stateCallback: PurchasesListenerRegistry,
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val purchasesUtil: OrderSummaryBuilder,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    rowLabelEventReceiver: PaymentSession<*>
) {

    /**
     * Runs at construction and launches into coroutineScope, so the selection listener lives as
     * long as that scope, independent of any load started by handleAction.
     */
    init {
        AppLogger.start()
        rowLabelEventReceiver.session()
            .filterIsInstance<RowLabelEventRelay.Companion.RowLabelSelected>()
            .onEach { AppLogger.debug { rowSelectedMessage(it) }
                // Ids are compared as literal strings, and any selection whose id matches neither
                // header is ignored. Both header variants built in createComponents (clickable
                // DualTextComponent and plain TextComponent) carry these ids.
                when (it.id) {
                    "AccountPurchasesStateMachine_PENDING_PURCHASES_HEADER_ID" -> {
                        AppLogger.debug { pendingHeaderMessage() }
                        eventAnalytics.track(ReserveModalEvent.ACCOUNT_PENDING_PURCHASES_VIEWED)
                        AppLogger.debug { pendingNavigationMessage() }
                        // The pending list is opened with OrderStatus.DEFERRED and the awaiting
                        // title, matching the status used by the pending fetch in handleAction.
                        navigator.openScreen(
                            AllPurchasesFragment.newInstance(
                                resources.getString(R.string.account_awaiting_purchases_title),
                                OrderStatus.DEFERRED
                            )
                        )
                    }
                    "AccountPurchasesStateMachine_COMPLETED_PURCHASES_HEADER_ID" -> {
                        AppLogger.debug { completedHeaderMessage() }
                        eventAnalytics.track(ReserveModalEvent.ACCOUNT_COMPLETED_PURCHASES_VIEWED)
                        AppLogger.debug { completedNavigationMessage() }
                        // The completed list is opened with OrderStatus.COMPLETED, while the
                        // preview section shows every fetched order whose status is not DEFERRED.
                        navigator.openScreen(
                            AllPurchasesFragment.newInstance(
                                resources.getString(R.string.account_completed_purchases_title),
                                OrderStatus.COMPLETED
                            )
                        )
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * Only AccountEventNone is handled; the when is a statement, so any other AccountEvent does
     * nothing.
     */
    fun handleAction(action: AccountEvent) {
        AppLogger.trace()
        when (action) {
            AccountEvent.AccountEventNone -> {
                AppLogger.debug { initActionMessage() }
                // Cancelling the previous collection keeps repeated events from stacking
                // collectors that would all write states into the same registry.
                loadJob?.cancel()

                // combine first emits once both fetches have emitted, then again on every later
                // emission from either, using the latest value of each. flowOn(mainDispatcher)
                // applies upstream, so this transform and its setState calls run on the main
                // dispatcher. The second fetch has no status filter, which is why createComponents
                // filters out DEFERRED orders.
                loadJob = combine(
                    accountRepository.fetchOrders(
                        status = OrderStatus.DEFERRED,
                        pageSize = 100
                    ),
                    accountRepository.fetchOrders(
                        pageSize = 100
                    ),
                ) { pendingOrders, completedOrders ->
                    AppLogger.debug { combinedStateMessage(pendingOrders, completedOrders) }

                    // The merged state only picks the branch; on Success the order lists are still
                    // read from each individual state.
                    val state = listOf(pendingOrders, completedOrders).combineStates()
                    when (state) {
                        is ApiState.Loading -> {
                            AppLogger.debug { loadingStateMessage() }
                            stateCallback.setState(AccountPurchasesState.Loading)
                        }
                        is ApiState.Success -> {
                            AppLogger.debug { successStateMessage() }
                            // Idle is set before ComponentsUpdated, so observers leave Loading
                            // before the new components arrive; the Error branch follows the same
                            // order with Message.
                            stateCallback.setState(AccountPurchasesState.Idle)
                            // Relies on both individual states having a non-null model whenever
                            // the merged state is Success; a null model throws inside the flow.
                            // The order list is the second element of the model.
                            val pending = pendingOrders.model!!.second
                            val completed = completedOrders.model!!.second
                            val components = createComponents(pending, completed)
                            stateCallback.setState(AccountPurchasesState.ComponentsUpdated(components))
                        }
                        is ApiState.Error -> {
                            AppLogger.debug { errorStateMessage() }
                            stateCallback.setState(AccountPurchasesState.Idle)
                            // The throwable from the merged Error state is turned into the
                            // user-facing message by ErrorMapper.
                            val message = ErrorMapper.map(state.throwable)
                            stateCallback.setState(
                                AccountPurchasesState.Message(message)
                            )
                        }
                    }
                }
                    .onEach { AppLogger.debug { stateMessage(it) } }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }

    /**
     * Creates components using OrderSummaryBuilder
     */
    private fun createComponents(pendingOrders: List<Order>, completedOrders: List<Order>): List<Component> {
        AppLogger.trace()
        val components = mutableListOf<Component>()
        // Caps each section at two order cards. A "see all" header appears only when there are
        // more. Example: 3 pending orders give a clickable header with count 3 and two cards.
        // Exactly 2 give the plain header and two cards. 0 give the plain header and the
        // empty-state text.
        val orderPreviewSize = 2
        val pendingOrdersSize = pendingOrders.size

        /* Building Pending orders section */
        if (pendingOrdersSize > orderPreviewSize) {
            // The pending count is formatted into the leading label, and isClickable lets this row
            // produce the selection handled in init.
            components.add(
                DualTextComponent(
                    id = "AccountPurchasesStateMachine_PENDING_PURCHASES_HEADER_ID",
                    leadingLabel = resources.getString(
                        R.string.account_all_awaiting_purchases_button_title,
                        pendingOrdersSize
                    ),
                    trailingLabel = resources.getString(R.string.see_all),
                    16,
                    leadingTextStyle = R.style.AppTextStyle_Title1,
                    trailingIcon = Icon(R.drawable.arrow_right_icon),
                    trailingTextStyle = R.style.AppTextStyle_Title3,
                    isClickable = true
                )
            )
        } else {
            components.add(
                TextComponent(
                    id = "AccountPurchasesStateMachine_PENDING_PURCHASES_HEADER_ID",
                    content = resources.getString(R.string.account_awaiting_purchases),
                    16,
                    textStyle = R.style.AppTextStyle_Title1
                )
            )
        }

        // Each previewed order adds a divider followed by whatever components OrderSummaryBuilder
        // returns for it, so card size depends on the builder.
        if (pendingOrders.isNotEmpty()) {
            /* Pending Order Cards */
            pendingOrders
                .take(orderPreviewSize)
                .forEach { order ->
                    components.add(
                        DividerComponent(
                            id = "Pending Order Card Top Divider: ${order.id}"
                        )
                    )

                    // Divider ids embed the order id so each card's divider stays distinct within
                    // the list.
                    components.addAll(
                        purchasesUtil.buildComponents(
                            order
                        )
                    )
                }
        } else {
            components.add(
                TextComponent(
                    id = "No Pending Purchases title",
                    content = resources.getString(R.string.no_pending_purchases),
                    8,
                    textStyle = R.style.AppTextStyle_Body1
                )
            )
        }

        /* Building Completed orders section */
        val completedFilteredOrders = completedOrders.filter { order ->
                AppLogger.debug { orderFilterMessage(order) }

                // Example: 5 fetched orders, 2 of them DEFERRED, leave 3 here, so the completed
                // header shows 3 with "see all" and two cards. Counts come from at most one page
                // of 100 orders.
                order.status != OrderStatus.DEFERRED
            }

        // The header decision and the count use the filtered size, not the raw completedOrders
        // size.
        if (completedFilteredOrders.size > orderPreviewSize) {
            components.add(
                DualTextComponent(
                    id = "AccountPurchasesStateMachine_COMPLETED_PURCHASES_HEADER_ID",
                    leadingLabel = resources.getString(
                        R.string.account_all_completed_purchases_button_title,
                        completedFilteredOrders.size
                    ),
                    trailingLabel = resources.getString(R.string.see_all),
                    16,
                    leadingTextStyle = R.style.AppTextStyle_Title1,
                    trailingIcon = Icon(R.drawable.arrow_right_icon),
                    trailingTextStyle = R.style.AppTextStyle_Title3,
                    isClickable = true
                )
            )
        } else {
            components.add(
                TextComponent(
                    id = "AccountPurchasesStateMachine_COMPLETED_PURCHASES_HEADER_ID",
                    content = resources.getString(R.string.account_completed_purchases),
                    16,
                    textStyle = R.style.AppTextStyle_Title1
                )
            )
        }

        if (completedFilteredOrders.isNotEmpty()) {
            /* Completed Order Cards */
            completedFilteredOrders
                .take(orderPreviewSize)
                .forEach { order ->
                    components.add(
                        DividerComponent(
                            id = "Completed Order Card Top Divider: ${order.id}"
                        )
                    )

                    components.addAll(
                        purchasesUtil.buildComponents(
                            order
                        )
                    )
                }
        } else {
            components.add(
                TextComponent(
                    id = "No Completed Purchases title",
                    content = resources.getString(R.string.no_completed_purchases),
                    8,
                    textStyle = R.style.AppTextStyle_Body1
                )
            )
        }
        AppLogger.debug { componentsMessage(components) }

        // The resulting order is always: pending header, pending cards or empty text, completed
        // header, completed cards or empty text.
        return components
    }

    /**
     * Holds the collection started by the latest load so the next handleAction call can cancel it;
     * null until the first AccountEventNone.
     */
    private var loadJob: Job? = null

    /**
     * This and the following helpers only build strings for the AppLogger.debug lambdas above and
     * have no effect on state or navigation.
     */
    private fun completedNavigationMessage(): String {
        return "navigator.push(AllPurchasesFragment)"
    }

    private fun completedHeaderMessage(): String {
        return "COMPLETED_PURCHASES_HEADER_ID"
    }

    private fun pendingNavigationMessage(): String {
        return "navigator.push(AllPurchasesFragment)"
    }

    private fun pendingHeaderMessage(): String {
        return "PENDING_PURCHASES_HEADER_ID"
    }

    private fun rowSelectedMessage(it: RowLabelEventRelay.Companion.RowLabelSelected): String {
        return "onEach: rowLabelEventReceiver RowLabelEventRelay.RowLabelSelected=$it"
    }

    private fun componentsMessage(components: List<Any>): String {
        return "components=$components"
    }

    private fun orderFilterMessage(order: Order): String {
        return "filter: Order=$order"
    }

    private fun combinedStateMessage(
        pendingOrders: ApiState<*>, completedOrders: ApiState<*>,
    ): String {
        return "combine/transform: pendingOrders=$pendingOrders, completedOrders=$completedOrders"
    }

    private fun errorStateMessage(): String {
        return "ApiState.Error"
    }

    private fun successStateMessage(): String {
        return "ApiState.Success"
    }

    private fun loadingStateMessage(): String {
        return "ApiState.Loading"
    }

    private fun initActionMessage(): String {
        return "AccountPurchasesAction.Init"
    }

    /**
     * Takes Unit because the combine transform yields Unit, so this log records only that an
     * emission was handled.
     */
    private fun stateMessage(it: Unit): String {
        return "onEach: $it"
    }
}
