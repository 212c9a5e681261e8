package app.ui.toolbar

/** Marks a screen (activity, fragment or dialog) that shows the app's toolbar. */
interface ToolbarScreen
