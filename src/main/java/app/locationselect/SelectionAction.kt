/*
 * Each event except NoSelection carries the tapped Region or Location. Constructing any event logs
 * twice, once from the base init and once from the subclass init.
 */
package app.locationselect

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region

/**
 * These are used when the user taps or un-checks a region or location.
 */
sealed class SelectionAction {
    init { AppLogger.logCall() }
    data class RegionCheckSelected(val region: Region): SelectionAction() { init { AppLogger.logCall() } }
    data class RegionCheckDeselected(val region: Region): SelectionAction() { init { AppLogger.logCall() } }
    data class RegionSelected(val region: Region): SelectionAction() { init { AppLogger.logCall() } }
    data class LocationSelected(val location: Location): SelectionAction() { init { AppLogger.logCall() } }
    data class LocationDeselected(val location: Location): SelectionAction() { init { AppLogger.logCall() } }
    /**
     * As an object, NoSelection runs both inits only once, when it is first accessed.
     */
    object NoSelection: SelectionAction() { init { AppLogger.logCall() } }
}
