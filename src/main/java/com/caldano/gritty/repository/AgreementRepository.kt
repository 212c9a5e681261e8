package com.caldano.gritty.repository

import app.api.AccountEvent
import app.logging.AppLogger
import app.membership.StateIdentity
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toAgreementSignatures
import com.caldano.gritty.api.models.toAgreements
import com.caldano.gritty.api.models.toAsyncAgreement
import com.caldano.gritty.api.models.toAsyncAgreements
import com.caldano.gritty.repository.models.Agreement
import com.caldano.gritty.repository.models.AgreementSignatureBody
import com.caldano.gritty.repository.models.AsyncAgreementSignatureBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Turns each API flow into ApiState values: Loading first, then a StateIdentity-wrapped Success
 * per response, or Error if the call or mapping throws.
 */
class AgreementRepository(private val api: AccountEvent) {
    /**
     * Get the total number of pages available for agreements lists.
     * */
    var totalPages = 0

    init {
        AppLogger.logInit()
    }

    /**
     * Creates a body used to send post request to sign the async agreement.
     * */
    private fun createAsyncSignatureParts(body: AsyncAgreementSignatureBody): MutableMap<String, RequestBody> {
        AppLogger.logEntry()
        // asRequestBody reads the file only when the body is written, so a missing or unreadable
        // path shows up at send time, not here.
        val file = File(body.signatureImageFile)
        val signature = file.asRequestBody("image".toMediaTypeOrNull())

        // The map key is quoted into the part's name, so the embedded quote and filename attribute
        // end that name and give the file part the image file's own name as its filename.
        return hashMapOf(
            "signature_image_file\"; filename=\"${file.name}" to signature,
        )
    }

    /**
     * Creates a body used to send post request to sign the agreement.
     * */
    private fun createAgreementSignatureParts(body: AgreementSignatureBody): MutableMap<String, RequestBody> {
        AppLogger.logEntry()
        val requirementId = body.purchaseAgreementRequirementId
        val timestamp = body.timestamp
        val signature = File(body.signatureImageFile).asRequestBody("image".toMediaTypeOrNull())
        // A HashMap keeps no insertion order, so the order of the puts below does not fix the
        // order of the parts.
        val map: MutableMap<String, RequestBody> = hashMapOf()

        // "0" marks an absent cart line, so no cart_line_id part is sent at all rather than a zero
        // value.
        if (body.cartLineId != "0") {
            map["cart_line_id"] = createTextPart(body.cartLineId)
        }
        // As with the cart line, "0" means no product and leaves the product_id part out.
        if (body.productId != "0") {
            map["product_id"] = createTextPart(body.productId)
        }
        map["purchase_agreement_requirement_id"] = createTextPart(requirementId)
        // Same key trick as the async body: the embedded quote and filename attribute give this
        // part a filename as well as a name.
        map["signature_image_file\"; filename=\"${File(body.signatureImageFile).name}"] = signature
        map["timestamp"] = createTextPart(timestamp)
        map["user_id"] = createTextPart(body.userId)

        return map
    }

    /**
     * Creates a plain-text RequestBody.
     * */
    private fun createTextPart(item: String): RequestBody {
        AppLogger.logEntry()
        return item.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * Retrieve a flow of agreement lists, for the cart when a cart id is given, else for the product.
     * */
    fun fetchAgreements(
        page: Int,
        customerId: Int,
        cartId: Int,
        productId: Int,
    ): Flow<ApiState<List<Agreement>>> {
        AppLogger.logEntry { describeCartParams(page, customerId, cartId, productId) }
        // A non-zero cartId selects the cart endpoint and productId is then ignored. A cartId of 0
        // falls back to the product list.
        val flowEvent = when {
            cartId != 0 -> api.fetchCartAgreements(customerId, cartId, pageNumber = page)
            else -> api.fetchProductAgreements(customerId, productId, pageNumber = page)
        }

        // Every response overwrites totalPages. This and fetchBasketAgreements share the field, so
        // it holds the page count of whichever list response arrived last.
        return flowEvent.map { response ->
            totalPages = response.paginationMeta.meta.pages
            AppLogger.verbose { "map: AgreementsResponse=$response, totalPages=$totalPages" }
            StateIdentity.wrap(ApiState.Success(response.toAgreements()))
        }.catch { ex ->
            AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
            emit(ApiState.Error(null, ex))
        }.onStart {
            AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
            emit(ApiState.Loading(null))
        }
    }

    /**
     * Retrieve a flow of agreement lists for a product.
     * */
    fun fetchBasketAgreements(
        page: Int,
        customerId: Int,
        productId: Int,
    ): Flow<ApiState<*>> {
        AppLogger.logEntry { describeProductParams(page, customerId, productId) }

        return api.fetchProductAgreements(customerId, productId, pageNumber = page)
            .map { response ->
                totalPages = response.paginationMeta.meta.pages
                AppLogger.verbose { "map: AgreementsResponse=$response, totalPages=$totalPages" }
                StateIdentity.wrap(ApiState.Success(response.toAgreements()))
            }.catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Retrieve a flow of async agreements, based on the filters provided.
     */
    fun fetchAsyncAgreements(
        transactionId: String,
        basketLine: String? = null,
        userId: String,
        productId: String?,
        isSigned: Boolean = false,
        page: Int,
    ): Flow<ApiState<*>> {
        AppLogger.logEntry {
            describeTransactionParams(
                transactionId,
                basketLine,
                userId,
                productId,
                isSigned,
                page
            )
        }

       val flows = api.fetchAsyncAgreements(
                transactionId,
                basketLine,
                userId,
                productId,
                isSigned,
                page
            )
       // totalPages is logged here but never updated, so it shows the count from the last
       // agreement-list fetch.
       return flows.map { response ->
                    AppLogger.verbose { "map: AsyncAgreementResponse=$response, totalPages=$totalPages" }
                    StateIdentity.wrap(ApiState.Success(response.toAsyncAgreements()))
                }.catch { ex ->
                    AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                    emit(ApiState.Error(null, ex))
                }.onStart {
                    AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
                    emit(ApiState.Loading(null))
                }

    }

    /**
     * Get flow response for signing agreement
     */
    fun signAgreement(
        agreementId: String,
        signingBody: AgreementSignatureBody,
    ): Flow<ApiState<*>> {
        AppLogger.logEntry { describeAgreementSigning(agreementId, signingBody) }
        val parts = createAgreementSignatureParts(signingBody)
        return api.signAgreement(agreementId, parts).map { response ->
            AppLogger.verbose { "map: AgreementsSignatureResponse=$response" }
            StateIdentity.wrap(ApiState.Success(response.toAgreementSignatures()))
        }.catch { ex ->
            AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
            // This flow uses an empty list as the data for Loading and Error, where the other
            // flows use null.
            emit(ApiState.Error(listOf(), ex))
        }.onStart {
            AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
            emit(ApiState.Loading(listOf()))
        }
    }

    /**
     * Get flow response for signing async agreement
     */
    fun signAsyncAgreement(
        purchaseAgreementSignatureId: String,
        signingBody: AsyncAgreementSignatureBody,
    ): Flow<ApiState<*>> {
        AppLogger.logEntry { describeAsyncSigning(purchaseAgreementSignatureId, signingBody) }
        val parts = createAsyncSignatureParts(signingBody)
        return api.signAsyncAgreement(purchaseAgreementSignatureId, parts).map { response ->
            AppLogger.verbose { "map: AgreementSignatureResponse=$response" }
            StateIdentity.wrap(ApiState.Success(response.toAsyncAgreement()))
        }.catch { ex ->
            AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
            emit(ApiState.Error(null, ex))
        }.onStart {
            AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
            emit(ApiState.Loading(null))
        }
    }

    private fun describeCartParams(
        page: Int,
        customerId: Int,
        cartId: Int,
        productId: Int,
    ) = "page=$page, customerId=$customerId, cartId=$cartId, productId=$productId"

    private fun describeProductParams(
        page: Int,
        customerId: Int,
        productId: Int,
    ) = "page=$page, customerId=$customerId, productId=$productId"

    private fun describeTransactionParams(
        transactionId: String,
        basketLine: String?,
        userId: String,
        productId: String?,
        isSigned: Boolean,
        page: Int,
    ) = "transactionId=$transactionId, basketLine=$basketLine, userId=$userId, productId=$productId, isSigned=$isSigned, page=$page"

    private fun describeAgreementSigning(
        agreementId: String,
        signingBody: AgreementSignatureBody,
    ) = "agreementId=$agreementId, signingBody=$signingBody"

    private fun describeAsyncSigning(
        purchaseAgreementSignatureId: String,
        signingBody: AsyncAgreementSignatureBody,
    ) = "purchaseAgreementSignatureId=$purchaseAgreementSignatureId, signingBody=$signingBody"
}
