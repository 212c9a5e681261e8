/*
 * Implements ProductRepository with methods that never emit a value: every override logs a trace
 * and returns a flow that completes immediately. A collector therefore receives no Loading,
 * Success or Error state, only completion, whatever arguments are passed.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.PaymentsForm
import com.caldano.gritty.api.models.GiftCardOptionsResponse
import com.caldano.gritty.api.models.OrdersResponse
import com.caldano.gritty.api.models.ProductResponse
import com.caldano.gritty.api.models.ProductVariantResponse
import com.caldano.gritty.api.models.ProductsResponse
import com.caldano.gritty.repository.models.ProductSection
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.GiftCardOptions
import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class EmptyCheckoutRepository : ProductRepository {
    init {
        // Runs once per instance, before any of the overrides below can log a trace.
        AppLogger.setup()
    }

    override fun getProducts(): Flow<ApiState<Completion>> {
        AppLogger.trace()
        // Spreading an empty array into flowOf produces a flow whose collect returns at once; the
        // element type comes from the declared return type, and the same pattern is repeated in
        // each override.
        return flowOf(*emptyArray())
    }

    override fun getProduct(code: String): Flow<ApiState<Completion>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }

    override fun getFeaturedProducts(): Flow<ApiState<Cart>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }

    override fun getProductVariant(
        itemId: String,
        productIdentity: Int,
    ): Flow<ApiState<Cart>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }

    override fun purchaseGiftCard(
        productId: String,
        options: GiftCardOptions,
        photoFileId: Int,
    ): Flow<ApiState<Completion>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }

    override fun submitPayment(payments: PaymentsForm): Flow<ApiState<Completion>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }

    /**
     * All three arguments are ignored, so no combination of tags or flags yields any sections.
     */
    override fun getSectionedProducts(
        classTags: String,
        fullContent: Boolean,
        liveContent: Boolean,
    ): Flow<ApiState<List<ProductSection>>> {
        AppLogger.trace()
        return flowOf(*emptyArray())
    }
}
