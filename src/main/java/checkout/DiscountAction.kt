/*
 * Defines the closed set of discount actions: an initial one carrying the current code or null,
 * applying a discount code, applying a gift card, and clearing.
 */
package checkout

import app.logging.AppLogger

sealed class DiscountAction {

    /**
     * Building any subclass logs twice, once here and once in its own init.
     */
    init {
        AppLogger.created()
    }

    data class Init(val currentDiscountCode: String?): DiscountAction() {
        init {
            AppLogger.created()
        }
    }

    data class ApplyDiscountCode(val code: String): DiscountAction() {
        init {
            AppLogger.created()
        }
    }

    data class ApplyGiftCard(val code: String): DiscountAction() {
        init {
            AppLogger.created()
        }
    }

    object Cleared : DiscountAction() {
        init {
            AppLogger.created()
        }
    }
}
