/*
 * Sends analytics events and user profile properties through a Mixpanel client, gated by two
 * process-wide switches kept in the companion object: one covers every Mixpanel call and one
 * covers only event tracking. identify tags the profile with the tenant schema name, home location
 * and app version once, until reset clears that flag. track stamps each event with the schema name
 * and user id before sending it. The purchase and widget helpers build their property objects and
 * pass them to track. The tenant schema name is read from TenantConfigRepository on each call, so
 * a tenant change takes effect without rebuilding the tracker.
 */
package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import app.analytics.AnalyticsEvent
import app.logging.AppLogger
import app.preferences.UserSettings
import com.google.gson.Gson
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Location
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlin.reflect.KClass
import org.json.JSONObject

class MixpanelTracker(
    private val context: Context,
    token: String,
    enabled: Boolean,
    private val sharedPrefsRepository: TenantConfigRepository,
    private var userSettings: UserSettings,
) {
    init {
        AppLogger.created()
    }

    private val mixpanel = MixpanelAPI.getInstance(context, token, enabled)

    /**
     * These flags live in the companion, so every tracker instance shares them, and a change made
     * through one instance affects all of them.
     */
    companion object {
        // Set once the identified user's profile properties have been sent.
        private var userPropertiesSet: Boolean = false

        // Master switch read by flush, optIn, optOut, reset and track; identify also rewrites it
        // based on the minor check.
        private var trackingEnabled = true

        // Read only by track, after trackingEnabled, so it can silence events while flush, opt-in,
        // opt-out and reset still run.
        private var eventTrackingEnabled = true

        // The next identify call overwrites this value, turning tracking off for a minor and back
        // on for anyone else.
        fun setTrackingEnabled(isEnabled: Boolean) {
            trackingEnabled = isEnabled
        }

        fun setEventTrackingEnabled(isEnabled: Boolean) {
            eventTrackingEnabled = isEnabled
        }

        /** The tracking settings sheet closed: event tracking follows the tracking choice saved there. */
        fun onConsentDialogDismissed(state: Boolean) = setEventTrackingEnabled(state)
    }

    fun flush() {
        AppLogger.i()
        if (trackingEnabled) {
            AppLogger.d { "mixpanel is enabled." }
            AppLogger.d { "mixpanelAPI.flush()" }
            mixpanel.flush()
        } else {
            AppLogger.d { "mixpanel not enabled" }
        }
    }

    /**
     * A minor turns the master switch off and returns before any Mixpanel call, so nothing is sent
     * for them until a later identify for a non-minor turns it back on. If buildUserId returns
     * null because the id or schema is empty, tracking stays enabled but the user is not
     * identified.
     */
    fun identify(
        userId: String,
        isMinor: Boolean,
        preferenceHelper: PreferencesProvider,
    ) {
        AppLogger.i()
        if (isMinor) {
            AppLogger.d { "mixpanel do not track a minor" }
            trackingEnabled = false
            return
        }
        trackingEnabled = true

        val schemaName = sharedPrefsRepository.getTenantConfig().schemaName
        val mixpanelUserId = userId.buildUserId(schemaName)
        if (mixpanelUserId != null) {
            if (schemaName.isEmpty()) {
                trackingEnabled = false
                AppLogger.e { "schemaName cannot be empty" }
                return
            }
            if (trackingEnabled) {
                AppLogger.d { "mixpanel is enabled." }
                // Profile properties go out only once per identified session; repeated identify
                // calls skip this block until reset clears userPropertiesSet.
                if (!userPropertiesSet) {
                    AppLogger.d { "mixpanel identify(mixpanelUserID: $mixpanelUserId)" }
                    mixpanel.identify(mixpanelUserId)
                    mixpanel.people.set("schema_name", schemaName)

                    // The home location is stored as a JSON string of a Location under
                    // HOME_LOCATION_KEY; when the key is absent, no location property is set.
                    val preferences =
                        preferenceHelper.openPreferences("HOME_LOCATION_PREFS_NAME")
                    // Reads the stored value according to the requested type.
                    val valueType: KClass<*> = String::class
                    val homeLocationJson: String? = when (valueType) {
                        String::class -> preferences.getString("HOME_LOCATION_KEY", null)
                        Int::class -> preferences.getInt("HOME_LOCATION_KEY", -1) as String?
                        Boolean::class -> preferences.getBoolean("HOME_LOCATION_KEY", false) as String?
                        Float::class -> preferences.getFloat("HOME_LOCATION_KEY", -1.0f) as String?
                        Long::class -> preferences.getLong("HOME_LOCATION_KEY", -1L) as String?
                        else -> {
                            val unsupported = UnsupportedOperationException("ex_not_implemented")
                            AppLogger.e { "$unsupported" }
                            throw unsupported
                        }
                    }
                    AppLogger.i { "HOME_LOCATION_KEY=$homeLocationJson" }
                    if (homeLocationJson != null) {
                        val locationInfo = Gson().fromJson(homeLocationJson, Location::class.java)
                        // If Gson yields null, the location property is left out and the rest of
                        // the profile is still sent.
                        if (locationInfo != null) {
                            AppLogger.d { "mixpanel location name=${locationInfo.name}" }
                            mixpanel.people.set("location", locationInfo.name)
                        }
                    }

                    // A package lookup failure is only logged, and the flag below is still set, so
                    // a later identify will not retry the version.
                    try {
                        val packageInfo =
                            context.packageManager.getPackageInfoCompat(context.packageName, 0)
                        mixpanel.people.set("version", packageInfo.versionName)
                    } catch (ex: PackageManager.NameNotFoundException) {
                        AppLogger.e { "failed to get app version name. ex=$ex" }
                    }

                    userPropertiesSet = true
                }
            } else {
                AppLogger.d { "mixpanel not enabled" }
            }
        }
    }

    /**
     * Opts in under the same composite id as identify; nothing is sent when tracking is off,
     * userId is null or the schema name is empty.
     */
    fun optIn(
        userId: String?,
    ) {
        AppLogger.i()
        if (trackingEnabled) {
            AppLogger.d { "mixpanel is enabled." }
            AppLogger.d { "mixpanelAPI.optInTracking()" }
            if (userId != null) {
                val schemaName = sharedPrefsRepository.getTenantConfig().schemaName
                val mixpanelUserId = userId.buildUserId(schemaName)
                if (mixpanelUserId != null) {
                    mixpanel.optInTracking(mixpanelUserId)
                }
            }
        } else {
            AppLogger.d { "mixpanel not enabled" }
        }
    }

    fun optOut() {
        AppLogger.i()
        if (trackingEnabled) {
            AppLogger.d { "mixpanel is enabled." }
            AppLogger.d { "mixpanelAPI.optOutTracking()" }
            mixpanel.optOutTracking()
        } else {
            AppLogger.d { "mixpanel not enabled" }
        }
    }

    /**
     * The profile flag is cleared even while tracking is off, so the next identify with tracking
     * on sends profile properties again; the Mixpanel reset itself runs only when tracking is on.
     */
    fun reset() {
        AppLogger.i()
        userPropertiesSet = false
        if (trackingEnabled) {
            AppLogger.d { "mixpanel is enabled." }
            AppLogger.d { "mixpanelApi.reset()" }
            mixpanel.reset()
        } else {
            AppLogger.d { "mixpanel not enabled" }
        }
    }

    /**
     * The given properties object is changed in place: schema_name is added when known, and
     * user_id is always written from userSettings, replacing any user_id the caller put. The event
     * is sent only when both switches are on.
     */
    fun track(eventTracking: AnalyticsEvent, properties: JSONObject = JSONObject()) {
        AppLogger.i()
        if (trackingEnabled) {
            if (eventTrackingEnabled) {

                AppLogger.d { "mixpanel is enabled and mixpanel tracking is enabled." }
                val schemaName = sharedPrefsRepository.getTenantConfig().schemaName
                // An empty schema name does not block the event; it is sent without schema_name
                // and a warning is logged.
                if (schemaName.isEmpty()) {
                    AppLogger.w { "got track for ${eventTracking.event} but the schemaName is empty!" }
                } else {
                    properties.put("schema_name", schemaName)
                }
                properties.put("user_id", userSettings.userId)

                AppLogger.d { "mixpanelAPI.track(${eventTracking.event}, properties=$properties)" }
                mixpanel.track(eventTracking.event, properties)
            } else {
                AppLogger.d { "mixpanel tracking not enabled" }
            }
        } else {
            AppLogger.d { "mixpanel not enabled" }
        }
    }

    /**
     * Sends the event with no extra properties beyond the schema name and user id that track adds.
     */
    fun trackEvent(eventTracking: AnalyticsEvent) = track(eventTracking)

    fun logEvent(eventTracking: AnalyticsEvent) = track(eventTracking)

    /**
     * Same as reset, including clearing the profile flag.
     */
    fun resetMixPanel() = reset()

    /**
     * Missing strings become "unknown …" placeholders, so those keys are always present.
     * checkout_method is added only when isGooglePay is non-null: true gives "google_pay", false
     * gives "standard_checkout", and null leaves the key out. Amount and currency are added only
     * for ANDROID_CONFIRM_PURCHASE.
     */
    fun trackPurchaseEvent(
        locationName: String,
        productName: String?,
        cartId: String?,
        purchaseAmount: String?,
        purchaseCurrency: String?,
        userId: String?,
        isGooglePay: Boolean?,
        eventTracking: AnalyticsEvent,
    ) {
        AppLogger.i()
        val startingJson = JSONObject()

        val checkout_method = if (isGooglePay == true) {
            "google_pay"
        } else {
            "standard_checkout"
        }

        startingJson.apply {
            put("location_name", locationName)
            put("product_name", productName ?: "unknown product_name")
            put("cart_id", cartId ?: "unknown cart_id")
            // track later replaces this value with the tracker's own userSettings.userId.
            put("user_id", userId ?: "unknown user_id")
            isGooglePay?.let { put("checkout_method", checkout_method) }
            if (eventTracking == AnalyticsEvent.ANDROID_CONFIRM_PURCHASE) {
                put("purchase_amount", purchaseAmount?.format() ?: "unknown purchase_amount")
                put("purchase_currency", purchaseCurrency ?: "unknown purchase_currency")
            }
        }

        track(eventTracking, startingJson)
    }

    /**
     * Reads the home location the same way identify does, falls back to "unknown location" when it
     * is absent or blank, and sends ANDROID_OPEN_FROM_WIDGET with the screen name.
     */
    fun trackAppOpenFromWidget(
        androidScreen: String,
        marianaSettings: SettingsHolder,
        preferenceHelper: PreferencesProvider,
    ) {
        AppLogger.i()
        val startingJson = JSONObject()
        // As with purchases, track overwrites this value with the tracker's userSettings.userId,
        // not the one from marianaSettings.
        val userId = marianaSettings.userSettings.userId ?: "unknown user_id"
        val preferences = preferenceHelper.openPreferences("HOME_LOCATION_PREFS_NAME")
        // Reads the stored value according to the requested type.
        val valueType: KClass<*> = String::class
        val homeLocationJson: String? = when (valueType) {
            String::class -> preferences.getString("HOME_LOCATION_KEY", null)
            Int::class -> preferences.getInt("HOME_LOCATION_KEY", -1) as String?
            Boolean::class -> preferences.getBoolean("HOME_LOCATION_KEY", false) as String?
            Float::class -> preferences.getFloat("HOME_LOCATION_KEY", -1.0f) as String?
            Long::class -> preferences.getLong("HOME_LOCATION_KEY", -1L) as String?
            else -> {
                val unsupported = UnsupportedOperationException("ex_not_implemented")
                AppLogger.e { "$unsupported" }
                throw unsupported
            }
        }
        AppLogger.i { "HOME_LOCATION_KEY=$homeLocationJson" }
        val homeLocation = homeLocationJson ?: ""
        val locationName = if (!homeLocation.isBlank()) {
            Gson().fromJson(homeLocation, Location::class.java).name
        } else {
            "unknown location"
        }

        startingJson.apply {
            put("android_screen", androidScreen)
            put("location_name", locationName)
            put("user_id", userId)
        }

        track(AnalyticsEvent.ANDROID_OPEN_FROM_WIDGET, startingJson)
    }

    /**
     * Sends the same ANDROID_OPEN_FROM_WIDGET event as trackAppOpenFromWidget, with identical
     * properties.
     */
    fun trackWidgetClick(
        androidScreen: String,
        marianaSettings: SettingsHolder,
        preferenceHelper: PreferencesProvider,
    ) = trackAppOpenFromWidget(androidScreen, marianaSettings, preferenceHelper)
}
