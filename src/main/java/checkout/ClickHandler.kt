package checkout

import com.caldano.gritty.repository.models.CreditCard

/** Called with the card the user picked in the payment method list. */
typealias ClickHandler = (CreditCard) -> Unit
