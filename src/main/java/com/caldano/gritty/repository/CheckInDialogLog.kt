/*
 * Supplies a log line with the unsigned-waivers check-in dialog flag, read from the repository's
 * feature flag manager each time it is invoked.
 */
package com.caldano.gritty.repository

internal class CheckInDialogLog(
    private val repository: AccountRepository
) : () -> String {
    override fun invoke(): String = "showUnsignedWaiversCheckInDialog value = " + repository.featureFlagManager.getShowUnsignedWaiversCheckInDialog()
}
