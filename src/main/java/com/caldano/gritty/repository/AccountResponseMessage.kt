/*
 * Lazy log-message builder that renders the whole AccountResponse through its string form.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse

internal class AccountResponseMessage(private val response: AccountResponse) : () -> String {
    override fun invoke() = "map: AccountResponse=$response"
}
