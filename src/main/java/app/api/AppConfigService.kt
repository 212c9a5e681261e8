/*
 * Declares the endpoints for theme, tenant config, regions, a single location, mandatory app
 * versions, account creation and the add-ons buy page, each returning a Flow.
 */
package app.api

import com.caldano.gritty.api.models.CreateAccountForm
import com.caldano.gritty.api.models.EphemeralToken
import com.caldano.gritty.api.models.LocationResponse
import com.caldano.gritty.api.models.MandatoryAppVersionResultsResponse
import com.caldano.gritty.api.models.ProductsResponse
import com.caldano.gritty.api.models.RegionsResponse
import com.caldano.gritty.api.models.TenantConfigResponse
import com.caldano.gritty.api.models.ThemeResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AppConfigService {

    @GET("theme")
    fun getTheme(): Flow<ThemeResponse>

    @GET("locations/{locationId}")
    fun getLocation(@Path("locationId") locationId: String): Flow<LocationResponse>

    /**
     * By default all regions are asked for in a single page of 500.
     */
    @GET("regions")
    fun fetchRegions(
        @Query("page_size") pageSize: Int = 500
    ): Flow<RegionsResponse>

    /**
     * Unlike MarianaService.getTenantConfig, this version sends no no-cache header, so a cached
     * response may be reused under normal HTTP caching.
     */
    @GET("config")
    fun getTenantConfig(): Flow<TenantConfigResponse>

    @GET("app_version_metadatas")
    fun getMandatoryAppVersions(): Flow<MandatoryAppVersionResultsResponse>

    /**
     * Account creation POSTs to me/account and yields an EphemeralToken rather than the account
     * itself.
     */
    @POST("me/account")
    fun createAccount(@Body body: CreateAccountForm): Flow<EphemeralToken>

    @GET("locations/{locationId}/add_ons_buy_page")
    fun getAddOnsBuyPage(@Path("locationId") locationId: String): Flow<ProductsResponse>
}
