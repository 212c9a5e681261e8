/*
 * Turns add-on page events into page states and passes each one to stateCallback. When it is
 * created, it starts forwarding add-on activity events as messages. A View event carrying
 * ErrorStateDestination starts a flow that combines sectioned and featured products. Each combined
 * emission becomes a loading state, an error state, or a set of states holding the components and
 * the cart. CartTapped either opens checkout or posts an empty-cart message. flowJob holds the
 * product collection started by the latest View event.
 */
package addons.buy

import android.content.res.Resources
import app.activityevents.ActionViewModel
import app.activityevents.AddOnAddedToCart
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.ComponentsUpdated
import app.activityevents.EmptyStateDestination
import app.activityevents.ErrorHandler
import app.activityevents.ErrorStateDestination
import app.activityevents.Message
import app.activityevents.NotFoundDestination
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.activityevents.session
import app.feedback.holders.Component
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.api.combineStates
import app.logging.AppLogger as XplorLogger
import checkout.BuyFlowPage
import checkout.CheckoutDestination as BuyFlowType
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.models.ProductSection
import com.caldano.gritty.ui.components.AddonComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AddonsBuyPagePresenter(
	override val stateCallback: ErrorHandler<PageState>,
	private val dispatcher: DispatcherPair,
	private val coroutineScope: CoroutineScope,
	private val addonProductRepository: ReservationCartRepository,
	private val resources: Resources,
	private val locationId: String,
	private val reservationId: String,
	private val navigator: Navigator,
	private val tenantRepository: AppConfigRepository,
	activityEventReceiver: PaymentSession<TextContent>
) : ActionViewModel<PageState, AddonsEvent>() {
	/**
	 * Holds the product collection from the latest initializing View event. It is cancelled before
	 * a replacement starts, so only one collection updates the page at a time.
	 */
	private var flowJob: Job? = null

	init {
		XplorLogger.logInit()

		// add-on activity events are shown as messages
		activityEventReceiver.session.filter {
			XplorLogger.logDebug { "filter: ActivityEvent=$it" }
			it is AddOnAddedToCart || it is AddonsFlowSucceeded
		}.onEach {
			XplorLogger.logDebug { "onEach: stateCallback.state = AddonsBuyPageState.View(Message(${it.text}))" }
			stateCallback.onError(PageState.ViewState(Message(it.text)))
		}
			.launchIn(coroutineScope)
	}

	/**
	 * Builds a flat list: header spacer and header text, then each section's title and spacers,
	 * then an AddonComponent and a divider for each product. For example, sections holding 2 and 1
	 * products give 2 + (2 + 4) + (3 + 2) = 13 components.
	 */
	private fun buildComponents(productSections: List<ProductSection>, deferredOrdersTimeOffset: Int?): List<Component> {
		XplorLogger.logEnter()
		val components = mutableListOf<Component>()

		components += SpacerComponent("Purchased Add-Ons Header Top Padding", 8, ColorRef.ResourceColor(R.color.screenBackground))
		// A non-null deferredOrdersTimeOffset is formatted into the time-aware header string. A
		// null offset uses the plain header.
		val addonsHeader = deferredOrdersTimeOffset?.let { offset ->
			resources.getString(R.string.addons_purchased_header_with_time, offset) ?: resources.getString(R.string.addons_purchased_header)
		} ?: resources.getString(R.string.addons_purchased_header)

		components += TextComponent("Purchased Add-Ons Header", addonsHeader, 8)

		productSections.forEachIndexed { index, section ->
			if (index != 0) {
				components += SpacerComponent("Add-On Section: ${section.id} Top Padding", 8, ColorRef.ResourceColor(R.color.screenBackground))
			}
			components += TextComponent(
				id = "Add-On Section: ${section.id}",
				content = section.name ?: resources.getString(R.string.addons_purchased_photo_section_header),
				verticalPadding = 8,
				textStyle = R.style.XplorTheme_Body1_Strong
			)
			components += SpacerComponent("Add-On Section: ${section.id} Bottom Padding", 4, ColorRef.ResourceColor(R.color.screenBackground))

			section.products.forEach { product ->
				components += AddonComponent(
					addon = product,
					widthType = AddonComponent.Companion.WidthType.FullWidth,
					locationId = locationId,
					reservationId = reservationId
				)

				components += DividerComponent(
					id = "Add-On Divider: ${product.id}",
					startPaddingDp = 16,
					endPaddingDp = 16,
					dividerColor = ColorRef.ResourceColor(R.color.defaultDividerColor)
				)
			}
		}

		XplorLogger.logDebug { "components=$components" }
		return components
	}

	/**
	 * ErrorStateDestination is the only View action that starts loading. All other View actions
	 * are just logged.
	 */
	override fun handleAction(action: AddonsEvent) {
		XplorLogger.logEnter()

		when (action) {
			is AddonsEvent.View -> when (action.viewAction) {
				ErrorStateDestination -> {
					XplorLogger.logDebug { "AddonsBuyPageAction.View -> Init" }
					// Cancelling first means a repeated init event replaces the earlier combine
					// job instead of adding a second one.
					flowJob?.cancel()
					flowJob = combine(
						addonProductRepository.getSectionedProducts(),
						addonProductRepository.getFeaturedProducts()
					) { addons, cart ->
						XplorLogger.logDebug { "combine/transform addons=$addons, cart=$cart" }
						// combineStates folds the two repository states into one ApiState. The
						// when chooses the page update from that result.
						when (val state = listOf(addons, cart).combineStates()) {
							is ApiState.Loading -> {
								XplorLogger.logDebug { "ApiState.Loading" }
								// While either source is still loading, NotFoundDestination is
								// sent as the view state.
								stateCallback.onError(PageState.ViewState(NotFoundDestination))
							}
							is ApiState.Success -> {
								XplorLogger.logDebug { "ApiState.Success" }
								// Suspends until the tenant config flow emits its first
								// non-Loading state. Only that single value is read for this
								// emission.
								val tenantConfigApiState = tenantRepository.fetchTenantConfig()
									.first { apiState -> apiState !is ApiState.Loading }
								val deferredOrdersTimeOffset = tenantConfigApiState.model?.deferredOrdersTimeOffset

								// Every success emission sends these states in order:
								// EmptyStateDestination, then the rebuilt components, then the
								// cart state.
								stateCallback.onError(PageState.ViewState(EmptyStateDestination))

								val addonsModel = addons.model!!
								stateCallback.onError(PageState.ViewState(ComponentsUpdated(buildComponents(addonsModel, deferredOrdersTimeOffset))))

								val cartModel = cart.model!!
								// True when the cart has no line items. It picks the empty or full
								// cart icon and is passed along with it.
								val cartItemCount = cartModel.lineItems.isEmpty()
								stateCallback.onError(
									PageState.CartState(
										if (cartItemCount) R.drawable.ic_cart_icon_empty else R.drawable.ic_cart_icon_full,
										cartItemCount
									)
								)
							}
							is ApiState.Error -> {
								XplorLogger.logDebug { "ApiState.Error" }
								stateCallback.onError(PageState.ViewState(EmptyStateDestination))
								// An error emission sends EmptyStateDestination and then a message
								// built from the throwable by ErrorMapper.
								stateCallback.onError(PageState.ViewState(Message(ErrorMapper.toMessage(state.throwable))))
							}
						}
					}.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
				}
				else -> {
					XplorLogger.logWarning {"unexpected action.viewAction=${action.viewAction}" }
				}
			}
			is AddonsEvent.CartTapped -> {
				XplorLogger.logDebug { "AddonsBuyPageAction.View -> AddonsBuyPageAction.CartTapped" }
				// The empty flag comes from the event itself. A non-empty cart opens checkout with
				// AddOns for this reservation and location; an empty cart only shows an error
				// message.
				if (!action.isCartEmpty) {
					XplorLogger.logDebug { "navigator.startBuyFlowAt(BuyFlowPage.CheckoutPage(BuyFlowType.AddOns(${reservationId}, ${locationId}))" }
					navigator.startBuyFlowAt(BuyFlowPage.CheckoutPage(BuyFlowType.AddOns(reservationId, locationId)))
				} else {
					stateCallback.onError(PageState.ViewState(Message(resources.getString(R.string.addons_screen_empty_cart_error))))
				}
			}
		}
	}
}
