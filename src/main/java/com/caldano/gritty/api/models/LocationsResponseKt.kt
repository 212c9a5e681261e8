/*
 * Converts a page of API location records into repository Location models, one for each result and
 * in the same order; the page's pagination meta is not carried over.
 */
@file:JvmName("LocationsResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.PaymentGatewayType
import java.util.TimeZone
import app.logging.AppLogger as Logger
fun LocationsResponse.toLocations(): List<Location> {
    Logger.trace()
    return this.locationsResponseResult.map { resp ->
        Logger.debug { "map: locationResponse=$resp" }
        // A missing name or region becomes an empty string, and a missing gate flag becomes true.
        // Gateway strings match case-sensitively, so "Stripe" or null give UNKNOWN. A timezone ID
        // such as America/New_York becomes its short standard-time name, such as EST, because
        // daylight is passed as false; an unrecognized ID resolves to GMT.
        Location(
            id = resp.id,
            name = resp.name ?: "",
            regionId = resp.regionResponse?.id ?: "",
            formattedAddress = resp.formattedAddress,
            address1 = resp.addressLine1,
            address2 = resp.addressLine2,
            city = resp.city,
            description = resp.description,
            email = resp.email,
            phoneNumber = resp.phoneNumber,
            postalCode = resp.postalCode,
            stateProvince = resp.stateProvince,
            paymentGatewayType = when (resp.paymentGatewayType) {
                "stripe" -> PaymentGatewayType.STRIPE
                "legacy" -> PaymentGatewayType.LEGACY
                else -> PaymentGatewayType.UNKNOWN
            },
            timezone = resp.timezone?.let { TimeZone.getTimeZone(it).getDisplayName(false, TimeZone.SHORT) } ?: "",
            isNewsletterSubscriptionPreChecked = resp.isNewsletterSubscriptionPreChecked,
            geoCheckInDistance = resp.geoCheckInDistance,
            gateGeoCheckInByDistance = resp.gateGeoCheckInByDistance ?: true
        )
    }
}
