package app.signature

/** A purchase-agreement screen (the agreement pages, the signature sheet): its presenter sets its state. */
interface SignatureStateListener {
    var state: SignatureState
}
