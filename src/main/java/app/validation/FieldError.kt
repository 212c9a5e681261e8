/*
 * Defines one data class per form field, each carrying only the text to show, plus Message for
 * errors not tied to a field. Because the class is sealed, a when over a FieldError can cover
 * every subclass without an else branch. Adding a subclass then makes such exhaustive whens fail
 * to compile until they handle it. Being data classes, two errors of the same type with equal text
 * compare equal.
 */
package app.validation

/**
 * A validation error of one form field, with the message shown at that field. The server's form
 * errors and the forms' own checks are both turned into these.
 */
sealed class FieldError {
    /**
     * Each subclass supplies this as its only constructor property, so it is the whole of its data
     * and the sole basis of equals and hashCode.
     */
    abstract val message: String

    data class FirstNameError(override val message: String) : FieldError()
    data class LastNameError(override val message: String) : FieldError()
    data class FullNameError(override val message: String) : FieldError()
    data class EmailError(override val message: String) : FieldError()
    data class CurrentPasswordError(override val message: String) : FieldError()
    data class NewPasswordError(override val message: String) : FieldError()
    data class PhoneNumberError(override val message: String) : FieldError()
    data class BirthDateError(override val message: String) : FieldError()
    data class PronounsError(override val message: String) : FieldError()
    data class HomeLocationError(override val message: String) : FieldError()
    data class WaiverError(override val message: String) : FieldError()
    data class CountryError(override val message: String) : FieldError()
    data class Address1Error(override val message: String) : FieldError()
    data class Address2Error(override val message: String) : FieldError()
    data class Address3Error(override val message: String) : FieldError()
    data class CityError(override val message: String) : FieldError()
    data class StateProvinceError(override val message: String) : FieldError()
    data class PostalCodeError(override val message: String) : FieldError()
    data class AddressSortingCodeError(override val message: String) : FieldError()
    data class EmergencyContactNameError(override val message: String) : FieldError()
    data class EmergencyContactRelationshipError(override val message: String) : FieldError()
    data class EmergencyContactEmailError(override val message: String) : FieldError()
    data class EmergencyContactPhoneError(override val message: String) : FieldError()
    /**
     * These three have the same shape as the rest: only the class itself tells which field the
     * message belongs to.
     */
    data class GiftCardCode(override val message: String) : FieldError()
    data class DiscountCode(override val message: String) : FieldError()

    data class UserId(override val message: String) : FieldError()

    /** An error of the whole form rather than of one field. */
    data class Message(override val message: String) : FieldError()
}
