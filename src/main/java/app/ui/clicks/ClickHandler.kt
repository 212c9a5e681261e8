package app.ui.clicks

/** A row's tap callback; it gets the tapped row's value (a country code, a quantity, ...). */
typealias ClickHandler = (Any?) -> Unit
