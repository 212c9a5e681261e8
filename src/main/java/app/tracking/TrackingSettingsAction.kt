package app.tracking

/**
 * What the cookie and tracking settings sheet asks of TrackingSettingsStateMachine.
 */
sealed class TrackingSettingsAction {

    /** Load the consent copy. */
    object RetrieveCookieSettings : TrackingSettingsAction()

    /** Show the list again with these sections expanded. */
    data class SubmitSettings(
        val isPerformanceTrackingExpanded: Boolean,
        val isStrictlyNecessaryExpanded: Boolean,
    ) : TrackingSettingsAction()

    /** Save the performance tracking choice. */
    object SaveSettings : TrackingSettingsAction()
}
