package app.signature

/** The post-purchase (async) agreement sign sheet: nothing sent yet, sending, signed, or a message to show. */
sealed class AsyncAgreementState {
    object Initial : AsyncAgreementState()

    object Loading : AsyncAgreementState()

    object Success : AsyncAgreementState()

    data class Message(val message: String) : AsyncAgreementState()
}
