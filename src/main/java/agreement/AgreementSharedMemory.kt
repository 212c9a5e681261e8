/*
 * Keeps the progress of one agreement-signing flow in process-wide state: every
 * AgreementSharedMemory instance returns the same AgreementState object through `state`. Any
 * injected copy therefore reads and writes the same fields, so a new flow must call reset before
 * filling them.
 */
package agreement

import app.logging.AppLogger
import com.caldano.gritty.repository.models.PendingAgreementSignature
import javax.inject.Inject

class AgreementSharedMemory @Inject constructor() {

    init{
        AppLogger.start()
    }

    val state: AgreementState get() {
        AppLogger.debug()
        return AgreementState
    }

    /**
     * As a Kotlin object this exists once per process, so its values outlive any single fragment
     * or injected instance.
     */
    object AgreementState {
        init{
            AppLogger.start()
        }

        private const val SIGNATURE_FILE_NAME = "MT_signature.png"
        /**
         * The setter is private, so outside code can only change the list's contents; only reset
         * swaps in a new list.
         */
        var signatures: MutableList<PendingAgreementSignature> = ArrayList()
            private set
        var customerId = "0"
        var productId = "0"
        var cartId = "0"
        var signerId = "0"
        var currentAgreementIndex = 0
        var agreementCount = 0
        var tag = ""
        var isSigned = false
        var agreementId = "0"
        var signingId = "0"
        var pageCount = 0

        /**
         * Sets every field back to its default: ids become "0", counters 0, tag empty and the
         * signed flag false.
         */
        fun reset() {
            AppLogger.debug()
            tag = ""
            agreementId = "0"
            signingId = "0"
            agreementCount = 0
            currentAgreementIndex = 0
            customerId = "0"
            productId = "0"
            cartId = "0"
            signerId = "0"
            signatures = ArrayList()
            isSigned = false
            pageCount = 0
        }
    }
}
