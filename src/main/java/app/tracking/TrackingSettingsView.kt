package app.tracking

/**
 * The cookie and tracking settings sheet, as TrackingSettingsStateMachine reports to it.
 */
interface TrackingSettingsView {
    fun updateState(state: TrackingConsentState)
}
