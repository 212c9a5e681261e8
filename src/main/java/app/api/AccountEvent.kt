/*
 * Each method is a Retrofit call description: annotated values fill the {name} slots of the
 * relative URL and @Query values become URL parameters. Every call returns a Flow directly, not a
 * suspend result, so the Retrofit instance building this interface needs a call adapter that
 * produces Flow.
 */
package app.api

import com.caldano.gritty.api.models.AgreementResponse
import com.caldano.gritty.api.models.AgreementSignatureResponse
import com.caldano.gritty.api.models.AsyncAgreementSignatureResponse
import com.caldano.gritty.api.models.ListAsyncAgreementResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The purchase-agreement endpoints: the agreements a cart or product still needs signed, the
 * signatures asked for after a purchase, and signing either with the member's signature image.
 */
interface AccountEvent {

    /**
     * page picks one page of the list; for example customerId 7, cartId 12 and page 1 request
     * customers/7/carts/12/purchase_agreements?page=1 against the base URL.
     */
    @GET("customers/{customerId}/carts/{cartId}/purchase_agreements")
    fun fetchCartAgreements(
        @Path("customerId") customerId: Int,
        @Path("cartId") cartId: Int,
        @Query("page") pageNumber: Int,
    ): Flow<AgreementResponse>

    /**
     * Same paging as the cart call, keyed by product instead of cart.
     */
    @GET("customers/{customerId}/products/{productId}/purchase_agreements")
    fun fetchProductAgreements(
        @Path("customerId") customerId: Int,
        @Path("productId") productId: Int,
        @Query("page") pageNumber: Int,
    ): Flow<AgreementResponse>

    /**
     * Null filters are left out of the URL.
     */
    @GET("purchase_agreement_signatures")
    fun fetchAsyncAgreements(
        @Query("transaction_id") transactionId: String,
        @Query("basket_line") basketLine: String?,
        @Query("user_id") userId: String,
        @Query("product_id") productId: String?,
        @Query("is_signed") isSigned: Boolean,
        @Query("page") page: Int,
    ): Flow<ListAsyncAgreementResponse>

    @Multipart
    @POST("purchase_agreements/{agreementId}/sign")
    fun signAgreement(
        @Path("agreementId") agreementId: String,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>,
    ): Flow<AgreementSignatureResponse>

    /**
     * Takes the same kind of part map as signAgreement, but the id is that of an entry from
     * fetchAsyncAgreements.
     */
    @Multipart
    @POST("purchase_agreement_signatures/{purchaseAgreementSignatureId}/sign")
    fun signAsyncAgreement(
        @Path("purchaseAgreementSignatureId") purchaseAgreementSignatureId: String,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>,
    ): Flow<AsyncAgreementSignatureResponse>
}
