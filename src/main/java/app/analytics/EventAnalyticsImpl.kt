package app.analytics

import app.logging.AppLogger

/**
 * Writes each event, with its property, to the app log. The consent flag is shared by every
 * instance, since the module hands out a new one on each request.
 */
class EventAnalyticsImpl : EventAnalytics {

    override fun logEvent(event: Enum<*>, param: AnalyticsParam?) {
        if (!trackingEnabled) return
        AppLogger.logEvent { "event=${event.name}" + (param?.let { " ${it.name}=${it.value}" } ?: "") }
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        AppLogger.logInfo { "trackingEnabled=$enabled" }
        trackingEnabled = enabled
    }

    companion object {
        @Volatile
        private var trackingEnabled = true
    }
}
