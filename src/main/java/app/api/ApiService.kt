/*
 * Declares the signed-in user's account, booking, cart, membership and payment endpoints as one
 * Retrofit interface in which every method returns a Flow, so the Retrofit instance behind it
 * needs a call adapter that turns a call into a Flow. No path starts with a slash, so each one
 * resolves against the base URL. Location carts under locations/{locationId}/cart and reservation
 * carts under me/reservations/{reservationId}/cart mirror each other with discount, quantity,
 * listing, checkout and fetch calls. Kotlin default arguments fill common query values, and a
 * nullable query or header argument left null is dropped from the request.
 */
package app.api

import com.google.gson.JsonObject
import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.AchievementsResponse
import com.caldano.gritty.api.models.CSATSubmitBody
import com.caldano.gritty.api.models.CancelMembershipForm
import com.caldano.gritty.api.models.CancelMembershipReasonsResponse
import com.caldano.gritty.api.models.CancellationPenaltyResponse
import com.caldano.gritty.api.models.CartResponse
import com.caldano.gritty.api.models.ChangeSpotForm
import com.caldano.gritty.api.models.ClassResponse
import com.caldano.gritty.api.models.ClassResultResponse
import com.caldano.gritty.api.models.CountriesResponse
import com.caldano.gritty.api.models.CountryResponse
import com.caldano.gritty.api.models.CreditCardEditForm
import com.caldano.gritty.api.models.CreditCardForm
import com.caldano.gritty.api.models.CreditCardResponse
import com.caldano.gritty.api.models.CreditsResponse
import com.caldano.gritty.api.models.DataMarketingPreferenceForm
import com.caldano.gritty.api.models.DateQueryParam
import com.caldano.gritty.api.models.DateTimeQueryParam
import com.caldano.gritty.api.models.DeleteAccountForm
import com.caldano.gritty.api.models.DiscountCodeForm
import com.caldano.gritty.api.models.GiftCardForm
import com.caldano.gritty.api.models.LocationsResponse
import com.caldano.gritty.api.models.MarianaQueryParam
import com.caldano.gritty.api.models.MembershipResponse
import com.caldano.gritty.api.models.MembershipsResponse
import com.caldano.gritty.api.models.OrdersResponse
import com.caldano.gritty.api.models.PaymentOptionsResponse
import com.caldano.gritty.api.models.PaymentsForm
import com.caldano.gritty.api.models.PersonalInformationForm
import com.caldano.gritty.api.models.ProductCartForm
import com.caldano.gritty.api.models.ProductsResponse
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.ReservationsResponse
import com.caldano.gritty.api.models.ReserveForm
import com.caldano.gritty.api.models.ScheduleFilterOptionsResponse
import com.caldano.gritty.api.models.TenantConfigResponse
import com.caldano.gritty.api.models.UpdateLineItemForm
import com.caldano.gritty.api.models.XGShowCsatResponse
import com.caldano.gritty.repository.models.ClassRoom
import com.caldano.gritty.repository.models.ClassType
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface MarianaService {

    /**
     * Retrofit URL-encodes the id before putting it into the path, because the annotation does not
     * set encoded.
     */
    @GET("me/credit_cards/{creditCardId}")
    fun getCreditCard(
        @Path("creditCardId") creditCardId: String
    ): Flow<CreditCardResponse>

    @POST("me/credit_cards")
    fun addCreditCard(@Body creditCardForm: CreditCardForm): Flow<Completion>

    @PATCH("me/credit_cards/{creditCardId}")
    fun editCreditCard(
        @Path("creditCardId") creditCardId: String,
        @Body creditCardEditForm: CreditCardEditForm
    ): Flow<CreditCardResponse>

    @DELETE("me/credit_cards/{creditCardId}")
    fun deleteCreditCard(@Path("creditCardId") creditCardId: String): Flow<Completion>

    @POST("me/account/redeem_giftcard")
    fun redeemGiftCard(
        @Body giftCardForm: GiftCardForm
    ): Flow<Completion>

    @GET("me/achievements")
    fun getAchievements(): Flow<AchievementsResponse>

    @POST("locations/{locationId}/cart/apply_discount_code")
    fun applyDiscountCode(
        @Path("locationId") locationId: String,
        @Body discountCodeForm: DiscountCodeForm
    ): Flow<Completion>

    @HTTP(method = "POST", path = "feedback/submit_csat", hasBody = true)
    fun submitCsat(
        @Body csatSubmitBody: CSATSubmitBody
    ): Flow<Unit>

    @HTTP(method = "DELETE", path = "me/account", hasBody = true)
    fun deleteAccount(@Body deleteAccountForm: DeleteAccountForm): Flow<Completion>

    @GET("me/reservations/{reservationId}/cancel_penalty")
    fun getCancellationPenalty(
        @Path("reservationId") reservationId: String
    ): Flow<CancellationPenaltyResponse>

    @POST("locations/{locationId}/cart/clear_discount_codes")
    fun clearDiscountCodes(@Path("locationId") locationId: String): Flow<Completion>

    /**
     * The placeholder is named after the ISO 3166-1 alpha-2 standard, so passing "DE" requests
     * countries/DE.
     */
    @GET("countries/{iso_3166_1_a2}")
    fun getCountry(@Path("iso_3166_1_a2") countryCode: String): Flow<CountryResponse>

    /**
     * Retrofit binds parameters by their annotation, not by their position, so putting the body
     * before the path id changes nothing in the request.
     */
    @POST("locations/{locationId}/cart/checkout")
    fun checkout(
        @Body payments: PaymentsForm,
        @Path("locationId") locationId: String
    ): Flow<Completion>

    @POST("me/reservations/{reservationId}/cancel")
    fun cancelReservation(
        @Path("reservationId") reservationId: String
    ): Flow<Completion>

    @POST("me/reservations/{reservationId}/cart/apply_discount_code")
    fun applyReservationDiscountCode(
        @Path("reservationId") reservationId: String,
        @Body discountCodeForm: DiscountCodeForm
    ): Flow<Completion>

    @POST("me/reservations/{reservationId}/cart/adjust_quantity")
    fun adjustReservationQuantity(
        @Path("reservationId") reservationId: String,
        @Body updateLineItemForm: UpdateLineItemForm
    ): Flow<CartResponse>

    /**
     * With the defaults this requests me/memberships?is_active=true&page_size=300; passing false
     * sends is_active=false instead of dropping the filter.
     */
    @GET("me/memberships")
    fun getCurrentUserMemberships(
        @Query("is_active") isActive: Boolean = true,
        @Query("page_size") pageSize: Int = 300
    ): Flow<MembershipsResponse>

    @GET("me/reservations/{reservationId}")
    fun getReservation(
        @Path("reservationId") reservationId: String
    ): Flow<ReservationResponse>

    /**
     * Every argument is required, but a null status or reservationId is left out of the query
     * string, so getOrders(20, 1, null, null) requests me/orders?page_size=20&page=1.
     */
    @GET("me/orders")
    fun getOrders(
        @Query("page_size") pageSize: Int,
        @Query("page") page: Int,
        @Query("status") status: String?,
        @Query("reservation") reservationId: String?
    ): Flow<OrdersResponse>

    /**
     * The fixed no-cache header makes an HTTP cache check with the server before it reuses a
     * stored response for this class.
     */
    @GET("classes/{classId}")
    @Headers("Cache-Control: no-cache")
    fun getClass(
        @Path("classId") classId: String
    ): Flow<ClassResponse>

    /**
     * Page has no default, so callers drive the paging themselves; 100 locations are asked for per
     * page unless pageSize is passed.
     */
    @GET("locations")
    fun fetchLocations(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 100
    ): Flow<LocationsResponse>

    @POST("me/orders/{orderId}/cancel")
    fun cancelOrder(
        @Path("orderId") orderId: String
    ): Flow<Completion>


    @GET("me/memberships/membership_cancellation_reasons")
    fun getMembershipCancellationReasons(): Flow<CancelMembershipReasonsResponse>

    @POST("me/memberships/{membershipId}/cancel_membership")
    fun cancelMembership(
        @Path("membershipId") membershipId: String,
        @Body cancelMembershipForm: CancelMembershipForm
    ): Flow<MembershipResponse>

    /**
     * Ordering is the only argument with no default. The nullable filters and the Cache-Control
     * header are dropped when null, so a call that passes only ordering sends ordering,
     * page_size=10 and page=1 and no cache header. Passing a header value changes cache handling
     * for that single call.
     */
    @GET("me/reservations")
    fun getCurrentUserReservations(
        @Query("is_upcoming_or_is_within_check_in_window") isUpcomingOrIsWithInCheckInWindow: Boolean? = null,
        @Query("is_upcoming") isUpcoming: Boolean? = null,
        @Query("ordering") ordering: String,
        @Query("page_size") pageSize: Int = 10,
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Header("Cache-Control") cacheControl: String? = null
    ): Flow<ReservationsResponse>

    /**
     * Uses the same config path as AppConfigService.getTenantConfig, but this version forces
     * revalidation with the no-cache header.
     */
    @GET("config")
    @Headers("Cache-Control: no-cache")
    fun getTenantConfig(): Flow<TenantConfigResponse>

    @POST("me/reservations/{reservationId}/cart/clear_discount_codes")
    fun clearReservationDiscountCodes(@Path("reservationId") reservationId: String): Flow<Completion>

    @GET("me/memberships/{membershipId}")
    fun getMembership(
        @Path("membershipId") membershipId: String
    ): Flow<MembershipResponse>

    /**
     * Every filter defaults to null and is then left out, so a bare call asks for page 1 with 30
     * classes. The date and MarianaQueryParam values become query text through a string converter
     * registered on Retrofit, or through their toString when no such converter applies.
     */
    @GET("classes")
    @Headers("Cache-Control: no-cache")
    fun fetchClasses(
        @Query("min_start_date") minStartDate: DateQueryParam? = null,
        @Query("max_start_date") maxStartDate: DateQueryParam? = null,
        @Query("min_datetime") minDateTime: DateTimeQueryParam? = null,
        @Query("max_datetime") maxDateTime: DateTimeQueryParam? = null,
        @Query("instructor") instructors: MarianaQueryParam<Instructor>? = null,
        @Query("classroom") classRooms: MarianaQueryParam<ClassRoom>? = null,
        @Query("class_type") classTypes: MarianaQueryParam<ClassType>? = null,
        @Query("location") locations: MarianaQueryParam<Location>? = null,
        @Query("region") region: MarianaQueryParam<Region>? = null,
        @Query("page_size") pageSize: Int = 30,
        @Query("page") page: Int = 1
    ): Flow<ClassResultResponse>

    @GET("regions/{regionId}/schedule_filters")
    fun getScheduleFilters(
        @Path("regionId") regionId: String
    ): Flow<ScheduleFilterOptionsResponse>

    /**
     * This is the reservation twin of checkout: it takes the same PaymentsForm but pays for the
     * cart attached to the reservation.
     */
    @POST("me/reservations/{reservationId}/cart/checkout")
    fun checkoutReservation(
        @Body payments: PaymentsForm,
        @Path("reservationId") reservationId: String
    ): Flow<Completion>

    /**
     * Both query arguments are nullable but have no default, so every caller must pass them, and
     * null removes that filter from the request.
     */
    @GET("locations/{locationId}/buy-page")
    @Headers("Cache-Control: no-cache")
    fun getBuyPage(
        @Path("locationId") locationId: String,
        @Query("tags") classTags: String?,
        @Query("guest_usage") guestUsage: Boolean?
    ): Flow<ProductsResponse>

    /**
     * Works like getCurrentUserMemberships: by default it asks for active credits only, 300 per
     * request.
     */
    @GET("me/credits")
    fun getCurrentUserCredits(
        @Query("is_active") isActive: Boolean = true,
        @Query("page_size") pageSize: Int = 300
    ): Flow<CreditsResponse>

    @GET("classes/{classId}/payment_options")
    @Headers("Cache-Control: no-cache")
    fun getClassPaymentOptions(
        @Path("classId") classId: String
    ): Flow<PaymentOptionsResponse>

    /**
     * The instructor name is placed in the query string and URL-encoded, so spaces and reserved
     * characters are escaped.
     */
    @GET("feedback/show_csat")
    fun showCsat(@Query("instructor_name") instructorName: String): Flow<XGShowCsatResponse>

    @GET("me/account")
    fun getAccount(): Flow<AccountResponse>

    @POST("me/account/update_communications_preferences")
    fun updateCommunicationsPreferences(
        @Body form: DataMarketingPreferenceForm
    ): Flow<AccountResponse>

    @GET("locations/{locationId}/cart")
    fun getCart(@Path("locationId") locationId: String): Flow<CartResponse>

    @POST("me/reservations")
    fun reserve(@Body reserveForm: ReserveForm): Flow<ReservationResponse>

    /**
     * updateAccount and updatePersonalInformation both PATCH me/account. The raw JsonObject lets a
     * caller send only the properties it builds, while the typed form sends whatever its
     * serializer writes.
     */
    @PATCH("me/account")
    fun updateAccount(@Body accountProperties: JsonObject): Flow<AccountResponse>

    @PATCH("me/account")
    fun updatePersonalInformation(
        @Body personalInformationForm: PersonalInformationForm
    ): Flow<AccountResponse>

    @POST("me/reservations/{reservationId}/check_in")
    @Headers("Cache-Control: no-cache")
    fun checkInReservation(@Path("reservationId") reservationId: String): Flow<ReservationResponse>

    @POST("me/reservations/{reservationId}/swap_spots")
    fun swapSpots(
        @Body changeSpotForm: ChangeSpotForm,
        @Path("reservationId") reservationId: String
    ): Flow<ReservationResponse>

    /**
     * Returns only a Completion, not the updated cart, unlike adjustQuantity, which answers with a
     * CartResponse.
     */
    @POST("locations/{locationId}/cart/add_product_listing")
    fun addProductListing(
        @Body productCartFrom: ProductCartForm,
        @Path("locationId") locationId: String
    ): Flow<Completion>

    @POST("locations/{locationId}/cart/adjust_quantity")
    fun adjustQuantity(
        @Path("locationId") locationId: String,
        @Body updateLineItemForm: UpdateLineItemForm
    ):
            Flow<CartResponse>

    @POST("me/reservations/{reservationId}/cart/add_product_listing")
    fun addReservationProductListing(
        @Body productCartFrom: ProductCartForm,
        @Path("reservationId") reservationId: String
    ): Flow<Completion>

    /**
     * Uses the same paging shape as fetchLocations: page is required and 100 countries are asked
     * for per page.
     */
    @GET("countries")
    fun fetchCountries(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 100
    ): Flow<CountriesResponse>

    @GET("me/reservations/{reservationId}/cart")
    fun getReservationCart(
        @Path("reservationId") reservationId: String
    ): Flow<CartResponse>


    @Multipart
    @POST("me/account/upload_profile_image")
    fun uploadProfileImage(@Part imageFile: MultipartBody.Part): Flow<AccountResponse>
}
