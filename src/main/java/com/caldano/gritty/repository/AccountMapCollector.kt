/*
 * Writes the customer id and the class and waiver status from each account response into the
 * repository's settings, saves the home location when present, then emits the mapped account
 * downstream as Success; those side effects run before the emit.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toAccount
import com.caldano.gritty.api.models.toLocation
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Location
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
class AccountMapCollector(
    private val collector: FlowCollector<ApiState<Account>>,
    private val repository: AccountRepository,
) : FlowCollector<AccountResponse> {

    override suspend fun emit(value: AccountResponse) {
        AppLogger.logDebug { "map: accountResponse=${value}" }
        val edit = repository.marianaSettings.edit()
        edit.customerId = value.id
        // A null count leaves the setting untouched; a count of 0 gives false and 3 gives true.
        value.completedClassCount?.let {
            val hasCompletedClasses = it.toInt() > 0
            val edit = repository.marianaSettings.edit()
            edit.isFirstClassTaken = hasCompletedClasses
        }
        value.hasUnsignedWaivers?.let {
            AppLogger.logDebug {
                "isMinorStatusLogEnabled=${repository.featureFlagManager.getShowUnsignedWaiversCheckInDialog()}"
            }
            // The feature flag is only queried when there are unsigned waivers
            val hasUnsignedWaivers = if (it && repository.featureFlagManager.getShowUnsignedWaiversCheckInDialog()) {
                true
            } else {
                false
            }
            // The stored value is true only when both the response flag and the feature flag are
            // true; a null response flag skips this write entirely.
            val edit = repository.marianaSettings.edit()
            edit.userHasUnsignedWaivers = hasUnsignedWaivers
        }
        AppLogger.logDebug { "map: save home location" }
        // Saved only when both the home location and its region are non-null; the region is passed
        // into the conversion.
        value.homeLocation?.let { locationResponse ->
            locationResponse.regionResponse?.let {
                val savedLocation: Location = locationResponse.toLocation(it)
                repository.saveHomeLocation(savedLocation)
            }
        }

        val userUpdated = ApiState.Success(model = value.toAccount())

        collector.emit(userUpdated)
    }

}
