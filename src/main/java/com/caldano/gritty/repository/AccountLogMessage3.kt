/*
 * Builds the log text for a mapped account response only when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse

internal class AccountLogMessage3(private val response: AccountResponse) : () -> String {
    override fun invoke() = "map: accountResponse=$response"
}
