/*
 * Lists the checkout actions as a sealed hierarchy, covering account-balance toggles, tracking
 * events, navigation, reservation and Google Pay setup. Callers pick a subtype and read its
 * fields, and an exhaustive when over CheckoutAction must name every subtype or have an else
 * branch.
 */
package checkout

import com.caldano.gritty.api.models.ReservationType
import app.logging.AppLogger as Logger
/**
 * This runs before each subclass's own init, so building Primary logs twice, first here and then
 * in Primary.
 */
sealed class CheckoutAction {
    init { Logger.log() }
    data class Primary(
        val locationId: String,
        val applyAccountBalance: Boolean
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class AccountBalanceAction(
        val shouldApply: Boolean
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class TrackCartCheckout(
        val locationName: String
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class TrackCartClose(
        val locationName: String
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    /** Buying and booking in one step: tracked when the purchase goes through. */
    object TrackSingleStepBuyingBooking : CheckoutAction()

    /**
     * Objects such as None are created on first access, so their two log calls happen only once;
     * TrackSingleStepBuyingBooking has no init of its own and logs only through the base.
     */
    object None : CheckoutAction() {
        init { Logger.log() }
    }

    data class Init(
        val locationId: String,
        val locationName: String,
        val singleStepBuyingBooking: Boolean,
        val reservationType: ReservationType
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class NavigateToPaymentMethods(
        val locationId: String
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class SignAgreements(
        val popTo: String
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class AddOtherPayment(
        val buyFlowType: CheckoutDestination
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class FetchReservationPaymentDetails(
        val classId: String,
        val isForSelf: Boolean
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    /**
     * Holds the same booking fields as BuyPageState.TapCart: class, reservation type, self or
     * guest email, and spot.
     */
    data class ReserveClass(
        val classId: String,
        val reservationType: ReservationType,
        val isForSelf: Boolean,
        val guestEmail: String,
        val spotId: String
    ) : CheckoutAction() {
        init { Logger.log() }
    }

    data class InitGooglePay(
        val cartId: String,
        val amount: String,
        val accountBalanceAmount: String,
        val toggle: Boolean
    ) : CheckoutAction() {
        init { Logger.log() }
    }
}
