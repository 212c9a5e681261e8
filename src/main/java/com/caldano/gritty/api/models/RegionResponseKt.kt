/*
 * Converts the Gson response models into repository models. toRegionLocations turns each region
 * into a Region and each of its locations into a Location tagged with that region's id.
 * toLocationWithoutRegion builds the same Location for a location with no region, and both
 * location mappers share the same gateway and time zone rules.
 */
@file:JvmName("RegionResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.repository.models.Region
import com.caldano.gritty.repository.models.RegionLocations
import java.util.TimeZone
import app.logging.AppLogger
/**
 * A null name becomes the fixed text "Studio Region", and the id is copied unchanged.
 */
fun RegionResponse.toRegion(): Region {
    AppLogger.logEntry()
    return Region(
        id = this.id,
        name = this.name ?: "Studio Region",
    )
}

fun LocationResponse.toLocation(regionResponse: RegionResponse?): Location {
    AppLogger.logEntry()
    val resources = GrittyApplication.getInstance().resources
    // The application instance must already exist, because the fallback name is read from its
    // string resources.
    val unknownRegionName = resources.getString(R.string.unknown)

    // regionId is null when no region is passed. paymentGatewayType matches exact lowercase text,
    // so "Stripe" or null gives UNKNOWN, and a missing gateGeoCheckInByDistance becomes true.
    return Location(
        id = this.id,
        name = this.name ?: unknownRegionName,
        regionId = regionResponse?.id,
        formattedAddress = this.formattedAddress,
        address1 = this.addressLine1,
        address2 = this.addressLine2,
        city = this.city,
        description = this.description,
        email = this.email,
        phoneNumber = this.phoneNumber,
        postalCode = this.postalCode,
        stateProvince = this.stateProvince,
        paymentGatewayType = when (this.paymentGatewayType) {
            "stripe" -> PaymentGatewayType.STRIPE
            "legacy" -> PaymentGatewayType.LEGACY
            else -> PaymentGatewayType.UNKNOWN
        },
        timezone = this.timezone?.let {
            // Gives the short standard-time name, so "America/New_York" yields "EST" even in
            // summer; an unrecognized ID falls back to GMT, and a null timezone gives an empty
            // string.
            TimeZone.getTimeZone(it).getDisplayName(false, TimeZone.SHORT)
        } ?: "",
        isNewsletterSubscriptionPreChecked = this.isNewsletterSubscriptionPreChecked,
        geoCheckInDistance = this.geoCheckInDistance,
        gateGeoCheckInByDistance = this.gateGeoCheckInByDistance ?: true,
    )
}

fun LocationResponse.toLocationWithoutRegion(): Location {
    AppLogger.logEntry()

    // Same as toLocation, except that the fallback name is "Studio Location" and regionId is an
    // empty string rather than null.
    return Location(
        id = this.id,
        name = this.name ?: "Studio Location",
        regionId = "",
        formattedAddress = this.formattedAddress,
        address1 = this.addressLine1,
        address2 = this.addressLine2,
        city = this.city,
        description = this.description,
        email = this.email,
        phoneNumber = this.phoneNumber,
        postalCode = this.postalCode,
        stateProvince = this.stateProvince,
        paymentGatewayType = when (this.paymentGatewayType) {
            "stripe" -> PaymentGatewayType.STRIPE
            "legacy" -> PaymentGatewayType.LEGACY
            else -> PaymentGatewayType.UNKNOWN
        },
        timezone = this.timezone?.let {
            TimeZone.getTimeZone(it).getDisplayName(false, TimeZone.SHORT)
        } ?: "",
        isNewsletterSubscriptionPreChecked = this.isNewsletterSubscriptionPreChecked,
        geoCheckInDistance = this.geoCheckInDistance,
        gateGeoCheckInByDistance = this.gateGeoCheckInByDistance ?: true,
    )
}

fun RegionsResponse.toRegionLocations(): List<RegionLocations> {
    AppLogger.logEntry()
    // Keeps the order of the response, giving one RegionLocations per region.
    return this.regionResponseResult.map { regionResponse ->
        AppLogger.logMap { "map: regionResponse=$regionResponse" }
        RegionLocations(
            region = regionResponse.toRegion(),
            locations = regionResponse.locationResponses?.map { locationResponse ->
                AppLogger.logMap { "map: locationResponse=$locationResponse" }
                // Passes the parent region so each location carries its id; a null location list
                // yields an empty list.
                locationResponse.toLocation(regionResponse)
            } ?: emptyList(),
        )
    }
}
