/*
 * Builds the log text for a membership response only when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.MembershipResponse

internal class MembershipLogMessage2(private val response: MembershipResponse) : () -> String {
    override fun invoke() = "map: MembershipsResponse=$response"
}
