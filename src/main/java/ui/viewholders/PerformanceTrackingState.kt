package ui.viewholders

/** What the user set the performance-tracking toggle to in the privacy settings. */
enum class PerformanceTrackingState {
    SELECTED,
    UNSELECTED
}
