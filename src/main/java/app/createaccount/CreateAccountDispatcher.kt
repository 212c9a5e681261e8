/*
 * Turns create-account screen events into state changes on the injected view model: each public
 * method logs and then pushes exactly one CreateAccountState through onStateChanged.
 * submitCreateAccount checks the fields first and collects every failure into one set, so all
 * problems are reported together rather than stopping at the first one. Only when that set is
 * empty does it build a CreateAccountForm and push a SubmittingState. The dispatcher keeps no
 * state of its own, so any flow between states lives in the view model.
 */
package app.createaccount

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.CreateAccountForm
import com.caldano.gritty.api.models.TruncatedLocation
import com.caldano.gritty.repository.models.Location
import app.validation.FieldError
import app.logging.AppLogger
import app.analytics.EmailValidator
import javax.inject.Inject

class CreateAccountDispatcher @Inject constructor(
    private val createAccountStateMachine: CreateAccountViewModel,
    private val patternsUtil: EmailValidator
) {

    init {
        AppLogger.debug()
    }

    fun onBack() {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.FetchLegalState)
    }

    fun onLocationSelected(location: Location) {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.FetchLocationState(location = location))
    }

    fun onCancel() {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.FetchConfigurationState)
    }

    /**
     * Wraps the single error in a one-element set so it travels in the same InValidState that form
     * validation uses.
     */
    fun onError(error: FieldError) {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.InValidState(fieldErrors = setOf(error)))
    }

    fun onRetry() {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.LoadingConfigurationStateMarker)
    }

    fun submitCreateAccount(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        phoneNumber: String,
        pronouns: String,
        acceptedWaiver: Boolean,
        isMarketingOptedIn: Boolean,
        isSmsOptedIn: Boolean,
        location: Location?,
        referralCode: String?,
        referralSource: String?,
    ) {
        AppLogger.info()
        // Collects all failing fields, so a form with a blank first name and a short password
        // yields two errors in one state.
        val errors = mutableSetOf<FieldError>()
        if (firstName.isNullOrBlank()) {
            errors.add(FieldError.FirstNameError(GrittyApplication.appContext().resources.getString(2131886398)))
        }
        if (lastName.isNullOrBlank()) {
            errors.add(FieldError.LastNameError(GrittyApplication.appContext().resources.getString(2131886399)))
        }
        // Blank and malformed emails give an EmailError with the same message, and the else branch
        // keeps the validator from running on blank input.
        if (email.isNullOrBlank()) {
            errors.add(FieldError.EmailError(GrittyApplication.appContext().resources.getString(2131886537)))
        } else {
            if (email.let { patternsUtil.isValidEmail(it) }.not()) {
                errors.add(FieldError.EmailError(GrittyApplication.appContext().resources.getString(2131886537)))
            }
        }
        password.let {
            // Length is the only password rule here: a 7-character password such as "abc1234"
            // fails and an 8-character one passes.
            if (it.length < 8) {
                errors.add(FieldError.CurrentPasswordError(GrittyApplication.appContext().resources.getString(2131886538)))
            }
        }
        if (acceptedWaiver.not()) {
            errors.add(FieldError.WaiverError(GrittyApplication.appContext().resources.getString(2131887416)))
        }

        // With any error the form is never built, and the whole error set goes out in one
        // InValidState.
        if (errors.isNotEmpty()) {
            createAccountStateMachine.onStateChanged(
                CreateAccountState.InValidState(
                    fieldErrors = errors
                )
            )
        } else {
            // Phone number and pronouns are passed through unchecked, and only the location's id
            // is sent, so homeLocation stays null when no location was chosen.
            val createAccountForm = CreateAccountForm(
                firstName = firstName,
                lastName = lastName,
                email = email,
                pronouns = pronouns,
                phoneNumber = phoneNumber,
                password = password,
                homeLocation = if (location != null) TruncatedLocation(location.id) else null,
                waiverEnabled = acceptedWaiver,
                smsEnabled = isSmsOptedIn,
                marketingEnabled = isMarketingOptedIn,
                emailOptInCopy = referralCode,
                smsOptInCopy = referralSource
            )
            createAccountStateMachine.onStateChanged(CreateAccountState.SubmittingState(form = createAccountForm))
        }
    }

    fun onNextClicked() {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.ShowCaResidentsPrivacyPolicyState)
    }

    fun onPrivacyClicked() {
        AppLogger.info()
        createAccountStateMachine.onStateChanged(CreateAccountState.ShowPrivacyPolicyState)
    }
}
