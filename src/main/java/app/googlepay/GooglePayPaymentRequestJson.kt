/*
 * Builds Google Pay request JSON: a base object with API version 2.0, plus a CARD payment method
 * whose parameters list the auth methods and card networks taken from GooglePayConfig.
 */
package app.googlepay

import app.logging.AppLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePayPaymentRequestJson {
    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    private val allowedCardNetworksJson = JSONArray(GooglePayConfig.allowedCardNetworks)
    private val allowedAuthMethodsJson = JSONArray(GooglePayConfig.allowedAuthMethods)

    private fun cardPaymentMethod(): JSONObject {
        AppLogger.logCall()
        val cardPaymentMethod = JSONObject()

        val parameters = JSONObject().apply {
            put("allowedAuthMethods", allowedAuthMethodsJson)
            put("allowedCardNetworks", allowedCardNetworksJson)
        }

        cardPaymentMethod.apply {
            put("type", "CARD")
            put("parameters", parameters)
        }
        return cardPaymentMethod
    }

    fun allowedPaymentMethods(): JSONArray {
        AppLogger.logCall()
       return JSONArray()
            .put(cardPaymentMethod())
    }
    /**
     * Base request with the card payment method, or null if the JSON cannot be built.
     */
    fun paymentDataRequest(): JSONObject? {

        return try {
            // Mutates and returns the shared baseRequest instance itself. put replaces the
            // allowedPaymentMethods key on every call, so repeated calls leave one fresh card
            // method and do not accumulate entries.
            baseRequest.put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
            baseRequest
        } catch (e: JSONException) {
            null
        }
    }
}
