package app.analytics

/** Sent by DateChangeReceiver each time the device's date changes. */
object DateChangeEvent
