package app.membership

import android.content.res.Resources
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Credit
import javax.inject.Inject

class CreditFormatter @Inject constructor(private val resources: Resources) {

    init {
        AppLogger.logConstructor()
    }

    /**
     * Formats the remaining credits, the total if known, and the credits label, e.g. "3/10 <label>".
     */
    fun formatCredits(credit: Credit): String {
        AppLogger.logCall()

        // A missing remaining count shows "0". A missing total drops the "/total" part entirely.
        val remaining = credit.creditsRemaining?.toString() ?: "0"
        // toInt keeps the total free of a decimal part. For example, 10.0 gives "/10".
        val total = credit.creditsTotal?.let { "/" + it.toInt() } ?: ""

        return remaining + total + " " + resources.getString(R.string.credits_label)
    }
}
