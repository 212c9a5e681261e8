/*
 * Turns the API service's country responses into streams of ApiState values, so callers see
 * loading, success and failure through one channel. Each public method wraps a service flow in the
 * same way: onStart emits Loading, map converts the response model to repository Country models
 * wrapped in Success, and catch replaces any upstream failure with an Error emission. getCountries
 * also records the page count from each response in totalPages, so that property is meaningful
 * only after a page has been collected.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toCountries
import com.caldano.gritty.api.models.toCountry
import com.caldano.gritty.repository.models.Country
import app.api.MarianaService as ApiService
import app.logging.AppLogger
import app.membership.asApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class CountryRepository @Inject constructor(
    private val api: ApiService,
) {
    init {
        AppLogger.setup()
    }

    /**
     * Stays 0 until the first getCountries response is mapped, then holds the page count from the
     * most recently collected page; it is not reset between calls.
     */
    var totalPages = 0

    fun getCountries(page: Int): Flow<ApiState<List<Country>>> {
        AppLogger.trace()
        return api
            .fetchCountries(page)
            .map {
                // Read from the response's pagination metadata on every emitted page, so a later
                // page overwrites the value from an earlier one.
                totalPages = it.paginationMeta.meta.pages
                AppLogger.debug {
                    "map: CountrysResponse=$it, totalPages=$totalPages"
                }
                ApiState.Success(it.toCountries()).asApiState()
            }.catch { ex ->
                AppLogger.error(ex) {
                    "emit(ApiState.Error(null, ex))"
                }
                // Because catch follows map, exceptions thrown inside the mapping step are turned
                // into an Error emission here rather than reaching the collector.
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.debug {
                    "onStart: emit(ApiState.Loading(null))"
                }
                // Emitted before the upstream request is collected, so collectors always receive
                // Loading first, then either Success or Error.
                emit(ApiState.Loading(null))
            }
    }

    fun getCountry(countryCode: String): Flow<ApiState<Country>> {
        AppLogger.trace()
        return api
            .getCountry(countryCode)
            .map {
                ApiState.Success(
                    it.toCountry().also {
                        AppLogger.debug {
                            "map: country=$it"
                        }
                    },
                ).asApiState()
            }.catch { ex ->
                AppLogger.error(ex) {
                    "emit(ApiState.Error(null, ex))"
                }
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.debug {
                    "onStart: emit(ApiState.Loading(null))"
                }
                emit(ApiState.Loading(null))
            }
    }

    fun getFirstCountry(): Flow<ApiState<Country>> {
        AppLogger.trace()
        return api
            .fetchCountries(1, 1)
            .map {
                ApiState.Success(
                    it.toCountries().also {
                        AppLogger.debug {
                            "map: countries=$it"
                        }
                    }.also { countries ->
                        if (countries.isEmpty()) {
                            // Throwing here, before the [0] index, means an empty response never
                            // causes an index failure; the catch below turns this exception into
                            // ApiState.Error.
                            throw NullPointerException("ex_first_country")
                        }
                    }[0].also {
                        AppLogger.debug {
                            "map: country=$it"
                        }
                    },
                ).asApiState()
            }.catch { ex ->
                AppLogger.error(ex) {
                    "emit(ApiState.Error(null, ex))"
                }
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.debug {
                    "onStart: emit(ApiState.Loading(null))"
                }
                emit(ApiState.Loading(null))
            }
    }
}
