/*
 * Builds a FormException from an OkHttp error response by reading its body once and decoding it
 * with Gson into the form-error model that matches the request path. The path checks run in order
 * and the first match wins; unknown paths fall back to EmptyFormErrors, as do missing bodies and
 * decoding failures. A separate helper builds the MaintenanceException carrying the maintenance
 * key, and small private functions supply fixed trace texts.
 */
package app.api

import okhttp3.Response
import app.logging.AppLogger
import com.google.gson.Gson
import com.caldano.gritty.api.models.AccountFormErrors
import com.caldano.gritty.api.models.CreditCardFormErrors
import com.caldano.gritty.api.models.DiscountCodeFormErrors
import com.caldano.gritty.api.models.EmptyFormErrors
import com.caldano.gritty.api.models.FormErrors
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.GiftCardFormErrors
import com.caldano.gritty.api.models.PaymentsFormErrors
import com.caldano.gritty.api.models.ProductCartFormErrors
import com.caldano.gritty.api.models.ReserveFormErrors
import com.caldano.gritty.api.models.SwapSpotFormErrors
import com.caldano.gritty.api.models.UpdateLineItemErrors

class FormErrorParser(private val gson: Gson) {
    init {
        AppLogger.logDebug()
    }

    fun toFormException(response: Response): FormException {
        AppLogger.logInfo()
        // OkHttp lets a body be read only once, so after this call the response body is consumed
        // and the caller cannot read it again.
        val responseBody = response.body?.string()
        return if (responseBody != null) {
            // encodedPath excludes host and query, so a request to /v1/me/account?x=1 is matched
            // on /v1/me/account and picks AccountFormErrors.
            val requestUrlPath = response.request.url.encodedPath

            val errors: FormErrors = try {
                when {
                    // Account
                    requestUrlPath.endsWith("me/account") -> {
                        AppLogger.logTrace { accountPathMessage() }
                        gson.fromJson(responseBody, AccountFormErrors::class.java)
                    }

                    // Class View / Reserve
                    requestUrlPath.endsWith("me/reservations") -> {
                        AppLogger.logTrace { reserveClassPathMessage() }
                        gson.fromJson(
                            responseBody,
                            ReserveFormErrors::class.java,
                        )
                    }

                    // Product Cart Error
                    requestUrlPath.endsWith("cart/add_product_listing") -> {
                        AppLogger.logTrace { addProductPathMessage() }
                        gson.fromJson(
                            responseBody,
                            ProductCartFormErrors::class.java,
                        )
                    }

                    // CC Error
                    requestUrlPath.endsWith("cart/checkout") -> {
                        AppLogger.logTrace { checkoutPathMessage() }
                        gson.fromJson(
                            responseBody,
                            PaymentsFormErrors::class.java,
                        )
                    }

                    // Unlike the other branches this uses contains, so deeper paths such as
                    // /me/credit_cards/42 also match, provided no earlier suffix check matched
                    // first.
                    requestUrlPath.contains("me/credit_cards") -> {
                        AppLogger.logTrace { creditCardPathMessage() }
                        gson.fromJson(
                            responseBody,
                            CreditCardFormErrors::class.java,
                        )
                    }

                    // GiftCard
                    requestUrlPath.endsWith("redeem_giftcard") -> {
                        AppLogger.logTrace { redeemGiftCardPathMessage() }
                        gson.fromJson(
                            responseBody,
                            GiftCardFormErrors::class.java,
                        )
                    }

                    requestUrlPath.endsWith(
                        "cart/apply_discount_code",
                    ) -> {
                        AppLogger.logTrace { applyDiscountPathMessage() }

                        gson.fromJson(
                            responseBody,
                            DiscountCodeFormErrors::class.java,
                        )
                    }

                    // Suffix match only, so any route ending in adjust_quantity, whatever precedes
                    // it, decodes as UpdateLineItemErrors.
                    requestUrlPath.endsWith("adjust_quantity") -> {
                        AppLogger.logTrace { adjustQtyPathMessage() }
                        gson.fromJson(
                            responseBody,
                            UpdateLineItemErrors::class.java,
                        )
                    }

                    // The earlier me/account branch tests the suffix, so it does not capture this
                    // longer path and this branch is still reached.
                    requestUrlPath.endsWith("me/account/update_communications_preferences") -> {
                        AppLogger.logTrace { updateMarketingPathMessage() }
                        gson.fromJson(
                            responseBody,
                            AccountFormErrors::class.java,
                        )
                    }

                    // SwapSpot
                    requestUrlPath.endsWith("swap_spots") -> {
                        AppLogger.logTrace { swapSpotsPathMessage() }
                        gson.fromJson(
                            responseBody,
                            SwapSpotFormErrors::class.java,
                        )
                    }

                    // For all form errors without a custom solution and, get default empty error
                    else -> {
                        // Gson still parses the body here, so malformed JSON reaches the catch
                        // below.
                        AppLogger.logTrace { elseBranchMessage() }
                        gson.fromJson(
                            responseBody,
                            EmptyFormErrors::class.java,
                        )
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON, or a body that does not fit the chosen model, ends here; the
                // exception is logged and replaced by EmptyFormErrors, so a bad body still yields
                // a FormException.
                AppLogger.logWarning { exceptionMessage(e) }
                EmptyFormErrors()
            }
            FormException(errors)
        } else {
            // A missing body still produces a FormException, with EmptyFormErrors as its content.
            FormException(EmptyFormErrors())
        }
    }

    companion object {
        /**
         * Used as the message of every MaintenanceException this parser creates.
         */
        val MAINTENANCE_MODE_KEY = "ex_maintenance_mode"
    }

    fun createMaintenanceException(): Throwable {
        // Returns rather than throws; the caller decides where to raise it.
        AppLogger.logInfo()
        return MaintenanceException(MAINTENANCE_MODE_KEY)
    }
}

/**
 * Fixed trace texts for the branches above; the upper-case names inside them are plain text and
 * are not resolved to any constant.
 */
private fun swapSpotsPathMessage(): String {
    return "requestUrlPath.endsWith(SWAP_SPOTS)"
}

private fun accountPathMessage(): String {
    return "requestUrlPath.endsWith(ACCOUNT_PATH)"
}

private fun reserveClassPathMessage(): String {
    return "requestUrlPath.endsWith(RESERVE_CLASS_PATH)"
}

private fun elseBranchMessage(): String {
    return "else ->"
}

private fun exceptionMessage(e: Exception): String {
    return "ex=$e"
}

private fun addProductPathMessage(): String {
    return "requestUrlPath.endsWith(ADD_PRODUCT_PATH)"
}

private fun checkoutPathMessage(): String {
    return "requestUrlPath.endsWith(CHECKOUT_PATH)"
}

private fun creditCardPathMessage(): String {
    return "requestUrlPath.contains(CREDIT_CARD_PATH)"
}

private fun redeemGiftCardPathMessage(): String {
    return "requestUrlPath.endsWith(REDEEM_GIFT_CARD_PATH)"
}

private fun applyDiscountPathMessage(): String {
    return "requestUrlPath.endsWith(APPLY_DISCOUNT_PATH)"
}

private fun adjustQtyPathMessage(): String {
    return "requestUrlPath.endsWith(ADJUST_QTY_PATH)"
}

private fun updateMarketingPathMessage(): String {
    return "requestUrlPath.endsWith(UPDATE_MARKETING_PATH)"
}
