/*
 * Shows an account balance in a list row: each bind logs, then writes the current component's
 * balance total and currency into two text views. The previous-component argument is not read.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.AccountBalanceComponent

class AccountBalanceViewHolder(view: View) : BindingViewHolder<AccountBalanceComponent>(view) {
    init {
        AppLogger.logCreated()
    }

    /**
     * This is lazy, so each findViewById runs once, on the first bind, and later binds reuse the
     * result.
     */
    private val totalText by lazy { findTotalText(view) }
    private val currencyText by lazy { findCurrencyText(view) }

    private fun findTotalText(view: View): TextView =
            view.findViewById(R.id.item_account_balance_total_text)

    private fun findCurrencyText(view: View): TextView =
            view.findViewById(R.id.item_account_balance_currency_text)

    override fun onBindItem(
        component: AccountBalanceComponent?,
        current: AccountBalanceComponent
    ) {
        AppLogger.logBind()
        totalText.text = current.accountBalance.amountTotal
        currencyText.text = current.accountBalance.currency
    }
}
