/*
 * Converts status strings into MembershipStatus constants, each holding the exact string it
 * matches. fromValue looks for a constant whose value equals the input, case-sensitively, and only
 * when none matches passes the input and start type to otherValue, which resolves a plain
 * "Pending" by start type and maps everything else to OTHER.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
enum class MembershipStatus(val value: String) {
    CANCELED("Cancelled"),
    TERMINATED("Terminated"),
    EXPIRED("Expired"),
    PENALTY_DECLINED("Charge Declined - Penalty Fee"),
    PAYMENT_DECLINED("Charge Declined - Renewal"),
    FROZEN("Frozen"),
    PENDING_DATE("Pending Start Date"),
    PENDING_ACTIVATION("Pending Customer Activation"),
    ACTIVE("Active"),
    OTHER("Other");

    companion object {
        fun fromValue(value: String, startType: String?): MembershipStatus {
            var status: MembershipStatus? = null
            for (it in values()) {
                AppLogger.log {
                    "fromValue(value=$value assign MembershipStatus=$it.value = $value"
                }
                if (it.value == value) {
                    status = it
                    break
                }
            }
            // For example, "Frozen" returns FROZEN, while "frozen" or "Pending" falls through to
            // otherValue.
            return status ?: otherValue(value, startType)
        }

        private fun otherValue(value: String, startType: String?): MembershipStatus {
            AppLogger.log {
                "otherValue(value=$value, startType=$startType) -- checking for OTHER"
            }
            // A null start type skips the when, so "Pending" alone yields OTHER.
            if(value == "Pending" && startType != null) {
                return when (startType) {
                    "specific_start", "date_purchased" -> PENDING_DATE
                    "first_usage" -> PENDING_ACTIVATION
                    else -> OTHER
                }
            }

            return OTHER
        }
    }
}
