/*
 * Groups a Region with the list of Location values for it.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class RegionLocations(val region: Region, val locations: List<Location>) {
    init {
        AppLogger.log()
    }
}
