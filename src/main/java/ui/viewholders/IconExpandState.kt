package ui.viewholders

/** Whether a settings header's arrow shows its section expanded or collapsed. */
enum class IconExpandState {
    EXPANDED,
    COLLAPSED
}
