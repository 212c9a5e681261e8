/*
 * Wraps a list of tiles and a pair of badge colours in a single component shown with the
 * recycler_view layout.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.TileWithComponents

@ComponentLayout(R.layout.recycler_view)
data class GamificationComponent(
    val gamificationList: List<TileWithComponents>,
    val badgeColors: Pair<Int, Int>,
) : Component {

    init {
        AppLogger.debug()
    }

    /**
     * Every instance shares this class-name id, whatever its tiles or colours.
     */
    override val id: String = GamificationComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Data-class equality compares the tile list element by element and both colours of the
        // pair.
        return (otherComponent as? GamificationComponent) == this
    }
}
