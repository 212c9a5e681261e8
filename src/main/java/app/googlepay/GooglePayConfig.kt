/*
 * Holds the Google Pay settings used by the request builder: the environment, chosen once at
 * object initialization from an application-id check, and the accepted card networks and
 * authentication methods. resolveCountryCode maps a country name to an ISO code and falls back to
 * the device's network country.
 */
package app.googlepay

import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import android.content.Context
import android.telephony.TelephonyManager
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import java.util.HashMap
import java.util.Locale

object GooglePayConfig {
    private fun productionLogMessage(): String = "use GooglePayEnvironment.Production, appid=com.example.studio"
    private fun testLogMessage(): String = "use GooglePayEnvironment.Test, appid=com.example.studio"

    /**
     * Code 3 marks a test app and 1 marks any other app; environment below picks Production only
     * when this is 1 and isTestApp() is false, and picks Test otherwise.
     */
    val environmentCode = if (isTestApp()) { 3 } else { 1 }

    /**
     * Detect Release environment and use GooglePayEnvironment.Production
     */
    val environment = if (environmentCode == 1 && !isTestApp()) {
        AppLogger.logMessage { productionLogMessage() }
        GooglePayEnvironment.Production
    } else {
        AppLogger.logMessage { testLogMessage() }
        GooglePayEnvironment.Test
    }

    val allowedCardNetworks = listOf(
        "AMEX",
        "DISCOVER",
        "JCB",
        "MASTERCARD",
        "VISA"
    )

    val allowedAuthMethods = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )

    /**
     * Dev and test application ids use the test environment.
     */
    private fun isTestApp(): Boolean {
        AppLogger.logCall()
        return "com.example.studio".contains("gritty.dev") ||
            "com.example.studio".contains("testmultistudio") ||
            "com.example.studio".contains("testsinglestudio") ||
            "com.example.studio".contains("brandbot.dev")
    }

    private fun countryLogMessage(country: String): String = "country=$country"

    private fun countryCodeLogMessage(country: String): String = "using countryCode=$country"

    fun resolveCountryCode(country: String): String {
        AppLogger.logCall { countryLogMessage((country)) }
        // The map is keyed by country names in the default locale, so the argument must match that
        // spelling; for example, "Canada" gives "CA" under an English locale.
        val countries = Locale.getISOCountries()
        val map: HashMap<String, String> = HashMap()
        for (countryCode in countries) {
         val currentCountry = Locale("", countryCode)
            map[currentCountry.displayCountry]= countryCode
        }
        val defaultCode = "US"
        // Used when the name is not in the map: the network country ISO from TelephonyManager in
        // upper case, or "US" when that is empty or when the service lookup or cast throws; for
        // example, "de" becomes "DE".
        var countryCode = try {
            val tm = GrittyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.networkCountryIso.uppercase().ifEmpty { defaultCode }
        } catch (ex: Exception) {
            defaultCode
        }
        countryCode = map[country] ?: countryCode
        AppLogger.logMessage { countryCodeLogMessage(countryCode) }
        return countryCode
    }
}
