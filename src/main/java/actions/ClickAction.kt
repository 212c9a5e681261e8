package actions

/** What a tap runs (the buy page's cart icon: open the cart). */
typealias ClickAction = () -> Unit
