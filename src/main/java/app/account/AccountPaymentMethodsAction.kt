package app.account

/**
 * What the payment methods screen asks of PaymentMethodsViewModel.
 */
sealed class AccountPaymentMethodsAction {

    /** Fetch the account and build the payment methods list. */
    object Retrieve : AccountPaymentMethodsAction()
}
