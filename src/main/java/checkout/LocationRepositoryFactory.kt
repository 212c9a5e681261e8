/*
 * Builds the product repository for one location: the location id and both API services go into a
 * LocationRepositoryImpl, which is returned as a ProductRepository after the call is logged.
 */
package checkout

import javax.inject.Inject

import app.api.AppConfigService
import app.api.MarianaService as PlatformApiService
import app.logging.AppLogger
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.ProductRepository

class LocationRepositoryFactory @Inject constructor() {

    fun createLocationRepository(locationId: String,
                                 customerApi: AppConfigService,
                                 marianaApi: PlatformApiService): ProductRepository {
        AppLogger.logCall()

        return LocationRepositoryImpl(customerApi, marianaApi, locationId)
    }

}
