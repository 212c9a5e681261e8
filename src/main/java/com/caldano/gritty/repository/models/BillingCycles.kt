/*
 * Holds a billing cycle id with nullable Joda start and end times; it is Parcelable, and each
 * construction logs a trace.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
import org.joda.time.DateTime

@Parcelize
data class BillingCycles(
    val id: String,
    val endDateTime: DateTime?,
    val startDateTime: DateTime?
) : Parcelable {
    init {
        AppLogger.trace()
    }
}
