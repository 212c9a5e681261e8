/*
 * Parcelable location record holding address, contact, payment gateway, timezone and geo check-in
 * settings, identified through id for MarianaIdentifiable.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import com.caldano.gritty.api.models.MarianaIdentifiable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
/**
 * Parcelize builds the Parcelable code from the constructor properties, so each one,
 * PaymentGatewayType included, must be parcelable.
 */
@Parcelize
data class Location(
        override val id: String,
        val name: String,
        val regionId: String?,
        val formattedAddress: List<String>? = null,
        val address1: String? = null,
        val address2: String? = null,
        val city: String? = null,
        val description: String? = null,
        val email: String? = null,
        val phoneNumber: String? = null,
        val postalCode: String? = null,
        val stateProvince: String? = null,
        val paymentGatewayType: PaymentGatewayType,
        val timezone: String,
        val isNewsletterSubscriptionPreChecked: Boolean? = false,
        val geoCheckInDistance: Long? = null,
        val gateGeoCheckInByDistance: Boolean = true
) : Parcelable, MarianaIdentifiable {
    /**
     * Runs on every construction, including copy().
     */
    init {
        AppLogger.logDebug()
    }
}
