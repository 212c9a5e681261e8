/*
 * Lazy log-message builder that renders the full MembershipsResponse through its string form.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.MembershipsResponse

internal class MembershipsResponseMessage(private val response: MembershipsResponse) : () -> String {
    override fun invoke() = "map: MembershipsResponse=$response"
}
