package app.account

import app.validation.FieldError
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Country
import com.caldano.gritty.ui.components.InternationalAddressComponent

/**
 * What PersonalInformationViewModel reports to the personal information screen.
 */
sealed class AccountViewEvent {

    /** Nothing reported yet. */
    object Init : AccountViewEvent()

    object Loading : AccountViewEvent()

    data class AccountLoaded(val account: Account) : AccountViewEvent()

    /** A message for the user: an error, or the confirmation of a save. */
    data class ShowError(val message: String) : AccountViewEvent()

    /** A request ended; the progress is hidden. */
    object LoadFinished : AccountViewEvent()

    data class CountryLoaded(val country: Country) : AccountViewEvent()

    /** The address fields of the account's country. */
    data class AddressComponents(val components: List<InternationalAddressComponent>) : AccountViewEvent()

    /** The account is to be loaded again. */
    object Refresh : AccountViewEvent()

    data class FieldErrors(val errors: Set<FieldError>) : AccountViewEvent()
}
