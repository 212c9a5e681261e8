package app.tracking

/**
 * What the tracking consent prompt asks of TrackingInformationStateMachine.
 */
enum class TrackingAction {
    /** Load the consent copy. */
    INIT,

    /** Save consent to tracking. */
    OPT_IN,

    /** The user goes on to the cookie and tracking settings. */
    MANAGE_SETTINGS,
}
