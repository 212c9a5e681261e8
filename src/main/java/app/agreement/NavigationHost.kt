package app.agreement

import app.logging.AppLogger
import com.caldano.gritty.repository.models.AsyncAgreement
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the post-purchase agreement screens share while they walk through the agreements to sign: the
 * list, and the index of the one shown. The intro screen loads the list; the sign sheet moves to the
 * next one and, after the last, resets.
 */
@Singleton
class NavigationHost @Inject constructor() {
    var agreements: List<AsyncAgreement> = emptyList()
        private set

    var index = 0

    val currentAgreement: AsyncAgreement
        get() = agreements[index]

    fun loadAgreements(agreements: List<AsyncAgreement>) {
        AppLogger.debug { "agreements=${agreements.size}" }
        this.agreements = agreements
        index = 0
    }

    /** Done with the list: the next intro screen starts from its own arguments again. */
    fun reset() {
        AppLogger.debug()
        agreements = emptyList()
        index = 0
        isReloading = false
    }

    companion object {
        /** Set by the sign sheet before it opens the intro for the next agreement, which then keeps the list and index. */
        var isReloading = false
    }
}
