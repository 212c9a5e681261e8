package app.createaccount

import app.validation.FieldError
import com.caldano.gritty.api.models.CreateAccountForm
import com.caldano.gritty.repository.models.Legal
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.TenantConfig

/**
 * The states of sign-up. CreateAccountDispatcher reports the user's requests as states to
 * CreateAccountViewModel, which answers with further states that CreateAccountActivity renders.
 */
sealed class CreateAccountState {

    /** The tenant configuration is wanted. */
    object FetchConfigurationState : CreateAccountState()

    /** The screen starts loading. */
    object LoadingConfigurationStateMarker : CreateAccountState()

    /** A request is running. */
    object LoadingConfigurationState : CreateAccountState()

    data class ConfigurationLoadedState(val config: TenantConfig) : CreateAccountState()

    /** The terms of service are wanted. */
    object FetchLegalState : CreateAccountState()

    data class LegalLoadedState(val legal: Legal) : CreateAccountState()

    object ShowPrivacyPolicyState : CreateAccountState()

    data class PrivacyPolicyUrlState(val url: String) : CreateAccountState()

    object ShowCaResidentsPrivacyPolicyState : CreateAccountState()

    data class CaResidentsPrivacyPolicyUrlState(val url: String) : CreateAccountState()

    /** The chosen home studio is to be loaded. */
    data class FetchLocationState(val location: Location) : CreateAccountState()

    data class LocationLoadedState(val location: Location) : CreateAccountState()

    /** A valid form is to be sent. */
    data class SubmittingState(val form: CreateAccountForm) : CreateAccountState()

    /** The account exists; token signs the new user in. */
    data class SuccessState(val token: String?) : CreateAccountState()

    data class ErrorState(val message: String?) : CreateAccountState()

    data class InValidState(val fieldErrors: Set<FieldError>) : CreateAccountState()
}
