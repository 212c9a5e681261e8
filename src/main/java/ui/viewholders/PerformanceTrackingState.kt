package ui.viewholders

/** The performance-tracking switch of the tracking settings header, as the header row reports it. */
enum class PerformanceTrackingState {
    SELECTED,
    UNSELECTED
}
