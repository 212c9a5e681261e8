/*
 * Wraps an AccountBalance as a list component keyed by its currency, with a shared fallback key
 * when the currency is null. Two instances count as the same content when their amountTotal values
 * match.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.AccountBalance
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.component_account_balance)
data class AccountBalanceComponent(val accountBalance: AccountBalance) : Component2 {

    init {
        AppLogger.logDebug()
    }

    override val id = accountBalance.currency ?: DEFAULT_CURRENCY_ID

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logInfo()
        // Only amountTotal is compared, so a change to any other AccountBalance field is not
        // reported as new content.
        return (otherComponent as? AccountBalanceComponent)
            ?.accountBalance?.amountTotal == this.accountBalance.amountTotal
    }

    companion object {
        const val DEFAULT_CURRENCY_ID = "AccountBalanceComponent_DEFAULT_CURRENCY_ID"
    }
}
