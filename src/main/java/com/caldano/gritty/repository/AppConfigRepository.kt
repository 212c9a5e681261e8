/*
 * Turns three remote calls (mandatory app version, tenant config and theme) into flows of
 * ApiState. Each flow emits Loading first, then a Success built from the mapped response, or an
 * Error if the service flow or the mapping throws. The service call and the debug log run when a
 * fetch method is called. Mapping, persistence and emissions happen only when the returned flow is
 * collected. The theme path also stores the mapped theme through ThemeSettings before emitting it.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import app.api.AppConfigService
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MandatoryAppVersionResultsResponse
import com.caldano.gritty.api.models.TenantConfigResponse
import com.caldano.gritty.api.models.ThemeResponse
import com.caldano.gritty.api.models.toMandatoryAppVersion
import com.caldano.gritty.api.models.toTenantConfig
import com.caldano.gritty.api.models.toTheme
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.MandatoryAppVersion
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger
import app.membership.asApiState

class AppConfigRepository  @Inject constructor(
    private val customerApi: AppConfigService,
    private val themePersistence: ThemeSettings
) {

    fun fetchMandatoryAppVersion() = run {
        AppLogger.logDebug()
        customerApi.getMandatoryAppVersions()
            .map { response: MandatoryAppVersionResultsResponse ->
                AppLogger.logInfo { "map: fetchMandatoryAppVersions=$response" }
                // An empty result list does not produce an error; a fixed placeholder
                // MandatoryAppVersion is emitted as Success instead.
                if (response.results.isEmpty()) {
                    AppLogger.logWarning { "empty result for fetchMandatroyAppVersion" }
                    ApiState.Success(MandatoryAppVersion("1", "appName", "appVersion", false)).asApiState()
                } else {
                    // Throws when no entry is for android; the catch below turns that into an error state
                    ApiState.Success(
                        response.results.first { it.appName.lowercase() == "android" }
                            .toMandatoryAppVersion()
                    ).asApiState()
                }
            }
            .catch { ex ->
                AppLogger.logInfo { "emit(ApiState.Error(null, $ex)" }
                // catch only sees exceptions from upstream, meaning the service flow and the map
                // block, and not from the collector. The Error carries no data, only the
                // exception.
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.logInfo { "onStart: emit(ApiState.Loading(null))" }
                // Because onStart comes after catch, Loading is always emitted before any upstream
                // value, but an exception thrown here would not reach the catch above.
                emit(ApiState.Loading(null))
            }
    }

    fun fetchTenantConfig() = run {
        AppLogger.logDebug()
        customerApi.getTenantConfig()
            .map { response: TenantConfigResponse ->
                AppLogger.logInfo { "map: TenantConfigResponse=$response" }
                // Any exception from toTenantConfig goes to the catch below and becomes an Error.
                ApiState.Success(response.toTenantConfig()).asApiState()
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error<TenantConfig>(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.logInfo { "onStart: emit(ApiState.Loading<TenantConfig>(null))" }
                emit(ApiState.Loading(null))
            }
    }

    fun fetchTheme() = run {
        AppLogger.logDebug()
        customerApi.getTheme()
            .map { response: ThemeResponse ->
                AppLogger.logInfo { "map: ThemeResponse=$response" }
                val theme = response.toTheme()
                // The theme is saved before Success is emitted, so if saveTheme throws, collectors
                // get an Error and never see the theme.
                themePersistence.saveTheme(theme)
                ApiState.Success(theme).asApiState()
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.logInfo { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }


    /**
     * Construction only logs; no request starts until a fetch method is called.
     */
    init {
        AppLogger.log()
    }
}
