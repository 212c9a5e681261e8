/*
 * Turns a paging request into a fetch of one page of orders and streams the fetch's progress to a
 * listener as component states. handleAction cancels any earlier fetch and asks the repository for
 * the next page. Each Loading, Success or Error emission becomes a fixed sequence of setState
 * calls. On success, buildComponents expands each order into summary components from the builder,
 * followed by a divider. The only state kept between calls is the job of the latest fetch.
 */
package app.account

import android.content.res.Resources
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.feedback.holders.Component2
import app.logging.AppLogger.logEntry
import app.logging.AppLogger.logInit
import app.logging.AppLogger.logLazy
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.Pagination
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.OrderStatus
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PurchasesActionHandler(
    private val coroutineScope: CoroutineScope,
    private val stateCallback: ComponentsListenerRegistry,
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val purchasesUtil: OrderSummaryBuilder
) {
    init { logInit() }

    /**
     * This is the job of the running fetch. It is replaced on each request, so only the newest
     * page's emissions reach stateCallback.
     */
    private var fetchJob: Job? = null

    fun handleAction(action: OrderPagingState) {
        logEntry()
        when (action) {
            is OrderPagingState.LoadNextPage -> {
                logLazy { loadNextPageLogMessage() }
                // Page 0 marks a fresh list, so the listener is told to clear first. This happens
                // even when the bounds check below then returns without fetching.
                if (action.currentPage == 0) {
                    stateCallback.setState(ComponentsState.Empty)
                }
                // Example: currentPage 2 with maxPage 5 fetches page 3, but currentPage 5 with
                // maxPage 5 fetches nothing.
                if (action.currentPage >= action.maxPage) {
                    return
                } else {
                    val orderStatus: OrderStatus? = if (action.orderStatus == OrderStatus.COMPLETED) {
                        // COMPLETED requests orders of every status; DEFERRED ones are skipped when building components
                        null
                    } else {
                        action.orderStatus
                    }
                    // Cancelling first stops an older, slower fetch from emitting after the new
                    // one starts.
                    fetchJob?.cancel()
                    // flowOn moves the fetch and the onEach handler upstream of it onto the main
                    // dispatcher. launchIn starts collection in the given scope and returns the
                    // job kept here.
                    fetchJob = accountRepository.fetchOrders(status = orderStatus, page = action.currentPage + 1)
                            .onEach { orderState ->
                                logLazy { onEachLogMessage(orderState) }
                                when (orderState) {
                                    is ApiState.Loading -> {
                                        logLazy { loadingLogMessage() }
                                        stateCallback.setState(ComponentsState.Idle)
                                    }
                                    is ApiState.Success -> {
                                        logLazy { successLogMessage() }
                                        // On success, the listener first sees Loading. It then
                                        // sees ComponentsUpdated with the built components plus
                                        // the page and page count taken from the Pagination half
                                        // of the pair.
                                        stateCallback.setState(ComponentsState.Loading)
                                        val orders = orderState.model.second
                                        val page = orderState.model.first.page
                                        val pages = orderState.model.first.pages
                                        // The original action.orderStatus is passed here, not the
                                        // nulled request status, so buildComponents can still drop
                                        // DEFERRED orders under COMPLETED.
                                        val components = buildComponents(orders, page, action.orderStatus)
                                        stateCallback.setState(
                                                ComponentsState.ComponentsUpdated(
                                                        components,
                                                        page,
                                                        pages
                                                )
                                        )
                                    }
                                    is ApiState.Error -> {
                                        logLazy { errorLogMessage() }
                                        // Errors produce three states in this order: Loading, then
                                        // the message mapped by ErrorMapper, then Dismissed.
                                        stateCallback.setState(ComponentsState.Loading)
                                        val error = ErrorMapper.mapError(orderState.throwable)
                                        stateCallback.setState(ComponentsState.Message(error))
                                        stateCallback.setState(ComponentsState.Dismissed)
                                    }
                                }
                            }
                            .flowOn(dispatcher.mainDispatcher)
                            .launchIn(coroutineScope)
                }
            }
        }
    }

    /**
     * Builds the list for one page. An empty page 1 becomes a single text component holding the
     * empty-list message. Otherwise, each kept order adds the builder's components followed by a
     * divider named after its id. An empty later page yields an empty list, and so does a
     * COMPLETED page whose orders are all DEFERRED.
     */
    private fun buildComponents(it: List<Order>, page: Int, orderStatus: OrderStatus?): List<Component2> {
        logEntry()
        return when {
            it.isEmpty() && page == 1 -> {
                val components = listOf(
                        TextComponent("Empty Orders", resources.getString(
                                R.string.empty_order_list_message))
                )
                components
            }
            else -> {
                val components = mutableListOf<Component2>()
                it.forEach { order ->
                    if (orderStatus == OrderStatus.COMPLETED && order.status == OrderStatus.DEFERRED) {
                        return@forEach
                    }
                    val builtComponent = purchasesUtil.buildComponents(order)
                    components.addAll(builtComponent)
                    val itemsDivider = DividerComponent("Order Divider ${order.id}")
                    components.add(itemsDivider)
                }
                logLazy { componentsLogMessage(components) }
                components
            }
        }
    }

    private fun componentsLogMessage(components: MutableList<Component2>) = "components=$components"

    private fun loadNextPageLogMessage(): String = "AllPurchasesAction.LoadNextPage"

    private fun onEachLogMessage(orderState: ApiState<Pair<Pagination, List<Order>>>?) = "onEach: orderState=$orderState"

    private fun errorLogMessage(): String = "ApiState.Error"

    private fun loadingLogMessage(): String = "ApiState.Loading"

    private fun successLogMessage(): String = "ApiState.Success"

}
