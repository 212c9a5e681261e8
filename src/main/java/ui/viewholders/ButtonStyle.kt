package ui.viewholders

/** How a ButtonComponent's button is drawn: filled in the accent colour, or outlined in gray. */
enum class ButtonStyle { ACCENT, GRAY }
