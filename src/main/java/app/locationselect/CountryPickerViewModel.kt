package app.locationselect

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.CountryRepository
import com.caldano.gritty.repository.models.Country
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CountryPickerViewModel(
    private val coroutineScope: CoroutineScope,
    private val countryRepository: CountryRepository,
    private val dispatcher: DispatcherPair,
    val countryStateUiFlow: MessageChannel,
    private val eventAnalytics: EventAnalytics
) {

    init {
        AppLogger.logCall()
    }

    /**
     * Pages are appended here; only setCountries clears the list.
     */
    private val countries = mutableListOf<Country>()
    private var job: Job? = null
    private var country: Country? = null

    val countriesList: List<Country>
        get() {
            AppLogger.logDebug()
            // This exposes the live backing list, so later pages and setCountries show through.
            return countries
        }

    private fun countriesRequested(page: Int) {
        AppLogger.logDebug()
        // Cancelling the previous collection keeps only the most recent request appending results.
        job?.cancel()
        job =
            countryRepository.getCountries(page).onEach { countryList ->
                AppLogger.logInfo { "onEach: countriesRetrievalFlowCollection  countryList=$countryList" }
                // Inform the UI for the data received states
                when (countryList) {
                    is ApiState.Loading -> {
                        AppLogger.logInfo { "ApiState.Loading" }
                        countryStateUiFlow.sendSuspend(
                            CountryState.Loading)
                    }
                    is ApiState.Success -> {
                        AppLogger.logInfo { "ApiState.Success. page=$page, totalPages=${countryRepository.totalPages}" }
                        // Appending rather than replacing builds up the paged list; requesting the
                        // same page twice duplicates its countries.
                        countries.addAll(countryList.model)
                        countryStateUiFlow.sendSuspend(
                            CountryState.Success)
                    }
                    is ApiState.Error -> {
                        AppLogger.logInfo { "ApiState.Error" }
                        countryStateUiFlow.sendSuspend(
                            CountryState.Message(
                                message = ErrorMapper.mapError(countryList.throwable)
                            )
                        )
                    }
                }
            }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    fun requestPage(page: Int) {
        AppLogger.logDebug { "page=$page" }
        // Pages run from 1 to the total inclusive: with 3 total pages, page 3 loads and page 4
        // sends Finished.
        if (countryRepository.totalPages >= page) {
            countriesRequested(page)
        } else {
            countryStateUiFlow.send(CountryState.Finished)
        }
    }

    fun country(completionBlock: (CountryState.CountryConfirmed) -> Unit) {
        AppLogger.logDebug()
        eventAnalytics.track(AnalyticsEvent2.ACCOUNT_COUNTRY_TAPPED)
        // The block runs synchronously on the caller's thread after tracking.
        completionBlock.invoke(CountryState.CountryConfirmed(country))
    }

    fun setCountries(countryList: List<Country>) {
        AppLogger.logDebug()
        countries.clear()
        countries.addAll(countryList)
    }

    /**
     * Only Loading and Finished are acted on; other states are logged and dropped.
     */
    fun setAction(action: CountryState, page: Int = 1) {
        AppLogger.logDebug { "action=$action" }
        when(action) {
            CountryState.Loading -> {
                AppLogger.logInfo { "CountriesDialogState.Loading" }
                countriesRequested(page)
            }
            CountryState.Finished -> {
                AppLogger.logInfo { "CountriesDialogState.Finished" }
                countryStateUiFlow.send(CountryState.Finished)
            }
            else -> { AppLogger.logError { "unexpected action=$action" } }
        }
    }

}
