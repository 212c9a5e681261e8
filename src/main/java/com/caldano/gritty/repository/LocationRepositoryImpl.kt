/*
 * Turns each store operation into a stream of ApiState values for a single location, so callers
 * can show loading, result and failure from one Flow. Every public method follows the same
 * pipeline: call one StoreService operation with the held locationId, wrap each emitted response
 * as Success, turn any upstream exception into Error, and emit Loading before anything else.
 * Methods share no mutable state, so they can be called in any order. The method names do not
 * describe the calls made; the store operation each one invokes is what it does.
 */
package com.caldano.gritty.repository

import app.api.AppConfigService
import app.api.MarianaService as StoreService
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.DiscountCodeForm
import com.caldano.gritty.api.models.PaymentsForm
import com.caldano.gritty.api.models.ProductCartForm
import com.caldano.gritty.api.models.UpdateLineItemForm
import com.caldano.gritty.api.models.toCart
import com.caldano.gritty.api.models.toProductSection
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.repository.models.ProductSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * locationId is fixed at construction and is sent with every store call, so one instance only ever
 * works on a single location; customerApi is held but not used by any method here.
 */
class LocationRepositoryImpl(
    private val customerApi: AppConfigService,
    private val marianaApi: StoreService,
    private val locationId: String,
): ProductRepository {

    /**
     * Applies the given code as a discount code on this location through applyDiscountCode,
     * emitting Loading, then a Success per response or a single Error.
     */
    override fun getProduct(code: String): Flow<ApiState<Completion>> {
        AppLogger.enter()
        return marianaApi
            .applyDiscountCode(
                locationId = locationId,
                discountCodeForm = DiscountCodeForm(code = code)
            )
            .map { Completion ->
                AppLogger.debug{ "map: Completion=$Completion" }
                // The cast widens Success to ApiState so the downstream catch and onStart may emit
                // Error and Loading into the same Flow type.
                ApiState.Success(Completion) as ApiState<Completion>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                // Because catch sits after map, it also handles exceptions thrown while mapping;
                // after Error the flow completes without rethrowing.
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                // onStart is applied last, so Loading(null) reaches the collector before the store
                // call starts producing values.
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Clears the discount codes on this location and wraps each response in the same Loading,
     * Success and Error sequence.
     */
    override fun getProducts(): Flow<ApiState<Completion>> {
        AppLogger.enter()
        return marianaApi
            .clearDiscountCodes(
                locationId = locationId
            )
            .map { Completion ->
                AppLogger.debug{ "map: Completion=$Completion" }
                ApiState.Success(Completion) as ApiState<Completion>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun purchaseGiftCard(
        productId: String,
        giftCardOptions: GiftCardOptions?,
        totalPrice: Int
    ): Flow<ApiState<Completion>> {
        AppLogger.enter()
        // Adds a product listing to this location, with totalPrice passed as the form's quantity
        // and giftCardOptions passed through even when null.
        return marianaApi
            .addProductListing(
                productCartFrom = ProductCartForm(
                    productId = productId,
                    quantity = totalPrice,
                    giftCardOptions = giftCardOptions
                ),
                locationId = locationId
            )
            .map { Completion ->
                AppLogger.debug{ "map: Completion=$Completion" }
                ApiState.Success(Completion) as ApiState<Completion>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Sends UpdateLineItemForm(itemId, amount) to adjustQuantity and converts the returned cart
     * response to the repository Cart model.
     */
    override fun getProductVariant(
        itemId: String,
        amount: Int
    ): Flow<ApiState<Cart>> {
        AppLogger.enter()
        return marianaApi
            .adjustQuantity(
                locationId = locationId,
                updateLineItemForm = UpdateLineItemForm(itemId, amount)
            )
            .map { CartResponse ->
                AppLogger.debug{ "map: CartResponse=$CartResponse" }
                // toCart runs inside map, so a failure during conversion is reported as Error like
                // a network failure.
                ApiState.Success(CartResponse.toCart()) as ApiState<Cart>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Fetches the current cart for this location and converts each response with toCart.
     */
    override fun getFeaturedProducts(): Flow<ApiState<Cart>> {
        AppLogger.enter()
        return marianaApi
            .getCart(
                locationId = locationId
            )
            .map { CartResponse ->
                AppLogger.debug{ "map: CartResponse=$CartResponse" }
                ApiState.Success(CartResponse.toCart()) as ApiState<Cart>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Submits the payments form as a checkout for this location and emits the raw Completion it
     * returns.
     */
    override fun submitPayment(
        payments: PaymentsForm
    ): Flow<ApiState<Completion>> {
        AppLogger.enter()
        return marianaApi
            .checkout(
                payments = payments,
                locationId = locationId
            )
            .map { Completion ->
                AppLogger.debug{ "map: Completion=$Completion" }
                ApiState.Success(Completion) as ApiState<Completion>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun getSectionedProducts(
        classTags: String,
        enabled: Boolean,
        disabledByDefault: Boolean
    ): Flow<ApiState<List<ProductSection>>> {
        AppLogger.enter()

        // An empty tag string becomes null, so no tag filter is sent rather than an empty one.
        val tags = if (classTags.isEmpty()) null else classTags
        // false when disabled by default and not enabled, null (no filter) when only not enabled
        val isEnabled = if (disabledByDefault && !enabled) false
        else if (!enabled) null
        else true

        // Example: enabled=false with disabledByDefault=true sends guestUsage=false; enabled=false
        // with disabledByDefault=false sends null; enabled=true always sends true.
        return marianaApi
            .getBuyPage(classTags = tags, guestUsage = isEnabled, locationId = locationId)
            .map { ProductsResponse ->
                AppLogger.debug{ "map: ProductsResponse=$ProductsResponse" }
                val sections = ProductsResponse.buyPageSections
                // Each buy page section is converted to a ProductSection in response order; an
                // empty section list yields Success with an empty list.
                ApiState.Success(sections.map {
                        AppLogger.debug{ "map: sections=$it" }
                        it.toProductSection()
                    }) as ApiState<List<ProductSection>>
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(emptyList(), ex))" }
                // Unlike the other methods, Error and Loading here carry an empty list instead of
                // null, so collectors always get a list.
                emit(ApiState.Error(emptyList(), ex))
            }
            .onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(emptyList()))" }
                emit(ApiState.Loading(emptyList()))
            }
    }

    /**
     * Runs once per instance when it is constructed, after the constructor properties are set.
     */
    init {
        AppLogger.filters()
    }
}
