/*
 * Holds one location record as the API sends it, binding each property to its JSON key through
 * Gson's SerializedName so Kotlin names can differ from the wire names. Most fields are nullable
 * because the payload may omit them. LocationsResponse carries a list of these, and toLocations
 * turns each one into a repository Location.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * Only formattedAddress has a default, so the class has no no-arg constructor, and the non-null id
 * and isNewsletterSubscriptionPreChecked depend on the JSON carrying those keys. latitude and
 * longitude are parsed, but toLocations does not copy them.
 */
data class LocationResponse(@SerializedName("id") val id: String,
                            @SerializedName("name") val name: String?,
                            @SerializedName("formatted_address") val formattedAddress: List<String>? = null,
                            @SerializedName("address_line_one") val addressLine1: String?,
                            @SerializedName("address_line_two") val addressLine2: String?,
                            @SerializedName("city") val city: String?,
                            @SerializedName("description") val description: String?,
                            @SerializedName("email") val email: String?,
                            @SerializedName("payment_gateway_type") val paymentGatewayType: String?,
                            @SerializedName("phone_number") val phoneNumber: String?,
                            @SerializedName("postal_code") val postalCode: String?,
                            @SerializedName("state_province") val stateProvince: String?,
                            @SerializedName("region") val regionResponse: RegionResponse?,
                            @SerializedName("timezone") val timezone: String?,
                            @SerializedName("is_newsletter_subscription_pre_checked") val isNewsletterSubscriptionPreChecked: Boolean,
                            @SerializedName("geo_check_in_distance") val geoCheckInDistance: Long?,
                            @SerializedName("latitude") val latitude: Double?,
                            @SerializedName("longitude") val longitude: Double?,
                            @SerializedName("gate_geo_check_in_by_distance") val gateGeoCheckInByDistance: Boolean?
                            ) {
    init { Logger.log() }
}
