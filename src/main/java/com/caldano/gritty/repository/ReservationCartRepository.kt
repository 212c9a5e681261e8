/*
 * Exposes reservation cart operations as flows of ApiState. Each method starts one backend call
 * bound to the reservationId or locationId given at construction, then wraps the result the same
 * way. The chain is map, then catch, then onStart. A collector therefore first receives Loading,
 * then either one Success per upstream value or a single Error carrying the thrown exception. Cart
 * results are converted with toCart before wrapping, and Completion results pass through
 * unchanged. Calls share only the constructor values, so no call order is required.
 */
package com.caldano.gritty.repository

import app.api.AppConfigService
import app.api.MarianaService as BackendApi
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ProductsResponse
import com.caldano.gritty.api.models.CartResponse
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

class ReservationCartRepository(
    private val customerApi: AppConfigService,
    private val marianaApi: BackendApi,
    private val reservationId: String,
    private val locationId: String,
) : ProductRepository {
    init {
        AppLogger.logDebug()
    }

    override fun getProduct(code: String): Flow<ApiState<Completion>> {
        AppLogger.logInfo()
        // Sends the code in a DiscountCodeForm against this reservation; the caller gets a
        // Completion, not a refreshed cart.
        return marianaApi.applyReservationDiscountCode(reservationId, DiscountCodeForm(code))
            .map<Completion, ApiState<Completion>> {
                AppLogger.logVerbose { "map: Completion=$it" }
                ApiState.Success(it)
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun getProducts(): Flow<ApiState<Completion>> {
        AppLogger.logInfo()
        // Removes the reservation's discount codes and takes no code argument.
        return marianaApi.clearReservationDiscountCodes(reservationId)
            .map<Completion, ApiState<Completion>> {
                AppLogger.logVerbose { "map: Completion=$it" }
                ApiState.Success(it)
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun purchaseGiftCard(productId: String, options: GiftCardOptions?, quantity: Int): Flow<ApiState<Completion>> {
        AppLogger.logInfo()
        // Product id, quantity and optional gift-card options travel together in one
        // ProductCartForm; here the form comes before the reservation id.
        return marianaApi.addReservationProductListing(
            ProductCartForm(productId, quantity, options),
            reservationId,
        )
            .map<Completion, ApiState<Completion>> {
                AppLogger.logVerbose { "map: Completion=$it" }
                ApiState.Success(it)
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun getProductVariant(itemId: String, quantity: Int): Flow<ApiState<Cart>> {
        AppLogger.logInfo()
        // Sets the line item identified by itemId to the given quantity. The backend answers with
        // the whole cart, which is converted through toCart.
        return marianaApi.adjustReservationQuantity(reservationId, UpdateLineItemForm(itemId, quantity))
            .map<CartResponse, ApiState<Cart>> {
                AppLogger.logVerbose { "map: CartResponse=$it" }
                ApiState.Success(it.toCart())
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun getFeaturedProducts(): Flow<ApiState<Cart>> {
        AppLogger.logInfo()
        // Reads the current reservation cart without sending any change.
        return marianaApi.getReservationCart(reservationId)
            .map<CartResponse, ApiState<Cart>> {
                AppLogger.logVerbose { "map: CartResponse=$it" }
                ApiState.Success(it.toCart())
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    override fun submitPayment(payments: PaymentsForm): Flow<ApiState<Completion>> {
        AppLogger.logInfo()
        // Checks out the reservation with the supplied payments form. A failed flow ends after its
        // Error, so a retry needs a new call.
        return marianaApi.checkoutReservation(payments, reservationId)
            .map<Completion, ApiState<Completion>> {
                AppLogger.logVerbose { "map: Completion=$it" }
                ApiState.Success(it)
            }
            .catch {
                AppLogger.logError(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /** The add-ons buy page with the interface's default arguments (no class tags, both flags off). */
    fun getSectionedProducts() = getSectionedProducts("", false, false)

    override fun getSectionedProducts(classTags: String, nudgeItemsExpanded: Boolean, isLoggedIn: Boolean): Flow<ApiState<List<ProductSection>>> {
        AppLogger.logInfo()
        // This is the one call here that goes to customerApi and is keyed by locationId rather
        // than the reservation.
        return customerApi.getAddOnsBuyPage(locationId)
            .map<ProductsResponse, ApiState<List<ProductSection>>> {
                AppLogger.logVerbose { "map: ProductsResponse=$it" }
                // Buy-page sections are converted one by one in their original order, and an empty
                // section list yields Success with an empty list.
                ApiState.Success(
                    it.buyPageSections.map { sections ->
                        AppLogger.logVerbose { "map: sections=$sections" }
                        sections.toProductSection()
                    },
                )
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(emptyList(), ex))" }
                // Error and Loading carry an empty list rather than null, so consumers of this
                // flow always have a non-null list to render.
                emit(ApiState.Error(emptyList(), ex))
            }
            .onStart {
                AppLogger.logVerbose { "onStart: emit(ApiState.Loading(emptyList()))" }
                emit(ApiState.Loading(emptyList()))
            }
    }
}
