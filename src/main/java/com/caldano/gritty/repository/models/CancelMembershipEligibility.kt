/*
 * Maps a raw eligibility string to an enum constant, falling back to UNKNOWN.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
enum class CancelMembershipEligibility(val value: String) {
    ELIGIBLE("Eligible"),
    NOT_ELIGIBLE("Not_Eligible"),
    UNKNOWN("Unknown");

    companion object {
        /**
         * Compares case-insensitively, so "not_eligible" yields NOT_ELIGIBLE, but "Not Eligible"
         * with a space, or null, yields UNKNOWN.
         */
        fun fromValue(value: String?): CancelMembershipEligibility {
            CancelMembershipEligibility.entries.forEach {
                // Logs once for each entry checked, before the comparison.
                AppLogger.debug {
                    "fromValue(value=$value assign CancelMembershipEligibility=$it.value = $value"
                }
                if (it.value.equals(value, ignoreCase = true)) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
