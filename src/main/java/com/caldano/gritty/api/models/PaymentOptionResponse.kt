/*
 * Describes one payment option as returned by the API; only id is non-null, and credit and
 * membership details nest as their own response types.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class PaymentOptionResponse(
		@SerializedName("id") val id:String,
		@SerializedName("name") val name:String?,
		@SerializedName("description") val description:String?,
		@SerializedName("description_status") val description_status:String?,
		@SerializedName("description_date")val description_date:String?,
		@SerializedName("error_message") val errorMessage:String?,
		@SerializedName("credit_payment")val creditPayment: CreditResponse?,
		@SerializedName("membership_payment")val membershipPayment: MembershipResponse?
) {
		init {
				AppLogger.construct()
		}
}
