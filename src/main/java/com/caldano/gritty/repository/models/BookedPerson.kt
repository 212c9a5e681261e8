/*
 * Pairs a Person with a nullable email; each construction logs a trace.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class BookedPerson(
    val person: Person,
    val email: String?
) {
    init {
        AppLogger.trace()
    }
}
