package checkout

import app.logging.AppLogger
/**
 * Represents the state of the checkout UI.
 */
sealed class CheckoutState {
    /**
     * Runs for every subclass, once per instance; for the object states below it runs only once,
     * on first access.
     */
    init {
        AppLogger.trace()
    }

    /**
     * State to update component list
     * @param components - list of components
     */
    data class ComponentsUpdated(val components: List<Any?>): CheckoutState() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * State to update CTA button data.
     * @param qty - current quantity
     * @param productId - product id
     * @param isGiftCard - whether the product is a gift card
     * @param variantSelection - current variant
     */
    data class CTAButtonState(
        val buttonText: String,
        val productId: String?,
        val isGiftCard: Boolean,
        val qty: Int,
        val variantSelection: VariantSelection
    ): CheckoutState() {
        init {
            AppLogger.trace()
        }
    }


    /**
     * ClosedState and HiddenState are singletons, so comparing against them by identity is enough.
     */
    object ClosedState: CheckoutState() {
        init {
            AppLogger.trace()
        }
    }

    object HiddenState: CheckoutState() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * State to show idle Checkout UI.
     */
    object IdleState: CheckoutState() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * State to show error in Checkout UI.
     */
    data class Error(val message: String): CheckoutState() {
        init {
            AppLogger.trace()
        }
    }

    data class TrackAddToCart(val cartId: String): CheckoutState() {
        init {
            AppLogger.trace()
        }
    }
}
