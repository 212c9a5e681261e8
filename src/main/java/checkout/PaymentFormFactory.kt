package checkout

import android.content.res.Resources

import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CardForm
import com.caldano.gritty.api.models.OneTimePaymentForm
import com.caldano.gritty.api.models.OneTimePaymentMethodForm
import com.caldano.gritty.api.models.PaymentForm
import com.caldano.gritty.api.models.PaymentsForm
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.api.models.SavedPaymentForm
import com.caldano.gritty.api.models.SavedPaymentMethodForm
import com.caldano.gritty.repository.models.AccountBalance
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.repository.models.PaymentType
import com.caldano.gritty.repository.models.ProcessingType
import com.stripe.android.model.PaymentMethodCreateParams

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

import app.logging.AppLogger
import app.payment.stripe.PaymentIntentState
import app.payment.stripe.StripePaymentController
import app.analytics.toLocaleFreeDecimal as formatLocaleFreeDecimal

/**
 * A factory class that helps to produce a [PaymentsForm] instance with a credit card and/or an account balance value
 */
class PaymentFormFactory(
    private val resources: Resources,
    private val stripeManager: StripePaymentController,
) {

    init {
        AppLogger.trace()
    }

    fun createPaymentsForm(
        paymentMethod: CreditCard?,
        amount: Double,
        accountBalanceAmount: Double,
        locationId: String
    ): PaymentsForm {
        AppLogger.debug { "paymentMethod=$paymentMethod, amount=$amount, accountBalanceAmount=$accountBalanceAmount, locationId=$locationId" }
        val forms = mutableListOf<PaymentForm>()
        val selectedCardId = paymentMethod?.id

        // Example: amount 50 with balance 20 gives card 30 and balance 20; amount 10 with balance
        // 20 gives card 0 and balance 10.
        val (creditCardAmount, accountBalance) = splitAmounts(
            amount, accountBalanceAmount
        )

        // No card form is added when the balance covers the whole amount.
        if (creditCardAmount > 0.0) {
            // A null paymentMethod has a null processingType, so it falls into the saved-card
            // branch with a null paymentMethod form.
            when (val processingType = paymentMethod?.processingType) {
                is ProcessingType.OneTime.Legacy -> {
                    AppLogger.info { "ProcessingType.OneTime.Legacy" }
                    forms.add(
                        OneTimePaymentForm(
                            paymentMethod = OneTimePaymentMethodForm(
                                card = CardForm(
                                    ccv = processingType.cvv,
                                    expirationMonth = processingType.expirationMonth,
                                    expirationYear = processingType.expirationYear,
                                    number = processingType.number,
                                    name = processingType.name,
                                    postalCode = processingType.postalCode,
                                    usageLocation = locationId
                                )
                            ),
                            amount = creditCardAmount.formatLocaleFreeDecimal()
                        )
                    )
                }
                else -> {
                    AppLogger.info { "paymentMethod processingType else" }
                    forms.add(
                        SavedPaymentForm(
                            paymentType = PaymentType.BANKCARD,
                            savedCardPaymentMethod = selectedCardId?.let {
                                SavedPaymentMethodForm(id = it)
                            },
                            amount = creditCardAmount.formatLocaleFreeDecimal()
                        )
                    )
                }
            }
        }
        // The check uses the requested balance, but the amount sent is the clamped offset, so a
        // balance of 20 against an amount of 10 sends 10.
        if (accountBalanceAmount != 0.0) {
            forms.add(
                SavedPaymentForm(
                    paymentType = PaymentType.ACCOUNT_BALANCE,
                    amount = accountBalance.formatLocaleFreeDecimal()
                )
            )
        }

        return PaymentsForm(payments = forms)
    }

    /**
     * Get account balance amount.
     *
     * @return if a customer wants to book with account balance
     * return a double value that represents the value of the unused
     * amount in the customer’s account balance.
     * If a customer does not have any amount left in their
     * account balance return 0.
     */
    fun getAccountBalanceAmount(useAccountBalance: Boolean, accountBalance: AccountBalance?): Double {
        AppLogger.debug()
        // Opting out or having no balance both yield 0.0, so any positive cart total then exceeds
        // it.
        return if (useAccountBalance && accountBalance != null) {
            accountBalance.amount
        } else 0.0
    }

    /**
     * Attempts to compute the payment button label.
     *
     * @return a pair with:
     *   - first: the button text
     *   - second: a secondary text, only set when payment is required
     */
    fun getPaymentButtonText(
        useAccountBalance: Boolean,
        accountBalance: AccountBalance?,
        cart: Cart,
        canSkipCreditCard: Boolean,
        isRsvpV2Booking: Boolean,
        reservationType: ReservationType
    ): Pair<String, String?> {
        AppLogger.debug()
        return if (isPaymentRequired(
                useAccountBalance,
                accountBalance,
                cart,
                canSkipCreditCard
            )
        ) {
            // The secondary text is only set here; all non-payment labels pair with null.
            Pair(resources.getString(R.string.pay), resources.getString(R.string.move_to_payment_details))
        } else {
            when {
                // Only RSVP v2 bookings tell waitlist apart from reservation; others always get
                // the plain RSVP label.
                isRsvpV2Booking -> when {
                    reservationType == ReservationType.WAITLIST -> Pair(resources.getString(R.string.join_waitlist), null)
                    else -> Pair(resources.getString(R.string.make_reservation), null)
                }
                else -> Pair(resources.getString(R.string.rsvp), null)
            }
        }
    }

    fun isPaymentRequired(
        useAccountBalance: Boolean,
        accountBalance: AccountBalance?,
        cart: Cart,
        canSkipCreditCard: Boolean
    ): Boolean {
        AppLogger.debug()
        val balance = getAccountBalanceAmount(useAccountBalance, accountBalance)

        // canSkipCreditCard wins over everything. Otherwise payment is required when the cart
        // demands a method or the total exceeds the usable balance, e.g. total 30 against balance
        // 20 requires it, while 20 against 20 does not.
        return !canSkipCreditCard && (cart.requiresPaymentMethod || cart.total > balance)
    }

    fun submitPaymentIntent(
        cartId: String,
        paymentMethodCreateParams: PaymentMethodCreateParams,
        amount: Double,
        accountBalanceAmount: Double
    ): Flow<ApiState<*>> {
        AppLogger.debug { "cartId=$cartId, paymentMethodCreateParams=$paymentMethodCreateParams, amount=$amount, accountBalanceAmount=$accountBalanceAmount" }
        val (creditCardAmount, accountBalance) = splitAmounts(amount, accountBalanceAmount)

        // flatMapLatest drops work for an earlier intent state when a new one arrives.
        return stripeManager.payWithPaymentMethod(
            cartId = cartId,
            paymentMethodCreateParams = paymentMethodCreateParams,
            amount = creditCardAmount.formatLocaleFreeDecimal(),
            accountBalanceAmount = accountBalance.formatLocaleFreeDecimal()
        ).flatMapLatest { paymentIntentState ->
            AppLogger.info { "flatMapLatest: paymentIntentState=$paymentIntentState" }
            when (paymentIntentState) {
                is PaymentIntentState.SuccessState -> {
                    AppLogger.info { "PaymentIntentState.Success" }
                    // Success only means the intent went through; the cart's completion comes from
                    // polling.
                    stripeManager.pollPaymentStatus(cartId)
                }
                is PaymentIntentState.ErrorState -> {
                    AppLogger.info { "PaymentIntentState.Error" }
                    flowOf(ApiState.Error(Completion, paymentIntentState.error))
                }
            }
        }.onStart {
            AppLogger.info { "onStart: emit(ApiState.Loading(Completion))" }
            // Collectors always receive Loading before any result from the payment request.
            emit(ApiState.Loading(Completion))
        }
    }

    fun canSkipPayment(card: CreditCard?, cart: Cart?): Boolean {
        AppLogger.debug()
        // With a card present payment can always be skipped; the checks below only apply without
        // one.
        if (card == null) {
            // A null cart counts as having no penalty fees, no recurring payments and no line
            // items, so it returns true.
            val hasPenaltyFees = cart?.hasPenaltyFees ?: false
            val hasRecurringPayments = cart?.hasRecurringPayments ?: false
            // If there is no card and there is a membership then payment is required
            if (cart?.lineItems?.any { it.variant?.productClass?.lowercase()?.contains("memberships") == true } == true) {
                // Memberships are checked before credits, so a cart holding both returns false.
                return false
            }
            // If there is no card and there are credits, then payment is required if the user has penalty fees
            if (cart?.lineItems?.any { it.variant?.productClass?.lowercase()?.contains("credits") == true } == true) {
                // Credits without a card can be skipped only when there are no penalty fees.
                return !hasPenaltyFees
            }
            // If there is no card and the user has penalty fees and recurring payments then payment is required
            if (hasPenaltyFees && hasRecurringPayments) {
                return false
            }
        }
        return true
    }

    /**
     * Split the total between the payment method and the offset account balance amount.
     *
     * @param totalAmount the total cost.
     * @param accountBalanceAmount the account balance to use.
     * @return Pair<Double, Double> the pair of amounts to be used for the purchase,
     * where first is the credit card amount and second is the offset account balance amount.
     */
    fun splitAmounts(totalAmount: Double, accountBalanceAmount: Double): Pair<Double, Double> {
        AppLogger.debug()
        // For non-negative inputs the two parts always add up to totalAmount.
        val creditCardAmount = max(totalAmount - accountBalanceAmount, 0.0)
        // Caps the balance used at the total, so it never goes beyond the cost.
        val offset = min(totalAmount, accountBalanceAmount)

        return creditCardAmount to offset
    }
}
