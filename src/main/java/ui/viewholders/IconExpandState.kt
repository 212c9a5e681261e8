package ui.viewholders

/** Whether a settings header's expand icon shows its section open or closed, as the header row reports it. */
enum class IconExpandState {
    EXPANDED,
    COLLAPSED
}
