package app.analytics

/** One property sent with an analytics event. */
data class AnalyticsParam(val name: String, val value: String)
