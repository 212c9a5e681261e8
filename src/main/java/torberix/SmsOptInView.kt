package torberix

/** The SMS opt-in sheet as its state machine sees it: the state it shows. */
interface SmsOptInView {
    var state: SmsOptInState
}
