/*
 * Holds one account record read from JSON, with each property bound to a snake_case key through
 * Gson's SerializedName annotation. The list properties are declared non-null but allow null
 * entries, and most scalar properties are nullable. Instances are also Persistable.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * Several parameters have no default, so the class has no no-argument constructor. Gson then
 * creates instances without running any constructor, so defaults such as false for
 * shouldRepromptForSms, and the init block, apply only to instances built in Kotlin code.
 */
data class AccountResponse(
  @SerializedName("id") val id : String,
  @SerializedName("account_balance") val accountBalance : List<AccountBalanceResponse?>,
  @SerializedName("formatted_address") val formattedAddress : List<String?>,
  @SerializedName("address_line_one")  val addressLineOne : String?,
  @SerializedName("address_line_two") val addressLineTwo : String?,
  @SerializedName("address_line_three") val addressLineThree : String?,
  @SerializedName("address_sorting_code") val addressSortingCode : String?,
  @SerializedName("birth_date") val birthDate : String?,
  @SerializedName("city") val city : String?,
  @SerializedName("company_name") val companyName : String?,
  @SerializedName("completed_class_count") val completedClassCount : Int?,
  @SerializedName("country") val country : String?,
  @SerializedName("credit_cards") val creditCards : List<CreditCardResponse?>,
  @SerializedName("email") val email : String?,
  @SerializedName("emergency_contact_email") val emergencyContactEmail : String?,
  @SerializedName("emergency_contact_name") val emergencyContactName : String?,
  @SerializedName("emergency_contact_phone") val emergencyContactPhone : String? = null,
  @SerializedName("emergency_contact_relationship") val emergencyContactRelationship : String? = null,
  @SerializedName("first_name") val firstName : String?,
  @SerializedName("full_name") val fullName : String?,
  @SerializedName("last_name") val lastName : String?,
  @SerializedName("gender") val gender : String? = null,
  @SerializedName("home_location") val homeLocation : LocationResponse?,
  @SerializedName("is_balance_used_for_fees") val isBalanceUsedForFees : Boolean?,
  @SerializedName("is_marketing_allowed") val isMarketingAllowed : Boolean? = null,
  @SerializedName("is_opted_in_to_sms") val isOptedInToSms : Boolean? = null,
  @SerializedName("is_waiver_signed") val isWaiverSigned : Boolean? = null,
  @SerializedName("has_unsigned_waivers") val hasUnsignedWaivers : Boolean? = null,
  @SerializedName("join_datetime") val joinDatetime: String? = null,
  @SerializedName("phone_number") val phoneNumber: String? = null,
  @SerializedName("postal_code") val postalCode: String? = null,
  @SerializedName("state_province") val stateProvince: String? = null,
  @SerializedName("email_opt_in_copy") val emailOptInCopy: String? = null,
  @SerializedName("sms_opt_in_copy") val smsOptInCopy: String? = null,
  @SerializedName("profile_image") val profileImage: String? = null,
  @SerializedName("pronouns") val pronouns: String? = null,
  @SerializedName("should_reprompt_for_sms") val shouldRepromptForSms: Boolean = false,
  @SerializedName("upcoming_booking_notification_datetime") val upcomingBookingNotificationDateTime: String?
) : Persistable {

  // Runs once per constructor call, after every property has been assigned.
  init {
    Logger.log()
  }
}
