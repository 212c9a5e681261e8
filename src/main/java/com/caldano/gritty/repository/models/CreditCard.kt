/*
 * Holds one stored payment card as an immutable Parcelable value for passing between Android
 * components; all fields except id, usageLocationIds and legacyUsagesLabel are optional.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class CreditCard (
    val id: String,
    val formattedAddress: List<String>? = null,
    val address1: String? = null,
    val address2: String? = null,
    val cardType: String? = null,
    val city: String? = null,
    val isEditable: Boolean = false,
    val country: String? = null,
    val expiration: String? = null,
    val name: String? = null,
    val lastFour: String? = null,
    val postalCode: String? = null,
    val stateOrProvince: String? = null,
    val processingType: ProcessingType = ProcessingType.None,
    val usageLocationIds: List<String>,
    val legacyUsagesLabel: String,
): Parcelable {
    init {
        // Runs on every construction, so each copy() call also logs.
        AppLogger.log()
    }
}
