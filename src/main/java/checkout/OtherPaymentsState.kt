/*
 * Reports whether a buy-flow page counts as complete: add-ons pages, and checkout or product pages
 * whose destination is add-ons, return true; buy pages and product destinations return false.
 */
package checkout

import app.logging.AppLogger

public fun BuyFlowPage.isActionComplete(): Boolean {
    AppLogger.logEntry()
    return when (this) {
        is BuyFlowPage.AddOnsPage -> true

        is BuyFlowPage.BuyPage -> false

        is BuyFlowPage.CheckoutPage -> when (buyFlowType) {
            is CheckoutDestination.AddOns -> true

            is CheckoutDestination.Products -> false
        }

        is BuyFlowPage.ProductPage -> when (buyFlowType) {
            is CheckoutDestination.AddOns -> true

            is CheckoutDestination.Products -> false
        }
    }
}
