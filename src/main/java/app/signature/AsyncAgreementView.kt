package app.signature

/** The async agreement sign sheet: its signer sets its state. */
interface AsyncAgreementView {
    var state: AsyncAgreementState
}
