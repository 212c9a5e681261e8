package app.analytics

/**
 * Reports user actions (AnalyticsEvent) and screen views (ReserveModalEvent), each with an
 * optional property. The tracking calls are one call under the several names the callers use.
 */
interface EventAnalytics {
    fun logEvent(event: Enum<*>, param: AnalyticsParam? = null)

    fun track(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    fun trackEvent(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    fun log(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    fun send(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    fun logViewEvent(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    fun trackConversion(event: Enum<*>, param: AnalyticsParam? = null) = logEvent(event, param)

    /** The user's consent to analytics; nothing is reported while it is off. */
    fun setTrackingEnabled(enabled: Boolean)

    fun setPerformanceTracking(enabled: Boolean) = setTrackingEnabled(enabled)
}
