/*
 * Turns one product and the shopper's variant choice into a CTA button state and a list of UI
 * components, and pushes both to the CheckoutStateInjector. The init block subscribes to the
 * variant selection session on the default dispatcher. For each selection it resolves the selected
 * variant, builds the price and quantity label, injects the CTA state and then the rebuilt
 * components. handleAction handles cart events. Idle builds the same pair for a selection with
 * nothing chosen. AddToCart checks the gift card fields and launches a combined purchase and
 * featured-products request, whose merged state becomes a closed, track-add-to-cart or error
 * state. TrackAddToCart records analytics and hides the screen, and InvalidSelection reports the
 * first section left unchosen.
 */
package checkout

import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MixpanelTracker
import android.content.res.Resources
import app.api.combineStates
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.ProductCartFormErrors
import com.caldano.gritty.api.models.principalMessage
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.ProductRepository
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.ui.components.GiftCardDetailComponent
import com.caldano.gritty.ui.components.ProductDetailHeaderComponent
import com.caldano.gritty.ui.components.SelectVariantComponent
import com.caldano.gritty.ui.components.VariantQtyComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import app.featureflags.FeatureFlagStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger as Logger
import app.membership.isGiftCard
import app.membership.priceForQuantity
import app.analytics.AnalyticsEvent
import java.util.Locale

/** Builds the product detail components and handles product detail actions. */
class ProductDetailController(
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val stateCallback: CheckoutStateInjector,
    private val productDetailStateUtil: ProductDetailComponents,
    private val giftCardOptionsStateFlow: MutableStateFlow<GiftCardOptions>,
    private val coroutineScope: CoroutineScope,
    private val themePersistence: ThemeSettings,
    variantSelectionEventReceiver: PaymentSession<VariantSelection>,
    val product: Product,
    val addOn: Boolean,
    private val productRepository: ProductRepository,
    private val marianaSettings: SettingsHolder,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val featureFlagManager: FeatureFlagStore,
) {
    /**
     * Holds the add-to-cart collection launched by handleAction. Each AddToCart cancels it before
     * doing anything else, so at most one purchase flow started by this controller is still
     * sending states.
     */
    private var actionJob: Job? = null

    /**
     * The subscription starts as soon as the controller is constructed and is launched in
     * coroutineScope. It keeps running until that scope is cancelled, with no separate stop call
     * on the controller.
     */
    init {
        Logger.created()
        // Rebuilds the CTA state and the components whenever the variant selection changes.
        variantSelectionEventReceiver
            .session()
            .onEach { variantSelection ->
                Logger.verbose {
                    "onEach: variantSelectionEventReceiver variantSelection=$variantSelection"
                }
                // resolveSelection matches the raw selection against the product. The result
                // supplies the label, the CTA quantity and the selection handed to every selector
                // component.
                val selectedVariant = productDetailStateUtil.resolveSelection(product, variantSelection)
                // buildSelectionLabel returns a pair: the first element is the price text and the
                // second the quantity text. Both go into the CTA state unchanged.
                val (priceWithSelectedVariants, quantityString) =
                    productDetailStateUtil.buildSelectionLabel(addOn, product, selectedVariant)
                val isGiftCard = product.isGiftCard
                val qty = selectedVariant.qty
                // The CTA state carries the variant's own qty, unlike the Idle path, which always
                // sends 1.
                stateCallback.injectMembers(
                    CheckoutState.CTAButtonState(
                        priceWithSelectedVariants,
                        quantityString,
                        isGiftCard,
                        qty,
                        selectedVariant,
                    )
                )
                // Components are built and injected after the CTA state, so for each selection the
                // CTA update reaches the injector first.
                val components = buildComponents(selectedVariant, quantityString)
                stateCallback.injectMembers(CheckoutState.ComponentsUpdated(components))
            }
            .flowOn(dispatcher.defaultDispatcher)
            .launchIn(coroutineScope)
    }

    /** Builds the list of UI components for the given variant selection. */
    private fun buildComponents(
        variantSelection: VariantSelection,
        priceWithSelectedVariants: String?,
    ): List<Any?> {
        // The layout is chosen by addOn alone. Add-ons get a compact title, price and description
        // block with one selector per variant section and a quantity selector. Other products get
        // a header, then either gift card details or the detail sections taken from
        // ProductDetailComponents.
        Logger.called()
        // The element type is Any? because the list mixes several component classes with whatever
        // the helper methods return.
        val components: MutableList<Any?> =
            when (addOn) {
                // Add-on layout, built in display order.
                true -> {
                    mutableListOf<Any?>().apply {
                        // When product.name is null, the title falls back to the
                        // add_on_default_name string resource.
                        add(
                            TextComponent(
                                id = "Addon Title",
                                text = product.name
                                    ?: resources.getString(R.string.add_on_default_name),
                                bottomMargin = 16,
                                textColor = ColorRef.ThemeAttr(themePersistence.textSize),
                                backgroundColor = ColorRef.ThemeAttr(themePersistence.themeId),
                                style = com.caldano.gritty.ui.utils.R.style.TextAppearance_GrittyTheme_Title_h4,
                            )
                        )
                        // The price text is whatever priceForQuantity makes of the passed string.
                        // A null result shows as empty text rather than hiding the component.
                        add(
                            TextComponent(
                                id = "Addon Price",
                                text = product.priceForQuantity(priceWithSelectedVariants) ?: "",
                                textColor = ColorRef.ThemeAttr(themePersistence.textSize),
                                backgroundColor = ColorRef.ThemeAttr(themePersistence.themeId),
                                topMargin = 8,
                                style = com.caldano.gritty.ui.utils.R.style.TextAppearance_GrittyTheme_Headline_h5,
                            )
                        )
                        // Two 8dp spacers with the same id follow each other. The first is tinted
                        // with the theme attribute, and the second with white, the same colour as
                        // the description text below.
                        add(
                            SpacerComponent(
                                id = "Addon Price Bottom Padding",
                                dpHeight = 8,
                                ColorRef.ThemeAttr(themePersistence.textSize),
                            )
                        )
                        add(
                            SpacerComponent(
                                id = "Addon Price Bottom Padding",
                                dpHeight = 8,
                                ColorRef.Resource(android.R.color.white),
                            )
                        )
                        // A null description shows as empty text.
                        add(
                            TextComponent(
                                id = "Addon Description",
                                text = product.description ?: "",
                                textColor = ColorRef.Resource(android.R.color.white),
                                topMargin = 8,
                                style = com.caldano.gritty.ui.utils.R.style.TextAppearance_GrittyTheme_Body_b2,
                            )
                        )

                        // One SelectVariantComponent is added per entry of variantSections, in
                        // that map's iteration order. optionValuesFor receives the current
                        // selection along with the section title, so the values it returns are
                        // computed for what is already chosen.
                        product.variantSections.forEach { (sectionTitle, variantOptions) ->
                            val optionValues =
                                productDetailStateUtil.optionValuesFor(
                                    product,
                                    sectionTitle,
                                    variantSelection,
                                )
                            add(
                                SelectVariantComponent(
                                    sectionTitle,
                                    variantSelection,
                                    variantOptions,
                                    optionValues,
                                )
                            )
                        }
                        // A 16dp white spacer separates the variant selectors from the quantity
                        // selector, which is always the last component in the add-on layout.
                        add(
                            SpacerComponent(
                                "Addon Price Bottom Padding",
                                16,
                                ColorRef.Resource(android.R.color.white),
                            )
                        )
                        add(VariantQtyComponent("Addon Qty Selector", variantSelection))
                    }
                }
                else -> {
                    // Full product layout: top padding, the header for the whole product, then
                    // padding before the type-specific part.
                    mutableListOf<Any?>().apply {
                        add(SpacerComponent("Product Detail Page Top Padding", 16))
                        add(
                            ProductDetailHeaderComponent(
                                "Product Detail Header Component Id",
                                product,
                            )
                        )
                        add(SpacerComponent("Product Detail Header Divider Top Padding", 16))
                        // Gift cards swap all the detail sections for a divider between two 4dp
                        // spacers and a GiftCardDetailComponent.
                        when (product.isGiftCard) {
                            true -> {
                                add(SpacerComponent("Gift Card Top Spacer", 4))
                                add(DividerComponent("Gift Card Divider"))
                                add(SpacerComponent("Gift Card Bottom Spacer", 4))
                                add(GiftCardDetailComponent())
                            }
                            else -> {
                                // Detail sections are appended in a fixed order: usages, guest
                                // usages, expiration, commitment, credit quantity, the optional
                                // cancellation copy, and the description last.
                                addAll(productDetailStateUtil.usagesComponents(product))
                                addAll(productDetailStateUtil.guestUsagesComponents(product))
                                addAll(productDetailStateUtil.expirationComponents(product))
                                addAll(productDetailStateUtil.commitmentComponents(product))
                                addAll(productDetailStateUtil.creditQuantityComponents(product))
                                // Cancellation copy needs both the feature flag and
                                // shouldShowCancellationCopy to be exactly true. A null flag on
                                // the product counts as false.
                                if (
                                    featureFlagManager.getEnableCancelMembership() &&
                                        product.shouldShowCancellationCopy == true
                                ) {
                                    addAll(productDetailStateUtil.cancellationComponents())
                                }
                                addAll(productDetailStateUtil.descriptionComponents(product))
                            }
                        }
                    }
                }
            }
        Logger.verbose { "components=$components" }
        return components
    }

    /**
     * compareAndSet swaps in blank options only while the flow still holds
     * previousGiftCardOptions. If another writer stored a different value in the meantime, that
     * newer value is kept and nothing changes.
     */
    fun resetGiftCardOptions(previousGiftCardOptions: GiftCardOptions) {
        Logger.called()
        giftCardOptionsStateFlow.compareAndSet(
            previousGiftCardOptions,
            GiftCardOptions("", "", ""),
        )
    }

    /**
     * Dispatches on the event type. Every branch reports its outcome only through stateCallback
     * and returns nothing.
     */
    fun handleAction(action: CartEvent) {
        Logger.called()
        when (action) {
            is CartEvent.TrackAddToCart -> {
                Logger.verbose { "ProductDetailAction.TrackAddToCart" }
                // Records the add-to-cart with the location name, product name, cart id and stored
                // user id. The remaining arguments are passed as null, and the event type is fixed
                // to ANDROID_ADD_TO_CART.
                mixpanelAPIWrapper.trackPurchaseEvent(
                    action.locationName,
                    product.name,
                    action.cartId,
                    null,
                    null,
                    marianaSettings.userSettings.userId,
                    null,
                    AnalyticsEvent.ANDROID_ADD_TO_CART,
                )
                // After tracking, HiddenState is injected.
                stateCallback.injectMembers(CheckoutState.HiddenState)
            }
            is CartEvent.AddToCart -> {
                Logger.verbose { "ProductDetailAction.AddToCart" }
                // Stops the previous purchase flow so its late states can't overwrite those of the
                // new request.
                actionJob?.cancel()
                // Takes a local copy of the current options and clears the stored ones in one
                // step. The copy is used for the checks and the request, and the stored value is
                // cleared whether or not the checks below pass.
                val fetchGiftCardOptions =
                    giftCardOptionsStateFlow.value.also(::resetGiftCardOptions)

                // The email is checked before the name, so if both are blank only the email error
                // appears. isBlank treats whitespace-only input as missing. Non-gift-card actions
                // skip both checks and never return early here.
                if (action.isGiftCard && fetchGiftCardOptions.recipientEmail.isBlank()) {
                    stateCallback.injectMembers(
                        CheckoutState.Error(resources.getString(R.string.gift_card_email_error))
                    )
                    return
                } else if (action.isGiftCard && fetchGiftCardOptions.recipientName.isBlank()) {
                    stateCallback.injectMembers(
                        CheckoutState.Error(resources.getString(R.string.gift_card_name_error))
                    )
                    return
                }

                // combine emits once both flows have produced a value, and again whenever either
                // emits, each time with the latest value of both. The options are sent only for
                // gift cards; otherwise null is passed.
                actionJob =
                    combine(
                            productRepository.purchaseGiftCard(
                                action.productId,
                                if (action.isGiftCard) fetchGiftCardOptions else null,
                                action.quantity,
                            ),
                            productRepository.getFeaturedProducts(),
                            { buyState, cartState ->
                                Logger.verbose {
                                    "combine/transform: buyState=$buyState, cartState=$cartState"
                                }
                                // combineStates folds the two ApiStates into one state. The
                                // branches below read that merged state, while the Success branch
                                // still takes the cart id from cartState itself.
                                with(
                                    (
                                        listOf(
                                            buyState,
                                            cartState,
                                        )
                                    ).combineStates()
                                ) {
                                    when (this) {
                                        is ApiState.Loading -> {
                                            Logger.verbose { "ApiState.Loading" }
                                            // While the merged state is loading, ClosedState is
                                            // injected.
                                            stateCallback.injectMembers(CheckoutState.ClosedState)
                                        }
                                        is ApiState.Success -> {
                                            Logger.verbose { "ApiState.Success" }
                                            // On success the cart id from cartState's model is
                                            // reported, or the literal "unknown" when the model is
                                            // null.
                                            stateCallback.injectMembers(
                                                CheckoutState.TrackAddToCart(
                                                    (cartState.model as Cart?)?.id ?: "unknown"
                                                )
                                            )
                                        }
                                        is ApiState.Error -> {
                                            Logger.verbose { "ApiState.Error" }
                                            // Picks the message to show. For a FormException
                                            // holding ProductCartFormErrors, it uses
                                            // principalMessage. For any other FormException, it
                                            // uses the first non_field_errors entry, or the
                                            // default message when that list is null or empty. Any
                                            // other throwable goes to ErrorMapper with the same
                                            // default as fallback.
                                            val message =
                                                when (throwable) {
                                                    // Form errors carry the message to show.
                                                    is FormException -> {
                                                        if (
                                                            (throwable as FormException).formErrors is
                                                                ProductCartFormErrors
                                                        ) {
                                                            Logger.verbose {
                                                                "ProductCartFormErrors"
                                                            }
                                                            (
                                                                (throwable as FormException)
                                                                    .formErrors
                                                                    as ProductCartFormErrors
                                                            ).principalMessage
                                                        } else {
                                                            Logger.verbose {
                                                                "ApiState Error else"
                                                            }
                                                            (throwable as FormException)
                                                                .formErrors
                                                                .non_field_errors
                                                                ?.firstOrNull()
                                                                ?: FormErrorDefaults
                                                                    .DEFAULT_FORM_ERROR_MESSAGE
                                                        }
                                                    }
                                                    else -> {
                                                        ErrorMapper.errorMessage(
                                                            throwable,
                                                            FormErrorDefaults
                                                                .DEFAULT_FORM_ERROR_MESSAGE,
                                                        )
                                                    }
                                                }
                                            // Each error emission injects its own Error state.
                                            // Later emissions of the combined flow can still
                                            // inject further states after it.
                                            stateCallback.injectMembers(CheckoutState.Error(message))
                                        }
                                    }
                                }
                            },
                        )
                        .flowOn(dispatcher.mainDispatcher)
                        .launchIn(coroutineScope)
            }
            is CartEvent.Idle -> {
                Logger.verbose { "ProductDetailAction.Init" }
                // Builds a selection with every variant section present but unchosen. For example,
                // sections Size and Color give {Size=null, Color=null}, the same key set the
                // InvalidSelection branch scans for nulls.
                val emptySelection: VariantSelection =
                    VariantSelection(
                        selectedOptionsMap =
                            product.variantSections.keys
                                .map {
                                    Logger.verbose { "map: String=$it" }
                                    return@map it to null
                                }
                                .toMap(),
                    )
                val (priceWithSelectedVariants, quantityString) =
                    productDetailStateUtil.buildSelectionLabel(addOn, product, emptySelection)
                val isGiftCard = product.isGiftCard
                // Unlike the selection path, the CTA quantity here is fixed at 1 instead of read
                // from the selection.
                stateCallback.injectMembers(
                    CheckoutState.CTAButtonState(
                        priceWithSelectedVariants,
                        quantityString,
                        isGiftCard,
                        1,
                        emptySelection,
                    )
                )
                // Components for the empty selection are injected after the CTA state, matching
                // the order used in init.
                val components = buildComponents(emptySelection, quantityString)
                stateCallback.injectMembers(CheckoutState.ComponentsUpdated(components))
            }
            is CartEvent.InvalidSelection -> {
                // The key of the first null entry has its first character title-cased with the
                // default locale, so "size" becomes "Size", and is formatted into the
                // please_select string. If every section has a value, nothing is injected.
                Logger.verbose { "FIXME: ProductDetailAction.InvalidSelection" }
                /** Picks the first variant section that has no option selected. */
                action.variantSelection.selectedOptionsMap.entries
                    .firstOrNull { it.value == null }
                    ?.key
                    ?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
                    ?.let { key ->
                        stateCallback.injectMembers(
                            CheckoutState.Error(
                                resources.getString(R.string.please_select, key)
                            )
                        )
                    }
            }
        }
    }
}
