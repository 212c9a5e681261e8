/*
 * Holds the raw membership responses that toMembershipList converts, logging each construction.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
data class MembershipsResponse(
    val results: List<MembershipResponse>
) {
    init {
        Logger.log()
    }
}
