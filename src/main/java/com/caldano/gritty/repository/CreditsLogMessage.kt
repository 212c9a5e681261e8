/*
 * Builds the log text for a credits response only when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.CreditsResponse

internal class CreditsLogMessage(private val response: CreditsResponse) : () -> String {
    override fun invoke() = "map: CreditsResponse=$response"
}
