/*
 * Holds a stored location that may be null, as one flow value.
 */
package app.preferences

import com.caldano.gritty.repository.models.Location

data class HomeLocation(
    val location: Location?
)
