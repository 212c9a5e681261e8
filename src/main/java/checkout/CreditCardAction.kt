/*
 * Card operations as one sealed type: add a card from raw fields and optional Stripe params, edit
 * its name and postal code, delete it, or retrieve it by id.
 */
package checkout

import com.caldano.gritty.repository.models.PaymentGatewayType
import com.stripe.android.model.PaymentMethodCreateParams
import app.logging.AppLogger as Logger
sealed class CreditCardAction {
    /**
     * Runs before each subclass init, so constructing any action logs twice.
     */
    init {
        Logger.log()
    }

    data class AddCreditCard(
        val paymentMethodParams: PaymentMethodCreateParams?,
        val paymentGatewayType: PaymentGatewayType,
        val ccv: String,
        val expirationMonth: String,
        val expirationYear: String,
        val fullName: String,
        val number: String,
        val postalCode: String,
        val locationId: String,
        val isOneTimePaymentMethod: Boolean
    ) : CreditCardAction() {
        init {
            Logger.log()
        }
    }

    /**
     * Only the holder name and postal code can be edited here; both are nullable, while the card
     * id is required.
     */
    data class EditCreditCard(
        val creditCardId: String,
        val fullName: String?,
        val postalCode: String?
    ) : CreditCardAction() {
        init {
            Logger.log()
        }
    }

    data class DeleteCreditCard(val creditCardId: String) : CreditCardAction() {
        init {
            Logger.log()
        }
    }

    data class RetrieveCreditCard(val creditCardId: String) : CreditCardAction() {
        init {
            Logger.log()
        }
    }
}
